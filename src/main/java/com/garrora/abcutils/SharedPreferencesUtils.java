package com.garrora.abcutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description SharePreference工具
 */
public class SharedPreferencesUtils {
	private final SharedPreferences mSP;
	private SharedPreferences.Editor mEditor;
	private final String TAG="<KV>";

	/**
	 * 公有SharePreference名称
	 */
	public static final String SP_NAME="com.garrora.sylanix";

	/**
	 * 构造函数
	 * @param context
	 * @param name
	 * @param mode
	 */
	public SharedPreferencesUtils(Context context, String name, int mode) {
		mSP = context.getSharedPreferences(name, mode);
		// All writes of this instance share one editor. put and clear commit at once, and commit()
		// swaps in a fresh editor afterwards.
		this.mEditor = this.mSP.edit();
	}

	/**
	 * 获取默认SharePreference
	 * @param context
	 * @return
	 */
	public static SharedPreferencesUtils getInstance(Context context) {
		// Each call builds a new wrapper with its own editor over the same private file SP_NAME.
		return new SharedPreferencesUtils(context, SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 清空所有数据
	 * @return
	 */
	public SharedPreferencesUtils clear() {
		this.mEditor.clear();
		mEditor.commit();
		return this;
	}

	/**
	 * 获取int
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key, int defValue){
		return this.mSP.getInt(key, defValue);
	}

	/**
	 * 获取boolean
	 * @param key
	 * @param defValue
	 * @return
	 */
	public boolean getBoolen(String key, boolean defValue){
		return this.mSP.getBoolean(key, defValue);
	}

	/**
	 * 获取String
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getString(String key, String defValue){
		return this.mSP.getString(key, defValue);
	}


	/**
	 * 插入数据, Boolean, Integer, Byte, Long, Float, String
	 * Object不是之前基本类型, 将调用toString, 将其内容已String保存
	 * @param key
	 * @param value
	 * @return
	 */
	public SharedPreferencesUtils put(String key, Object value) {
		if (value == null) {
			// Putting a null string is treated by the platform as removing the key.
			this.mEditor.putString(key, null);
		} else if (value instanceof Boolean) {
			this.mEditor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer || value instanceof Byte) {
			this.mEditor.putInt(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			this.mEditor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			this.mEditor.putFloat(key, (Float) value);
		} else if (value instanceof String) {
			this.mEditor.putString(key, (String) value);
		} else {
			// Any other type, Double and Short included, is stored as its toString() and must be
			// read back with getString.
			LogUtils.d(TAG, "值不是Boolean, Integer, Byte, Long, Float, String的类型之一，将调用它的toString()进行保存");
			this.mEditor.putString(key, value.toString());
		}
		// Every put commits synchronously on the calling thread.
		this.mEditor.commit();
		return this;
	}

	/**
	 * 保存数据到SP
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean commit(String key, Object value) {
		// put has already committed, so this commits a second time and also replaces the editor.
		return put(key, value).commit();
	}

	/**
	 * 提交
	 * @return
	 */
	public boolean commit() {
		boolean rs = mEditor.commit();
		mEditor = mSP.edit();
		return rs;
	}

}
