/*
 * Stand-in for Volley's DiskBasedCache: one file per key in the root folder. get() answers only
 * for the keys that initialize() or put() have indexed; isCached() looks at the disk directly.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.VolleyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiskBasedCache implements Cache {
    private final File mRootDirectory;
    private final Map<String, File> mIndex = new ConcurrentHashMap<String, File>();

    public DiskBasedCache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    @Override
    public synchronized void initialize() {
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            mRootDirectory.mkdirs();
            return;
        }
        for (File file : files) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    mIndex.put(in.readUTF(), file);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = mIndex.get(key);
        if (file == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                in.readUTF();
                return (Entry) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            mIndex.remove(key);
            return null;
        } catch (ClassNotFoundException e) {
            mIndex.remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        mRootDirectory.mkdirs();
        File file = getFileForKey(key);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeUTF(key);
                out.writeObject(entry);
            } finally {
                out.close();
            }
            mIndex.put(key, file);
        } catch (IOException e) {
            VolleyLog.e("could not cache " + key);
            file.delete();
        }
    }

    public boolean isCached(String key) {
        return key != null && getFileForKey(key).exists();
    }

    private File getFileForKey(String key) {
        int half = key.length() / 2;
        // The file name joins the two halves' hash codes in hex. Volley's own DiskBasedCache
        // writes them in decimal, so these names never match its files.
        String name = Integer.toHexString(key.substring(0, half).hashCode())
                + Integer.toHexString(key.substring(half).hashCode());
        return new File(mRootDirectory, name);
    }
}
