/*
 * Stores one Serializable object per file name under the app's private files directory with Java
 * serialization, and reads it back. Both methods synchronize on the class, so within this process
 * a read never overlaps a save of the same file.
 */
package com.ck.fun.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以序列化文件的形式把对象缓存在应用私有目录
 */
public class SerializableDiskCache {

    public static synchronized boolean saveObject(Serializable obj, String name, Context context) {
        File file = new File(context.getFilesDir(), name);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            JLog.e("save object error " + name, e);
            // The file was already truncated when the stream opened, so it is deleted. A later
            // read then finds nothing, rather than a broken stream or the old object.
            file.delete();
            return false;
        }
    }

    /**
     * @return 缓存的对象，没有或读取失败时为 null
     */
    public static synchronized Object readObject(String name, Context context) {
        File file = new File(context.getFilesDir(), name);
        // A missing file returns null without logging. A corrupt or incompatible file is logged
        // and also returns null.
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            JLog.e("read object error " + name, e);
            return null;
        }
    }
}
