/* Stand-in for Volley's cache interface and its entry. */
package com.android.volley;

import java.io.Serializable;

public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        public byte[] data;
    }
}
