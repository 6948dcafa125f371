/*
 * Holds a fixed table of named int constants and int arrays that other code reads by name, with no
 * logic beyond static initialization. The scalar fields are compile-time constants, so the
 * compiler copies their values into each class that uses them, and those classes must be
 * recompiled after a value here changes. The arrays are not compile-time constants: they are built
 * once when the class is initialized and read through their fields at each use. Many scalar names
 * share a value and many arrays share entries, so a value cannot be traced back to a single field.
 */
package app.resources2;

/**
 * The class is final, so it cannot be subclassed. With no constructor written, Java supplies a
 * public no-argument one, but every member is static, so an instance gives access to nothing
 * extra.
 */
public final class ResourceIds {
    /**
     * Grouping the scalars by trailing digit gives consecutive runs, which the comments below
     * trace. Letters alone do not order the values: A0 is 7 while A1 is 1, and A5 is 8 while A6 is
     * 2.
     */
    public static final int resIdA0 = 7;
    /**
     * Uppercase names ending in 1 climb by one from A1 at 1 to S1 at 19, so B1 is 2, C1 is 3 and
     * R1 is 18. There is no T1, and U1 and V1 restart at 0 and 1.
     */
    public static final int resIdA1 = 1;
    /**
     * A5 is 8 and B5 is 9, one past N5 at 7. N5 ends the G5 to N5 run that starts at 0, so G5
     * through B5 together cover 0 to 9 with no gap.
     */
    public static final int resIdA5 = 8;
    /**
     * Uppercase names ending in 6 rise by one from A6 at 2 to I6 at 10. Then J6 is 12 and K6 is
     * 14, so 11 and 13 do not appear in this stretch. A second run starts at 0 further down.
     */
    public static final int resIdA6 = 2;
    /**
     * A7 at 38 continues the run that ends with z7 at 37. Reading a7 through z7 (12 to 37) and
     * then A7 through Y7 gives one rising sequence that ends at 64.
     */
    public static final int resIdA7 = 38;
    /**
     * Uppercase names ending in 0 form one gap-free run, one per letter, from A0 at 7 to Z0 at 32.
     * B0 shares its value 8 with A5, H1, G6 and h0, so equal values here carry unrelated names.
     */
    public static final int resIdB0 = 8;
    public static final int resIdB1 = 2;
    /**
     * Uppercase names ending in 2 form three short runs, each restarting at 0: B2 and D2 (both 0)
     * with E2 at 1, then I2 to K2, then P2 to R2. Each run stands on its own.
     */
    public static final int resIdB2 = 0;
    /**
     * B3 opens the first uppercase run ending in 3: B3 is 0, C3 is 1 and D3 is 2. F3 then restarts
     * at 1 instead of continuing at 3, so F3 equals C3 and G3 equals D3.
     */
    public static final int resIdB3 = 0;
    public static final int resIdB5 = 9;
    public static final int resIdB6 = 3;
    public static final int resIdB7 = 39;
    public static final int resIdC0 = 9;
    public static final int resIdC1 = 3;
    public static final int resIdC3 = 1;
    public static final int resIdC6 = 4;
    public static final int resIdC7 = 40;
    /**
     * Names with no trailing digit fall into runs that each start at 0. D through J take 0 to 6,
     * with one value per letter, so resIdD is 0 and resIdJ is 6.
     */
    public static final int resIdD = 0;
    public static final int resIdD0 = 10;
    public static final int resIdD1 = 4;
    public static final int resIdD2 = 0;
    public static final int resIdD3 = 2;
    public static final int resIdD6 = 5;
    public static final int resIdD7 = 41;
    /**
     * E is 1, so it matches A1, C3, V1 and other names that hold 1. Comparing two of these
     * constants by value does not show that they are the same field.
     */
    public static final int resIdE = 1;
    public static final int resIdE0 = 11;
    public static final int resIdE1 = 5;
    public static final int resIdE2 = 1;
    public static final int resIdE6 = 6;
    public static final int resIdE7 = 42;
    public static final int resIdF = 2;
    public static final int resIdF0 = 12;
    public static final int resIdF1 = 6;
    public static final int resIdF3 = 1;
    public static final int resIdF6 = 7;
    public static final int resIdF7 = 43;
    public static final int resIdG = 3;
    public static final int resIdG0 = 13;
    public static final int resIdG1 = 7;
    public static final int resIdG3 = 2;
    /**
     * G5 starts at 0, and H5 through N5 follow with 1 to 7, each one higher than the letter
     * before. A5 and B5 extend this stretch to 9.
     */
    public static final int resIdG5 = 0;
    public static final int resIdG6 = 8;
    public static final int resIdG7 = 44;
    public static final int resIdH = 4;
    public static final int resIdH0 = 14;
    public static final int resIdH1 = 8;
    public static final int resIdH3 = 3;
    /**
     * H4 through Z4 rise by one with no gap, from 0 to 18. Lowercase names ending in 4 instead
     * form short runs that restart at 0, such as a4 and b4, d4 and e4, or g4 and h4.
     */
    public static final int resIdH4 = 0;
    public static final int resIdH5 = 1;
    public static final int resIdH6 = 9;
    public static final int resIdH7 = 45;
    public static final int resIdI = 5;
    public static final int resIdI0 = 15;
    public static final int resIdI1 = 9;
    public static final int resIdI2 = 0;
    public static final int resIdI3 = 4;
    public static final int resIdI4 = 1;
    public static final int resIdI5 = 2;
    public static final int resIdI6 = 10;
    public static final int resIdI7 = 46;
    public static final int resIdJ = 6;
    public static final int resIdJ0 = 16;
    public static final int resIdJ1 = 10;
    public static final int resIdJ2 = 1;
    /**
     * J3 is 6 while I3 is 4, so this run never holds 5. K3, L3 and M3 continue at 7, 8 and 9.
     */
    public static final int resIdJ3 = 6;
    public static final int resIdJ4 = 2;
    public static final int resIdJ5 = 3;
    /**
     * J6 at 12 follows I6 at 10, so the value 11 is skipped here. That value is held elsewhere, by
     * Z6 and i6.
     */
    public static final int resIdJ6 = 12;
    public static final int resIdJ7 = 47;
    public static final int resIdK0 = 17;
    public static final int resIdK1 = 11;
    public static final int resIdK2 = 2;
    public static final int resIdK3 = 7;
    public static final int resIdK4 = 3;
    public static final int resIdK5 = 4;
    public static final int resIdK6 = 14;
    public static final int resIdK7 = 48;
    public static final int resIdL0 = 18;
    public static final int resIdL1 = 12;
    public static final int resIdL3 = 8;
    public static final int resIdL4 = 4;
    public static final int resIdL5 = 5;
    public static final int resIdL7 = 49;
    /**
     * The second run of names with no trailing digit goes from M at 0 to W at 10, one per letter.
     * It repeats the values of D through J for M through S.
     */
    public static final int resIdM = 0;
    public static final int resIdM0 = 19;
    public static final int resIdM1 = 13;
    public static final int resIdM3 = 9;
    public static final int resIdM4 = 5;
    public static final int resIdM5 = 6;
    /**
     * M6 and O6 are both 0, and P6 through Z6 then count from 1 to 11. Nothing in the class stops
     * two names from sharing a value, so a lookup by value cannot tell M6 from O6.
     */
    public static final int resIdM6 = 0;
    public static final int resIdM7 = 50;
    public static final int resIdN = 1;
    public static final int resIdN0 = 20;
    public static final int resIdN1 = 14;
    public static final int resIdN4 = 6;
    public static final int resIdN5 = 7;
    public static final int resIdN7 = 51;
    public static final int resIdO = 2;
    public static final int resIdO0 = 21;
    public static final int resIdO1 = 15;
    /**
     * O3 restarts at 0, and P3 through X3 count up to 9. These repeat values already used by B3
     * through M3, under different names.
     */
    public static final int resIdO3 = 0;
    public static final int resIdO4 = 7;
    public static final int resIdO6 = 0;
    public static final int resIdO7 = 52;
    public static final int resIdP = 3;
    public static final int resIdP0 = 22;
    public static final int resIdP1 = 16;
    public static final int resIdP2 = 0;
    public static final int resIdP3 = 1;
    public static final int resIdP4 = 8;
    public static final int resIdP6 = 1;
    public static final int resIdP7 = 53;
    public static final int resIdQ = 4;
    public static final int resIdQ0 = 23;
    public static final int resIdQ1 = 17;
    public static final int resIdQ2 = 1;
    public static final int resIdQ3 = 2;
    public static final int resIdQ4 = 9;
    public static final int resIdQ6 = 2;
    public static final int resIdQ7 = 54;
    public static final int resIdR = 5;
    public static final int resIdR0 = 24;
    public static final int resIdR1 = 18;
    public static final int resIdR2 = 2;
    public static final int resIdR3 = 3;
    public static final int resIdR4 = 10;
    public static final int resIdR6 = 3;
    /**
     * R7 is 57, three above Q7 at 54. No constant in the class holds 55 or 56, so the run ending
     * in 7 has a gap of two here.
     */
    public static final int resIdR7 = 57;
    public static final int resIdS = 6;
    public static final int resIdS0 = 25;
    public static final int resIdS1 = 19;
    public static final int resIdS3 = 4;
    public static final int resIdS4 = 11;
    public static final int resIdS6 = 4;
    public static final int resIdS7 = 58;
    public static final int resIdT = 7;
    public static final int resIdT0 = 26;
    public static final int resIdT3 = 5;
    public static final int resIdT4 = 12;
    public static final int resIdT6 = 5;
    public static final int resIdT7 = 59;
    public static final int resIdU = 8;
    public static final int resIdU0 = 27;
    /**
     * U1 drops back to 0 after S1 at 19, which splits the uppercase run ending in 1. V1 at 1
     * equals A1.
     */
    public static final int resIdU1 = 0;
    public static final int resIdU3 = 6;
    public static final int resIdU4 = 13;
    public static final int resIdU6 = 6;
    public static final int resIdU7 = 60;
    public static final int resIdV = 9;
    public static final int resIdV0 = 28;
    public static final int resIdV1 = 1;
    public static final int resIdV3 = 7;
    public static final int resIdV4 = 14;
    public static final int resIdV6 = 7;
    public static final int resIdV7 = 61;
    public static final int resIdW = 10;
    public static final int resIdW0 = 29;
    public static final int resIdW3 = 8;
    public static final int resIdW4 = 15;
    public static final int resIdW6 = 8;
    public static final int resIdW7 = 62;
    public static final int resIdX0 = 30;
    public static final int resIdX3 = 9;
    public static final int resIdX4 = 16;
    public static final int resIdX5 = 0;
    public static final int resIdX6 = 9;
    public static final int resIdX7 = 63;
    public static final int resIdY0 = 31;
    public static final int resIdY4 = 17;
    public static final int resIdY5 = 1;
    public static final int resIdY6 = 10;
    public static final int resIdY7 = 64;
    /**
     * Z is 0 on its own after W at 10. X and Y have no form without a digit.
     */
    public static final int resIdZ = 0;
    public static final int resIdZ0 = 32;
    public static final int resIdZ4 = 18;
    public static final int resIdZ5 = 2;
    public static final int resIdZ6 = 11;
    /**
     * Lowercase names ending in 0 climb from a0 at 1 to p0 at 16. As a result, g0 (7) through p0
     * (16) share their values with A0 through J0. Later, t0 through z0 start over at 0.
     */
    public static final int resIda0 = 1;
    /**
     * a1 through h1 run from 33 to 41 but skip 38: e1 is 37 and f1 is 39. The value 38 belongs to
     * A7.
     */
    public static final int resIda1 = 33;
    public static final int resIda4 = 0;
    /**
     * a5 is 19 and b5 is 20, apart from the lowercase runs ending in 5 that restart at 0 under i5,
     * n5, p5 and s5. The last of these runs goes from s5 at 0 to z5 at 7.
     */
    public static final int resIda5 = 19;
    /**
     * Lowercase names ending in 6 run from a6 at 3 to w6 at 25 without a gap. y6 and z6 start a
     * separate run at 0 and 1.
     */
    public static final int resIda6 = 3;
    /**
     * a7 at 12 opens the long run ending in 7. That run goes one per letter to z7 at 37, then
     * continues with A7 at 38.
     */
    public static final int resIda7 = 12;
    /**
     * a8, b8 and c8 are the only names ending in 8, and they take 0, 1 and 2.
     */
    public static final int resIda8 = 0;
    public static final int resIdb0 = 2;
    public static final int resIdb1 = 34;
    public static final int resIdb4 = 1;
    public static final int resIdb5 = 20;
    public static final int resIdb6 = 4;
    public static final int resIdb7 = 13;
    public static final int resIdb8 = 1;
    public static final int resIdc0 = 3;
    public static final int resIdc1 = 35;
    public static final int resIdc6 = 5;
    public static final int resIdc7 = 14;
    public static final int resIdc8 = 2;
    public static final int resIdd0 = 4;
    public static final int resIdd1 = 36;
    public static final int resIdd4 = 0;
    public static final int resIdd6 = 6;
    public static final int resIdd7 = 15;
    public static final int resIde0 = 5;
    public static final int resIde1 = 37;
    public static final int resIde4 = 1;
    public static final int resIde6 = 7;
    public static final int resIde7 = 16;
    public static final int resIdf0 = 6;
    public static final int resIdf1 = 39;
    /**
     * f3 and h3 are both 0. From h3 the lowercase run ending in 3 climbs by one to x3 at 16, then
     * y3 jumps to 19 and z3 is 20.
     */
    public static final int resIdf3 = 0;
    public static final int resIdf6 = 8;
    public static final int resIdf7 = 17;
    public static final int resIdg0 = 7;
    public static final int resIdg1 = 40;
    public static final int resIdg4 = 0;
    public static final int resIdg6 = 9;
    public static final int resIdg7 = 18;
    public static final int resIdh0 = 8;
    public static final int resIdh1 = 41;
    public static final int resIdh3 = 0;
    public static final int resIdh4 = 1;
    public static final int resIdh6 = 10;
    public static final int resIdh7 = 19;
    public static final int resIdi0 = 9;
    /**
     * Lowercase names ending in 2: i2 and j2 take 0 and 1, then l2 restarts at 0 and runs to s2 at
     * 7. t2 jumps to 14 and the run climbs to x2 at 18, then skips 19 and 20 to end with y2 at 21
     * and z2 at 22.
     */
    public static final int resIdi2 = 0;
    public static final int resIdi3 = 1;
    public static final int resIdi5 = 0;
    public static final int resIdi6 = 11;
    public static final int resIdi7 = 20;
    public static final int resIdj0 = 10;
    /**
     * j1 through p1 count from 0 to 6. After that, s1 and t1, then v1, w1 and x1, and finally z1
     * each restart at 0.
     */
    public static final int resIdj1 = 0;
    public static final int resIdj2 = 1;
    public static final int resIdj3 = 2;
    public static final int resIdj4 = 0;
    public static final int resIdj6 = 12;
    public static final int resIdj7 = 21;
    public static final int resIdk0 = 11;
    public static final int resIdk1 = 1;
    public static final int resIdk3 = 3;
    public static final int resIdk4 = 1;
    public static final int resIdk6 = 13;
    public static final int resIdk7 = 22;
    /**
     * The last runs without a digit go from l to s (0 to 7) and from v to w (0 and 1). So resIdl,
     * resIdv and resIdD all hold 0.
     */
    public static final int resIdl = 0;
    public static final int resIdl0 = 12;
    public static final int resIdl1 = 2;
    public static final int resIdl2 = 0;
    public static final int resIdl3 = 4;
    public static final int resIdl4 = 2;
    public static final int resIdl6 = 14;
    public static final int resIdl7 = 23;
    public static final int resIdm = 1;
    public static final int resIdm0 = 13;
    public static final int resIdm1 = 3;
    public static final int resIdm2 = 1;
    public static final int resIdm3 = 5;
    public static final int resIdm6 = 15;
    public static final int resIdm7 = 24;
    public static final int resIdn = 2;
    public static final int resIdn0 = 14;
    public static final int resIdn1 = 4;
    public static final int resIdn2 = 2;
    public static final int resIdn3 = 6;
    public static final int resIdn4 = 0;
    public static final int resIdn5 = 0;
    public static final int resIdn6 = 16;
    public static final int resIdn7 = 25;
    public static final int resIdo = 3;
    public static final int resIdo0 = 15;
    public static final int resIdo1 = 5;
    public static final int resIdo2 = 3;
    public static final int resIdo3 = 7;
    public static final int resIdo4 = 1;
    public static final int resIdo6 = 17;
    public static final int resIdo7 = 26;
    public static final int resIdp = 4;
    public static final int resIdp0 = 16;
    public static final int resIdp1 = 6;
    public static final int resIdp2 = 4;
    public static final int resIdp3 = 8;
    public static final int resIdp4 = 2;
    public static final int resIdp5 = 0;
    public static final int resIdp6 = 18;
    public static final int resIdp7 = 27;
    public static final int resIdq = 5;
    public static final int resIdq2 = 5;
    public static final int resIdq3 = 9;
    public static final int resIdq6 = 19;
    public static final int resIdq7 = 28;
    public static final int resIdr = 6;
    public static final int resIdr2 = 6;
    public static final int resIdr3 = 10;
    public static final int resIdr6 = 20;
    public static final int resIdr7 = 29;
    public static final int resIds = 7;
    public static final int resIds1 = 0;
    public static final int resIds2 = 7;
    public static final int resIds3 = 11;
    public static final int resIds4 = 0;
    public static final int resIds5 = 0;
    public static final int resIds6 = 21;
    public static final int resIds7 = 30;
    public static final int resIdt0 = 0;
    public static final int resIdt1 = 1;
    public static final int resIdt2 = 14;
    public static final int resIdt3 = 12;
    public static final int resIdt4 = 1;
    public static final int resIdt5 = 1;
    public static final int resIdt6 = 22;
    public static final int resIdt7 = 31;
    public static final int resIdu0 = 1;
    public static final int resIdu2 = 15;
    public static final int resIdu3 = 13;
    public static final int resIdu4 = 2;
    public static final int resIdu5 = 2;
    public static final int resIdu6 = 23;
    public static final int resIdu7 = 32;
    public static final int resIdv = 0;
    public static final int resIdv0 = 2;
    public static final int resIdv1 = 0;
    public static final int resIdv2 = 16;
    public static final int resIdv3 = 14;
    public static final int resIdv5 = 3;
    public static final int resIdv6 = 24;
    public static final int resIdv7 = 33;
    public static final int resIdw = 1;
    public static final int resIdw0 = 3;
    public static final int resIdw1 = 1;
    public static final int resIdw2 = 17;
    public static final int resIdw3 = 15;
    public static final int resIdw5 = 4;
    public static final int resIdw6 = 25;
    public static final int resIdw7 = 34;
    public static final int resIdx0 = 4;
    public static final int resIdx1 = 2;
    public static final int resIdx2 = 18;
    public static final int resIdx3 = 16;
    public static final int resIdx5 = 5;
    public static final int resIdx7 = 35;
    public static final int resIdy0 = 5;
    public static final int resIdy2 = 21;
    public static final int resIdy3 = 19;
    public static final int resIdy5 = 6;
    public static final int resIdy6 = 0;
    public static final int resIdy7 = 36;
    public static final int resIdz0 = 6;
    public static final int resIdz1 = 0;
    public static final int resIdz2 = 22;
    public static final int resIdz3 = 20;
    public static final int resIdz5 = 7;
    public static final int resIdz6 = 1;
    public static final int resIdz7 = 37;
    /**
     * This is the first of the int arrays, which are filled during static initialization rather
     * than inlined. resIdListA has 29 entries, so valid indexes are 0 to 28. Its values rise
     * strictly from 2130968655 to 2130969847.
     */
    public static final int[] resIdListA = {2130968655, 2130968663, 2130968664, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968972, 2130969000, 2130969001, 2130969028, 2130969129, 2130969138, 2130969146, 2130969147, 2130969150, 2130969171, 2130969192, 2130969311, 2130969481, 2130969544, 2130969561, 2130969562, 2130969713, 2130969717, 2130969835, 2130969847};
    /**
     * A one-element array accepts only index 0. Its single value, 16842931, also opens resIdListD2
     * and resIdListUpperZ2.
     */
    public static final int[] resIdListB = {16842931};
    /**
     * Its only value, 16843071, also appears in resIdListR0, resIdListE8, resIdListUpperN6 and
     * other arrays.
     */
    public static final int[] resIdListC = {16843071};
    /**
     * This array is empty. Its length is 0, so a loop over it runs no iterations, and reading any
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] resIdListD = {};
    /**
     * Of its six values, five also occur in resIdListA (2130968655, 2130968663, 2130969129,
     * 2130969717 and 2130969847). Only 2130968868 is absent there.
     */
    public static final int[] resIdListE = {2130968655, 2130968663, 2130968868, 2130969129, 2130969717, 2130969847};
    public static final int[] resIdListF = {2130969053, 2130969178};
    /**
     * Like many arrays here, it mixes values near 16.8 million with values near 2.13 billion, and
     * the smaller ones come first in ascending order. Every entry still fits in a signed int,
     * whose maximum is 2147483647.
     */
    public static final int[] resIdListG = {16842994, 2130968784, 2130968785, 2130969300, 2130969301, 2130969477, 2130969660, 2130969672};
    /**
     * Its six values match resIdListUpperQ5 in the same order. Each array initializer creates a
     * separate object, so the two compare unequal with == even though Arrays.equals reports them
     * equal.
     */
    public static final int[] resIdListH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 sits at index 1 here, at index 0 in resIdListJ, and alone in resIdListUpperR5. A
     * value's index therefore depends on which array is read.
     */
    public static final int[] resIdListI = {16842960, 16843161};
    public static final int[] resIdListJ = {16843161, 16843849, 16843850, 16843851};
    /**
     * Eight entries: three of the smaller magnitude, then five of the larger. 2130969028 at index
     * 3 also appears in resIdListA, resIdListUpperL, resIdListK2, resIdListG3 and others.
     */
    public static final int[] resIdListK = {16842964, 16843919, 16844096, 2130969028, 2130969054, 2130969290, 2130969291, 2130969707};
    /**
     * The four values are consecutive except for the step from 2130969702 to 2130969704.
     */
    public static final int[] resIdListT = {2130969701, 2130969702, 2130969704, 2130969705};
    public static final int[] resIdListU = {2130969287, 2130969288};
    public static final int[] resIdListX = {16843033, 2130969692, 2130969833, 2130969834};
    public static final int[] resIdListY = {16843074, 2130969828, 2130969829, 2130969830};
    /**
     * Starts with 16842804, the same first value as resIdListUpperA, resIdListS0, resIdListM4,
     * resIdListUpperZ7 and resIdListE8.
     */
    public static final int[] resIdListZ = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries: one of the smaller magnitude at index 0, then 21 larger ones. The four larger
     * values that close resIdListX6 (2130969106, 2130969116, 2130969769 and 2130969803) all occur
     * here too.
     */
    public static final int[] resIdListUpperA = {16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130969009, 2130969010, 2130969011, 2130969012, 2130969014, 2130969015, 2130969016, 2130969017, 2130969031, 2130969084, 2130969106, 2130969116, 2130969217, 2130969293, 2130969769, 2130969803};
    /**
     * Opens with two smaller values, then a long ascending run that starts at 2130968580 at index
     * 2. 2130968593 is missing, so 2130968592 sits at index 14 but 2130968594 sits at index 15,
     * not 16. An index cannot be found by subtracting from the first large value.
     */
    public static final int[] resIdListUpperB = {16842839, 16842926, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968646, 2130968759, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968787, 2130968788, 2130968814, 2130968823, 2130968876, 2130968878, 2130968879, 2130968881, 2130968882, 2130968883, 2130968889, 2130968899, 2130968900, 2130968908, 2130968943, 2130968991, 2130968996, 2130968997, 2130969002, 2130969004, 2130969020, 2130969021, 2130969024, 2130969025, 2130969027, 2130969146, 2130969164, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969515, 2130969516, 2130969517, 2130969543, 2130969545, 2130969588, 2130969590, 2130969591, 2130969592, 2130969625, 2130969628, 2130969630, 2130969631, 2130969684, 2130969685, 2130969734, 2130969780, 2130969782, 2130969783, 2130969784, 2130969786, 2130969787, 2130969788, 2130969789, 2130969797, 2130969798, 2130969850, 2130969851, 2130969852, 2130969853, 2130969899, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924};
    public static final int[] resIdListUpperC = {2130968656, 2130968667, 2130968669, 2130969148, 2130969345, 2130969488, 2130969898};
    /**
     * Nine entries, and only 16843065 at index 0 is of the smaller magnitude.
     */
    public static final int[] resIdListUpperK = {16843065, 2130969134, 2130969172, 2130969433, 2130969652, 2130969654, 2130969861, 2130969864, 2130969866};
    /**
     * Ends with 2130969502, 2130969504 and 2130969505, the three values that also open
     * resIdListUpperO2.
     */
    public static final int[] resIdListUpperL = {2130968665, 2130969028, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969139, 2130969502, 2130969504, 2130969505};
    public static final int[] resIdListUpperX = {2130969187};
    /**
     * 18 entries. 2130969502, 2130969504, 2130969505 and 2130969508 are exactly resIdListUpperO2's
     * four values, at indexes 12 to 15 here against 0 to 3 there.
     */
    public static final int[] resIdListUpperY = {16843039, 16843840, 2130968665, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968687, 2130968688, 2130968689, 2130969124, 2130969502, 2130969504, 2130969505, 2130969508, 2130969645, 2130969648};
    public static final int[] resIdListQ0 = {2130968627};
    public static final int[] resIdListR0 = {16843071, 16843072, 2130968791, 2130968792, 2130968793, 2130968795, 2130968796, 2130968797, 2130968934, 2130968935, 2130968937, 2130968938, 2130968940};
    /**
     * 42 entries: seven of the smaller magnitude at indexes 0 to 6, then 35 larger ones. So the
     * first larger value, 2130968817, sits at index 7.
     */
    public static final int[] resIdListS0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968817, 2130968818, 2130968821, 2130968822, 2130968824, 2130968825, 2130968826, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968839, 2130968840, 2130968841, 2130968843, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969043, 2130969137, 2130969151, 2130969156, 2130969607, 2130969645, 2130969648, 2130969656, 2130969799, 2130969808};
    public static final int[] resIdListI1 = {2130968816, 2130968835, 2130968836, 2130968837, 2130969641, 2130969673, 2130969675};
    public static final int[] resIdListQ1 = {2130969173, 2130969175, 2130969176};
    public static final int[] resIdListR1 = {2130968857, 2130968860};
    public static final int[] resIdListU1 = {2130968858, 2130969337, 2130969642};
    /**
     * 2130969835 also occurs in resIdListA and resIdListD8, but at a different index in each
     * array.
     */
    public static final int[] resIdListY1 = {2130968872, 2130968873, 2130968941, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969065, 2130969118, 2130969348, 2130969615, 2130969617, 2130969708, 2130969835, 2130969837, 2130969838, 2130969849};
    public static final int[] resIdListT1 = {2130969225, 2130969226};
    public static final int[] resIdListW1 = {16843173, 16843551, 16844359, 2130968628, 2130969213};
    public static final int[] resIdListX1 = {16843015, 2130968782, 2130968789, 2130968790};
    /**
     * A long ascending list whose middle runs nearly unbroken from 2130969227 to 2130969282.
     * 2130969273 is missing, so entries after it sit one index lower than the value difference
     * would suggest. 2130969283 and 2130969284 are also skipped before 2130969285.
     */
    public static final int[] resIdListUpperY1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968633, 2130968676, 2130968677, 2130968678, 2130968809, 2130968923, 2130968924, 2130969008, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969285, 2130969289, 2130969466, 2130969467, 2130969523, 2130969531, 2130969541, 2130969582, 2130969583, 2130969584, 2130969869, 2130969871, 2130969873, 2130969905};
    /**
     * Shares most of the long run of resIdListUpperY1, but also holds 2130969286 after 2130969285,
     * which resIdListUpperY1 lacks. Compare these arrays entry by entry rather than assuming they
     * match.
     */
    public static final int[] resIdListZ1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968676, 2130968677, 2130968678, 2130968809, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968920, 2130968923, 2130968924, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969219, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969285, 2130969286, 2130969289};
    public static final int[] resIdListA2 = {2130968926, 2130969537};
    /**
     * Closely follows resIdListUpperY1 but differs from it. Among other changes, it adds 16843189
     * and 16843190 and lacks 2130969245 and 2130969268, so shared values fall at different indexes
     * in the two arrays.
     */
    public static final int[] resIdListB2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968633, 2130968676, 2130968677, 2130968678, 2130968809, 2130968919, 2130968923, 2130968924, 2130968990, 2130969008, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969269, 2130969270, 2130969271, 2130969272, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969285, 2130969289, 2130969466, 2130969467, 2130969523, 2130969531, 2130969541, 2130969584, 2130969871, 2130969873};
    public static final int[] resIdListC2 = {2130969212, 2130969706};
    /**
     * Holds 2130969273, 2130969283 and 2130969284, the three values missing from the long run in
     * resIdListUpperY1.
     */
    public static final int[] resIdListD2 = {16842931, 2130969222, 2130969223, 2130969224, 2130969273, 2130969283, 2130969284};
    public static final int[] resIdListE2 = {2130968644, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968973, 2130968974, 2130968975, 2130969430};
    public static final int[] resIdListF2 = {2130968641, 2130968642, 2130968671, 2130968875, 2130969013, 2130969123, 2130969682, 2130969816};
    public static final int[] resIdListG2 = {2130968871, 2130969028, 2130969063, 2130969137, 2130969656, 2130969670};
    public static final int[] resIdListH2 = {2130968679, 2130968680};
    public static final int[] resIdListK2 = {16842766, 2130968665, 2130968666, 2130968758, 2130969028, 2130969043, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969107, 2130969137, 2130969149, 2130969347, 2130969560, 2130969607, 2130969645, 2130969648, 2130969656, 2130969891};
    /**
     * Its single value, 2130968679, is the first of the two values in resIdListH2.
     */
    public static final int[] resIdListUpperA2 = {2130968679};
    public static final int[] resIdListUpperC2 = {2130969201, 2130969294};
    public static final int[] resIdListUpperF2 = {2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114};
    public static final int[] resIdListUpperG2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969105, 2130969115, 2130969116, 2130969117, 2130969878};
    public static final int[] resIdListUpperH2 = {16843017, 16843264, 2130969119};
    public static final int[] resIdListUpperL2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] resIdListUpperM2 = {16843173, 16844052};
    public static final int[] resIdListUpperN2 = {2130968630, 2130968690, 2130968775, 2130968942, 2130968963, 2130969165, 2130969166, 2130969167, 2130969169, 2130969500, 2130969610, 2130969611, 2130969612, 2130969907};
    public static final int[] resIdListUpperO2 = {2130969502, 2130969504, 2130969505, 2130969508};
    /**
     * 19 entries, beginning with the ten consecutive values 16843551 to 16843560. resIdListUpperT2
     * and resIdListUpperV2 lack 16843552 and 16843553 from that stretch.
     */
    public static final int[] resIdListUpperS2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968965, 2130969121, 2130969466, 2130969468, 2130969869, 2130969871, 2130969873};
    /**
     * 21 entries. It agrees with resIdListUpperV2 on its first 16 entries and differs only in the
     * last five: this array holds 2130969909 to 2130969913, and resIdListUpperV2 holds 2130969908
     * to 2130969912.
     */
    public static final int[] resIdListUpperT2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968965, 2130969121, 2130969466, 2130969468, 2130969871, 2130969873, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913};
    public static final int[] resIdListUpperU2 = {2130968965, 2130969008, 2130969121, 2130969210, 2130969468, 2130969523, 2130969525, 2130969526, 2130969527, 2130969528, 2130969676, 2130969871};
    public static final int[] resIdListUpperV2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968965, 2130969121, 2130969466, 2130969468, 2130969871, 2130969873, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912};
    public static final int[] resIdListUpperW2 = {2130969121, 2130969468, 2130969469, 2130969470, 2130969490, 2130969492, 2130969493, 2130969875, 2130969876, 2130969877, 2130969901, 2130969902, 2130969903};
    /**
     * In its long run 2130969261 is missing between 2130969260 and 2130969262. That value appears
     * in resIdListG5.
     */
    public static final int[] resIdListUpperX2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968676, 2130968677, 2130968678, 2130968809, 2130968923, 2130968924, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969285, 2130969289, 2130969346, 2130969350, 2130969432, 2130969436};
    public static final int[] resIdListUpperY2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969001, 2130969003, 2130969398, 2130969655};
    public static final int[] resIdListUpperZ2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] resIdListA3 = {2130969170, 2130969174};
    public static final int[] resIdListB3 = {16843436, 16843437};
    public static final int[] resIdListC3 = {2130968657, 2130968658, 2130968659, 2130968660};
    public static final int[] resIdListD3 = {2130969314, 2130969315, 2130969316, 2130969317, 2130969318};
    public static final int[] resIdListE3 = {16843296};
    public static final int[] resIdListG3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968951, 2130969028, 2130969150, 2130969152, 2130969153, 2130969154, 2130969157, 2130969158, 2130969607, 2130969645, 2130969648, 2130969709, 2130969710};
    public static final int[] resIdListUpperA3 = {2130968815, 2130969641, 2130969675};
    public static final int[] resIdListUpperE3 = {16843277, 2130968976, 2130968977, 2130968978, 2130968979, 2130969487, 2130969589, 2130969925, 2130969926, 2130969927};
    public static final int[] resIdListUpperN3 = {16843191, 16843192, 16843193, 16843194, 2130969185, 2130969194, 2130969195, 2130969202, 2130969203, 2130969207};
    public static final int[] resIdListUpperY3 = {16843237, 2130968794, 2130968817, 2130968819, 2130968820, 2130968821, 2130969607, 2130969645, 2130969648, 2130969703, 2130969709, 2130969710};
    /**
     * resIdListUpperZ3 and resIdListC4 hold the same two values in the same order, but as separate
     * array objects.
     */
    public static final int[] resIdListUpperZ3 = {2130968789, 2130969892};
    public static final int[] resIdListC4 = {2130968789, 2130969892};
    /**
     * The pair 2130969645 and 2130969648 also appears next to each other in resIdListUpperY,
     * resIdListS0, resIdListK2, resIdListG3, resIdListUpperC5, resIdListUpperG4 and other arrays.
     */
    public static final int[] resIdListF4 = {2130969645, 2130969648};
    /**
     * resIdListI4 and resIdListM4 differ only at index 0. Both hold 16844159 at index 1 and
     * 2130969293 at index 2.
     */
    public static final int[] resIdListI4 = {16843958, 16844159, 2130969293};
    public static final int[] resIdListM4 = {16842804, 16844159, 2130969293};
    public static final int[] resIdListQ4 = {2130968859, 2130969211};
    public static final int[] resIdListR4 = {2130969480, 2130969714, 2130969836};
    public static final int[] resIdListV4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] resIdListW4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968629, 2130968927, 2130969157, 2130969158, 2130969489, 2130969653, 2130969855};
    public static final int[] resIdListX4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969559, 2130969711};
    public static final int[] resIdListY4 = {2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442};
    public static final int[] resIdListZ4 = {2130968631, 2130968633, 2130969008, 2130969465, 2130969467, 2130969523, 2130969582, 2130969583, 2130969584, 2130969871};
    public static final int[] resIdListUpperA4 = {2130969491, 2130969494};
    public static final int[] resIdListUpperB4 = {2130968638, 2130968964, 2130969219, 2130969443, 2130969466, 2130969657};
    public static final int[] resIdListUpperC4 = {2130968980, 2130969220};
    public static final int[] resIdListUpperD4 = {2130969766, 2130969767, 2130969768};
    public static final int[] resIdListUpperE4 = {2130968665, 2130969028, 2130969184, 2130969189, 2130969190, 2130969193, 2130969205, 2130969206, 2130969207, 2130969216, 2130969399};
    public static final int[] resIdListUpperF4 = {2130969128, 2130969400};
    public static final int[] resIdListUpperG4 = {16842964, 16842973, 16843039, 2130969028, 2130969128, 2130969184, 2130969186, 2130969188, 2130969189, 2130969190, 2130969191, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969204, 2130969207, 2130969399, 2130969645, 2130969648};
    public static final int[] resIdListC5 = {2130968856, 2130969765};
    public static final int[] resIdListD5 = {2130968645, 2130969005, 2130969006, 2130969007, 2130969292, 2130969342, 2130969349, 2130969471, 2130969485, 2130969496, 2130969609, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969856, 2130969857, 2130969858};
    public static final int[] resIdListE5 = {16843126, 16843465, 2130969499};
    public static final int[] resIdListF5 = {2130969700};
    public static final int[] resIdListG5 = {16842972, 16843551, 2130969261, 2130969466, 2130969905};
    public static final int[] resIdListH5 = {2130969337};
    public static final int[] resIdListJ5 = {2130969434, 2130969897};
    public static final int[] resIdListK5 = {2130969501, 2130969507};
    public static final int[] resIdListL5 = {16842948, 16842987, 16842993, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969221, 2130969604, 2130969681, 2130969693};
    public static final int[] resIdListM5 = {2130969180};
    public static final int[] resIdListO5 = {2130968686};
    public static final int[] resIdListQ5 = {16842970, 16843039, 16843296, 16843364, 2130968861, 2130968918, 2130968983, 2130969125, 2130969159, 2130969218, 2130969585, 2130969586, 2130969623, 2130969624, 2130969712, 2130969721, 2130969906};
    /**
     * Ten values between 2130968946 and 2130968956 that rise by one, except that 2130968951 is
     * left out. That value appears in resIdListG3.
     */
    public static final int[] resIdListR5 = {2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956};
    public static final int[] resIdListUpperC5 = {2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130969645, 2130969648, 2130969709, 2130969710};
    public static final int[] resIdListUpperD5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969126, 2130969127, 2130969214, 2130969215, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969825, 2130969826, 2130969827, 2130969831, 2130969861, 2130969862, 2130969863, 2130969865};
    public static final int[] resIdListUpperE5 = {2130969678, 2130969679, 2130969680};
    public static final int[] resIdListUpperF5 = {16843039, 2130968614, 2130968634, 2130968661, 2130968665, 2130968666, 2130969028, 2130969343};
    public static final int[] resIdListUpperO5 = {16842930, 16843126, 16843131, 16843362, 2130969544};
    public static final int[] resIdListUpperP5 = {16842960, 2130968925};
    public static final int[] resIdListUpperQ5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] resIdListUpperR5 = {16843161};
    public static final int[] resIdListUpperS5 = {2130968984};
    public static final int[] resIdListUpperT5 = {16843044, 16843045, 16843074, 2130969659, 2130969686, 2130969730, 2130969731, 2130969735, 2130969822, 2130969823, 2130969824, 2130969860, 2130969867, 2130969868};
    public static final int[] resIdListUpperU5 = {2130969892};
    public static final int[] resIdListUpperV5 = {16842754, 16842994, 16843087};
    /**
     * 26 entries rising by one from 2130969738, except that 2130969761 is absent. So 2130969760
     * sits at index 22 and 2130969762 at index 23.
     */
    public static final int[] resIdListUpperW5 = {2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969762, 2130969763, 2130969764};
    public static final int[] resIdListX6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969106, 2130969116, 2130969769, 2130969803};
    public static final int[] resIdListUpperL6 = {2130969801};
    public static final int[] resIdListUpperN6 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969055, 2130969130, 2130969131, 2130969132, 2130969133, 2130969142, 2130969143, 2130969144, 2130969145, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969534, 2130969535, 2130969536, 2130969556, 2130969557, 2130969558, 2130969645, 2130969648, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969718, 2130969719, 2130969720};
    public static final int[] resIdListUpperZ7 = {16842804, 2130969041, 2130969042};
    /**
     * Contains 2130968928 through 2130968933, the same six consecutive values as indexes 3 to 8 of
     * resIdListA.
     */
    public static final int[] resIdListD8 = {16842927, 16843072, 2130968783, 2130968869, 2130968870, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130969311, 2130969312, 2130969344, 2130969399, 2130969478, 2130969479, 2130969544, 2130969713, 2130969715, 2130969716, 2130969835, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846};
    public static final int[] resIdListE8 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665};
    public static final int[] resIdListF8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969869};
    public static final int[] resIdListG8 = {16842960, 2130968652, 2130968921, 2130968922, 2130969023, 2130969220, 2130969463, 2130969523, 2130969694, 2130969870, 2130969872};
    public static final int[] resIdListH8 = {2130968925, 2130969598, 2130969599, 2130969600, 2130969601};
    public static final int[] resIdListI8 = {16842752, 16842970, 2130969503, 2130969506, 2130969814};
    public static final int[] resIdListJ8 = {16842964, 2130968665, 2130968666};
    public static final int[] resIdListK8 = {16842948};
    /**
     * Three entries, and the last two are consecutive. 16842994 at index 1 also opens resIdListG
     * and appears in resIdListUpperV5.
     */
    public static final int[] resIdListL8 = {16842960, 16842994, 16842995};
}
