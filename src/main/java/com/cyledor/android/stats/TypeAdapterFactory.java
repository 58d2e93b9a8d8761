package com.cyledor.android.stats;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for set of related types. Type adapter factories are
 * most useful when several types share similar functionality (such as
 * serialization and deserialization).
 *
 */
public interface TypeAdapterFactory
{
    /**
     * Returns a type adapter for type {@code type}, or null if this factory
     * doesn't support {@code type}.
     */
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
