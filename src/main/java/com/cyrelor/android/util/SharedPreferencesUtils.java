/*
 * Stores and reads values in two separate preference stores. setParam, getParam and deleteParam
 * use the private file named by FILE_NAME and pick the typed getter or setter from the simple
 * class name of the value or default. setObjectToShare and getObjectFromShare use the default
 * shared preferences instead, keeping any object as a Base64 string of its Java serialized bytes.
 * A key written through one pair cannot be read through the other, so callers must use the same
 * pair for writing and reading.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtils {
    /**
     * Name of the preference file shared by setParam, getParam and deleteParam; the object methods
     * do not use it.
     */
    private static final String FILE_NAME = "myniujiaol";

    public static void setParam(Context context, String key, Object object) {

        if (context == null || TextUtils.isEmpty(key) || object == null)
            return;

        // Only String, Integer, Boolean, Float and Long are stored; for any other type such as
        // Double, no put runs and the commit below writes nothing.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (sp != null) {

            SharedPreferences.Editor editor = sp.edit();
            if ("String".equals(type)) {
                editor.putString(key, (String) object);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) object);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) object);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) object);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) object);
            }

            // commit writes synchronously on the calling thread, and its boolean result is
            // dropped.
            editor.commit();
        }
    }

    public static void deleteParam(Context context, String key) {

        if (context == null || TextUtils.isEmpty(key))
            return;

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {

        // Returns the empty String, not defaultObject, when the context, key or default is
        // missing; the same value is returned below for unsupported types.
        if (context == null || TextUtils.isEmpty(key) || defaultObject == null)
            return "";

        // The default's type decides the getter, so getParam(ctx, "n", 0) boxes 0 to Integer and
        // calls getInt. A value stored under that key with another type makes the Android getter
        // throw ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return "";
    }

    public static boolean setObjectToShare(Context context, Object object, String
            key) {
        boolean flag = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A null object removes the key, and the result is whether that removal committed.
        if (object == null) {
            flag = sp.edit().remove(key).commit();
        } else {
            ObjectOutputStream oos = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            String objectVal = null;
            try {
                oos = new ObjectOutputStream(baos);
                // The object graph must be Serializable; otherwise writeObject throws
                // NotSerializableException, an IOException, and false is returned before anything
                // is stored.
                oos.writeObject(object);
            } catch (IOException e) {
                e.printStackTrace();
                return flag;
            }

            byte[] buffer = baos.toByteArray();
            // Base64.DEFAULT wraps long output with line breaks, and the DEFAULT decode in
            // getObjectFromShare accepts them.
            objectVal = new String(Base64.encode(buffer, Base64.DEFAULT));
            try {
                baos.close();
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            flag = editor.commit();
        }
        return flag;
    }

    public static Object getObjectFromShare(Context context, String key) {
        Object obj = null;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        try {
            // An absent or empty entry leaves obj null.
            String objectVal = sp.getString(key, "");
            if (!TextUtils.isEmpty(objectVal)) {
                byte[] buffer = Base64.decode(objectVal.getBytes(),
                        Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = ois.readObject();
                bais.close();
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
