package com.cyledor.android.stats;

import java.io.IOException;

/**
 * Type adapter for a type. It converts between Java objects and JSON
 * representations.
 *
 * @param <T>
 *            the Java type that this adapter can read or write
 */
public abstract class E<T>
{
    /**
     * Writes {@code value} as JSON to {@code writer}.
     *
     * @param writer
     * @param value
     * @throws java.io.IOException
     */
    public abstract void a(aQ writer, T value) throws IOException;

    /**
     * Converts a java object to a tree.
     *
     * @param value
     * @return the json tree
     */
    public final t a(T value) {
        // The abstract writer fills a fresh ab, and its result is returned. Any IOException is
        // rethrown wrapped in u, so this method declares none.
        try {
            ab tree = new ab();
            a(tree, value);
            return tree.a();
        } catch (IOException e) {
            throw new u(e);
        }
    }

    /**
     * Reads a single JSON value, converting it to a Java object.
     *
     * @param reader
     * @return the object
     * @throws java.io.IOException
     */
    public abstract T a(aN reader) throws IOException;

}
