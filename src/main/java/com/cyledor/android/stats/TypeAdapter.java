/*
 * Abstract two-way converter between one Java type and Gson's streaming JSON. Subclasses implement
 * write against a JsonWriter and read against a JsonReader. toJsonTree reuses write to build an
 * in-memory JsonElement instead of text. TypeAdapterFactory in this package hands out instances of
 * this class per TypeToken.
 */
package com.cyledor.android.stats;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type adapter for a type. It converts between Java objects and JSON
 * representations.
 *
 * @param <T>
 *            the Java type that this adapter can read or write
 */
public abstract class TypeAdapter<T>
{
    /**
     * Writes {@code value} as JSON to {@code writer}.
     *
     * @param writer
     * @param value
     * @throws java.io.IOException
     */
    public abstract void write(JsonWriter writer, T value) throws IOException;

    /**
     * Converts a java object to a tree.
     *
     * @param value
     * @return the json tree
     */
    public final JsonElement toJsonTree(T value) {
        // The abstract writer fills a fresh JsonTreeWriter, and its result is returned. Any
        // IOException is rethrown wrapped in JsonIOException, so this method declares none.
        try {
            JsonTreeWriter tree = new JsonTreeWriter();
            // The tree is read only after write returns, so it holds the single value that write
            // produced.
            write(tree, value);
            return tree.get();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Reads a single JSON value, converting it to a Java object.
     *
     * @param reader
     * @return the object
     * @throws java.io.IOException
     */
    public abstract T read(JsonReader reader) throws IOException;

}
