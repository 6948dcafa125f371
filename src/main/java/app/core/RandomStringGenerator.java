/*
 * Produces random strings of a fixed length, choosing each character independently and uniformly
 * from an alphabet through Random.nextInt. By default the source is SecureRandom and the alphabet
 * is ALPHANUMERIC, which has 26 uppercase letters, 26 lowercase letters and 10 digits.
 */
package app.core;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class RandomStringGenerator{

    public static final String LOWERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase(Locale.ROOT);
    public static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + LOWERCASE_LETTERS + "0123456789";

    private final char[] buffer;
    private final Random random;
    private final char[] symbols;

    public RandomStringGenerator(final int length) {

        this(length, new SecureRandom());

    }

    public RandomStringGenerator(final int length, final Random random) {

        this(length, random, ALPHANUMERIC);

    }

    public RandomStringGenerator(final int length, final Random random, final String alphabet) {

        // A length below 1 or an alphabet shorter than two characters throws
        // IllegalArgumentException, and a null random throws NullPointerException.
        if (length < 1)

            throw new IllegalArgumentException();

        if (alphabet.length() < 2)

            throw new IllegalArgumentException();

        this.random = Objects.requireNonNull( random );

        this.symbols = alphabet.toCharArray();

        this.buffer = new char[length];

    }

    public String generate() {

        // Overwrites the one buffer held by the instance on every call; the returned String is a
        // copy built from it.
        for (int idx = 0; idx < buffer.length; ++idx)

            buffer[ idx ] = symbols[random.nextInt(symbols.length)];

        return new String(buffer);

    }

}
