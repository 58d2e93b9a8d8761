package com.cyledor.android.stats;

/**
 * Creates type adapters for set of related types. Type adapter factories are
 * most useful when several types share similar functionality (such as
 * serialization and deserialization).
 *
 */
public interface F
{
    /**
     * Returns a type adapter for type {@code type}, or null if this factory
     * doesn't support {@code type}.
     */
    public <T> E<T> a(q gson, aM<T> type);
}
