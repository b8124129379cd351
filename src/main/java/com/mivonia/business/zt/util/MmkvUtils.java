/*
 * Keeps one lazily created wrapper around the MMKV default store and offers typed reads and writes
 * by string key. Strings and primitives go straight to MMKV's own encoders. Other objects, and the
 * sets handled by getStringSet and putStringSet, are stored as Gson JSON text. init must run with
 * a Context before getInstance is first called, because the constructor opens the default store.
 * The token helpers share the fixed "Authorization" key, and clearAll wipes every key in that
 * store, the token included.
 */
package com.mivonia.business.zt.util;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MmkvUtils {

    private static final String TAG = MmkvUtils.class.getSimpleName();

    /**
     * Key that putToken writes and getToken reads.
     */
    public static final String Token = "Authorization";

    /**
     * The single shared instance; getInstance reads it outside the lock and creates it only inside
     * the synchronized re-check.
     */
    private static MmkvUtils mHelper = null;

    private Gson gson = new Gson();

    MMKV mmkv;

    private MmkvUtils() {
        // Opens the default store, so MMKV.initialize, reached through init, has to have run
        // first.
        mmkv = MMKV.defaultMMKV();
    }

    public static void init(Context context) {
        // Sets up MMKV storage for the app and returns the root directory it uses, which is logged
        // here.
        String rootDir = MMKV.initialize(context);
        Log.d("mmkv", "MmkvUtils init rootDir: " + rootDir);
    }

    /**
     * 单例模式
     */
    public static MmkvUtils getInstance() {
        // The outer test skips locking once the instance exists. The inner test stops a thread
        // that waited on the lock from creating a second instance.
        if (mHelper == null) {
            synchronized (MmkvUtils.class) {
                if (mHelper == null) {
                    mHelper = new MmkvUtils();
                }
            }
        }
        return mHelper;
    }

    /**
     * 存入值
     */
    public void putBoolean(String key, Object value) {
        // The key is removed before the cast below, so a null or non-Boolean value throws only
        // after the old value is already gone.
        mmkv.remove(key);
        mmkv.encode(key, (boolean) value);
    }

    /**
     * 取出值
     */
    public boolean getBoolean(String key, Object defValue) {
        // defValue is unboxed to boolean, so it must be a non-null Boolean.
        return mmkv.decodeBool(key, (boolean) defValue);
    }

    /**
     * The runtime type of value picks the MMKV encoder: an Integer 5 is stored as an int, while a
     * List or custom object falls through to Gson and is stored as its JSON text.
     */
    public void put(String key, Object value) {
        mmkv.remove(key);
        if (value instanceof String) {
            mmkv.encode(key, value.toString());
        } else if (value instanceof Integer) {
            mmkv.encode(key, (int) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (boolean) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (float) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (double) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (long) value);
        } else {
            // A null value matches no branch above, so Gson stores the text "null".
            mmkv.encode(key, gson.toJson(value));
        }
    }

    /**
     * 获取保存的数据
     */
    @Nullable
    public Object get(String key, @Nullable Object defaultObject) {
        // The type of the default picks the decoder, so the default must match the stored type;
        // get("age", 0) reads an int and returns 0 if the key is absent.
        if (defaultObject instanceof String) {
            return mmkv.decodeString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mmkv.decodeInt(key, (int) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mmkv.decodeBool(key, (boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mmkv.decodeFloat(key, (float) defaultObject);
        } else if (defaultObject instanceof Double) {
            return mmkv.decodeDouble(key, (double) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mmkv.decodeLong(key, (long) defaultObject);
        }
        // A null or unrecognised default reads the value as a string with a null default, which is
        // how JSON written by put comes back.
        return mmkv.decodeString(key, null);
    }

    public void remove(String key) {
        mmkv.removeValueForKey(key);
    }

    public HashSet<String> getStringSet(String key) {
        // This empty set is returned when the key is missing or the stored text fails to parse.
        HashSet<String> linkedHashSet = new HashSet<>();
        try {
            String stringSetJson = mmkv.decodeString(key, null);
            // Gson runs only when something is stored; its parse errors are caught below, leaving
            // the empty set.
            if (stringSetJson != null)
                linkedHashSet = gson.
                        fromJson(stringSetJson, new TypeToken<HashSet<String>>() {
                        }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkedHashSet;
    }

    /**
     * Stores a JSON array string, the form getStringSet reads; encodeSet uses MMKV's native set
     * encoding instead, which decodeStringSet reads.
     */
    public void putStringSet(String key, HashSet<String> hashSet) {
        String json = gson.toJson(hashSet);
        mmkv.encode(key, json);
    }

    public String getToken() {
        // Uses the SharedPreferences-style getter and returns an empty string when no token is
        // saved.
        return mmkv.getString(Token, "");
    }

    public void putToken(String token) {
        mmkv.encode(Token, token);
    }

    public <T> void setCacheBean(String key, T object) {
        // A null object deletes the key instead of storing JSON "null".
        if (object == null) {
            mmkv.removeValueForKey(key);
            return;
        }
        String json = gson.toJson(object);
        Log.d("MmkvUtils", "setCacheBean===" + (json).toString());
        mmkv.encode(key, json);
    }

    public <T> T getCachedBean(String key, Class<T> t) {
        T objectCache = null;
        // With an empty default, a missing key and a stored empty string both give null.
        String json = mmkv.decodeString(key, "");
        if (!TextUtils.isEmpty(json)) {
            // Gson builds an instance of t from the JSON; stored text that is not valid JSON for t
            // makes fromJson throw.
            objectCache = gson.fromJson(json, t);
            Log.d("MmkvUtils", "getCachedBean===" + (objectCache).toString());
        }
        return objectCache;
    }

    public void encodeParcelable(String key, @Nullable Parcelable value) {
        mmkv.encode(key, value);
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return mmkv.decodeParcelable(key, tClass, null);
    }

    public void clearAll() {
        mmkv.clearAll();
    }

    public void encodeSet(String key, Set<String> value) {
        mmkv.encode(key, value);
    }

    /**
     * Missing keys read as 0 here, and the getters below default to 0.0, 0L, false and 0f; results
     * are boxed.
     */
    public Integer getInt(String key) {
        return mmkv.decodeInt(key, 0);
    }

    public Integer getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public Double getDouble(String key) {
        return mmkv.decodeDouble(key, 0.00);
    }

    public Long getLong(String key) {
        return mmkv.decodeLong(key, 0);
    }

    public Boolean getBoolean(String key) {
        return mmkv.decodeBool(key, false);
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public Float getFloat(String key) {
        return mmkv.decodeFloat(key, 0.00f);
    }

    public byte[] getBytes(String key) {
        return mmkv.decodeBytes(key);
    }

    public String getString(String key) {
        return mmkv.decodeString(key);
    }

    public String getString(String key, @Nullable String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    /**
     * 从mmkv中读取一个结构为Set的数据
     *
     * @param key 待读取的Set的key
     * @return 读取到的Set, 不存在时返回空Set
     */
    public Set<String> decodeStringSet(String key) {
        return mmkv.decodeStringSet(key, Collections.<String>emptySet());
    }

    public Parcelable decodeParcelable(String key) {
        return mmkv.decodeParcelable(key, null);
    }
}
