package fd;

public final class c_2 extends n_2 {
    /**
     * Forwards unchanged to l_2.c, so the mask bits there apply here too.
     */
    public static int c(CharSequence charSequence, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return l_2.c(charSequence, c, startIndex, ignoreCase, mask, marker);
    }
}
