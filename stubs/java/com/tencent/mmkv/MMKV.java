/*
 * Each defaultMMKV call wraps the same private preferences file, so initialize must run first;
 * every write commits synchronously and returns whether it was stored.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Set;

/**
 * Stand-in for the MMKV key-value store, whose native library can't load on the JVM: the members
 * the app calls, kept in a SharedPreferences file.
 */
public class MMKV {
	private static Context context;
	private final SharedPreferences store;

	private MMKV(SharedPreferences store) {
		this.store = store;
	}

	public static String initialize(Context ctx) {
		context = ctx.getApplicationContext();
		return context.getFilesDir().getAbsolutePath() + "/mmkv";
	}

	public static MMKV defaultMMKV() {
		return new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
	}

	public boolean encode(String key, boolean value) {
		return store.edit().putBoolean(key, value).commit();
	}

	public boolean encode(String key, int value) {
		return store.edit().putInt(key, value).commit();
	}

	public boolean encode(String key, long value) {
		return store.edit().putLong(key, value).commit();
	}

	public boolean encode(String key, float value) {
		return store.edit().putFloat(key, value).commit();
	}

	/**
	 * SharedPreferences has no double type, so the value is kept as its raw long bits; decodeLong
	 * on this key returns those bits, not the number.
	 */
	public boolean encode(String key, double value) {
		return store.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
	}

	public boolean encode(String key, String value) {
		return store.edit().putString(key, value).commit();
	}

	public boolean encode(String key, Set<String> value) {
		return store.edit().putStringSet(key, value).commit();
	}

	public boolean encode(String key, Parcelable value) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		String text = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
		parcel.recycle();
		return store.edit().putString(key, text).commit();
	}

	public boolean decodeBool(String key, boolean defaultValue) {
		return store.getBoolean(key, defaultValue);
	}

	public int decodeInt(String key, int defaultValue) {
		return store.getInt(key, defaultValue);
	}

	public long decodeLong(String key, long defaultValue) {
		return store.getLong(key, defaultValue);
	}

	public float decodeFloat(String key, float defaultValue) {
		return store.getFloat(key, defaultValue);
	}

	public double decodeDouble(String key, double defaultValue) {
		return store.contains(key) ? Double.longBitsToDouble(store.getLong(key, 0)) : defaultValue;
	}

	public String decodeString(String key, String defaultValue) {
		return store.getString(key, defaultValue);
	}

	public String decodeString(String key) {
		return store.getString(key, null);
	}

	/**
	 * Only Base64 text, as the Parcelable encode writes it, reads back here; unlike MMKV there is
	 * no encode for a byte array.
	 */
	public byte[] decodeBytes(String key) {
		String text = store.getString(key, null);
		return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
	}

	public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
		return store.getStringSet(key, defaultValue);
	}

	public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
		return decodeParcelable(key, tClass, null);
	}

	@SuppressWarnings("unchecked")
	public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
		byte[] bytes = decodeBytes(key);
		if (bytes == null || tClass == null) {
			return defaultValue;
		}
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);
			return ((Parcelable.Creator<T>) tClass.getField("CREATOR").get(null)).createFromParcel(parcel);
		} catch (ReflectiveOperationException e) {
			return defaultValue;
		} finally {
			parcel.recycle();
		}
	}

	public String getString(String key, String defaultValue) {
		return store.getString(key, defaultValue);
	}

	public void remove(String key) {
		removeValueForKey(key);
	}

	public void removeValueForKey(String key) {
		store.edit().remove(key).commit();
	}

	public void clearAll() {
		store.edit().clear().commit();
	}
}
