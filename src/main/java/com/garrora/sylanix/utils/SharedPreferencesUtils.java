/*
 * Wraps the app's private "sylanix.basic" preference file behind a lazily created singleton that
 * keeps one SharedPreferences and one long-lived Editor. Writes go through that shared editor: put
 * only stages a value, and nothing reaches the file until commit or apply, so values staged by
 * different callers are flushed together. The session helpers store six int fields under fixed
 * keys and read them back with -1 for any that are missing.
 */
package com.garrora.sylanix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.abctimesdk.utils.LogUtils;

/**
 * 对SharedPreferences再做简单封装，使得使用更简单
 */
public class SharedPreferencesUtils {

    public static final String LOCAL_SP = "sylanix.basic";

    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SharedPreferencesUtils mSPUtils;
    private final SharedPreferences mSP;
    /**
     * Created once in the constructor and reused for every write, so staged but unflushed edits
     * stay pending across calls.
     */
    private SharedPreferences.Editor mEditor;

    public static SharedPreferencesUtils getInstance() {
        if (mSPUtils == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (mSPUtils == null) {
                    // Uses the application context, so the singleton never holds an activity. The
                    // file is the private "sylanix.basic".
                    mSPUtils = new SharedPreferencesUtils(SylaNixApplication.getApplication(), LOCAL_SP, Context.MODE_PRIVATE);
                }
            }
        }
        return mSPUtils;
    }

    /**
     * edit.clear
     */
    public SharedPreferencesUtils clear() {
        // Wipes every key in "sylanix.basic", including the session fields and wechat_login_mark,
        // not only keys written through this class.
        mEditor.clear();
        mEditor.commit();
        return this;
    }

    /**
     * SharedPreferences实例化
     */
    public SharedPreferencesUtils(Context context, String name, int mode) {
        mSP = context.getSharedPreferences(name, mode);
        mEditor = mSP.edit();
    }

    public SharedPreferences getSharedPreference() {

        return mSP;
    }

    public SharedPreferences.Editor getEditor() {
        return mEditor;
    }

    /**
     * 获取key对应string类型value
     */
    public String getString(String key, String defaultValue) {
        return mSP.getString(key, defaultValue);
    }

    /**
     * 获取key对应int类型value
     */
    public int getInt(String key, int defaultValue) {
        return mSP.getInt(key, defaultValue);
    }

    /**
     * put models value like String/int/booealan...
     */
    public SharedPreferencesUtils put(String key, Object object) {
        // On Android, putString(key, null) removes the key, so a later getString returns the
        // caller's default.
        if (object == null) {
            mEditor.putString(key, null);
        } else if (object instanceof Boolean) {
            mEditor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer || object instanceof Byte) {
            mEditor.putInt(key, ((Number) object).intValue());
        } else if (object instanceof Long) {
            mEditor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            mEditor.putFloat(key, (Float) object);
        } else if (object instanceof String) {
            mEditor.putString(key, (String) object);
        } else {
            LogUtils.d("<KV>"
                    , "值不是Boolean, Integer, Byte, Long, Float, String的类型之一，将调用它的toString()进行保存");
            // Any other type, for example a Double 2.5, is stored as its toString text and reads
            // back as the string "2.5" through getString.
            mEditor.putString(key, object.toString());
        }
        return this;
    }

    /**
     * commit
     */
    public boolean commit(String key, Object object) {
        // commit writes synchronously and returns whether it succeeded, flushing anything else
        // already staged on the shared editor; apply writes in the background and returns nothing.
        return put(key, object).commit();
    }

    /**
     * commit
     */
    public boolean commit() {
        return mEditor.commit();
    }

    /**
     * apply
     */
    public void apply(String key, Object object) {
        put(key, object).apply();
    }

    /**
     * apply
     */
    public void apply() {
        mEditor.apply();
    }



    //---- Session相关信息
    public void saveSessionData(SessionInfo info) {
        mEditor.putInt("sessionSku", info.getSku_id());
        mEditor.putInt("sessionUnit", info.getUnit_id());
        mEditor.putInt("sessionId", info.getSession_id());
        mEditor.putInt("sessionTp", info.getSession_tp());
        mEditor.putInt("moduleId", info.getId());
        mEditor.putInt("moduleValue", info.getValue());

        // Synchronous commit, so all six values are on disk when the method returns.
        mEditor.commit();
    }

    public void clearSessionData() {

        mEditor.remove("sessionSku");
        mEditor.remove("sessionUnit");
        mEditor.remove("sessionId");
        mEditor.remove("sessionTp");
        mEditor.remove("moduleId");
        mEditor.remove("moduleValue");
        mEditor.commit();
    }

    public SessionInfo getSessionData() {
        SessionInfo info = new SessionInfo();
        // -1 marks a field that was never saved or has been cleared by clearSessionData.
        info.setSku_id(mSP.getInt("sessionSku", -1));
        info.setUnit_id(mSP.getInt("sessionUnit", -1));
        info.setSession_id(mSP.getInt("sessionId", -1));
        info.setSession_tp(mSP.getInt("sessionTp", -1));
        info.setId(mSP.getInt("moduleId", -1));
        info.setValue(mSP.getInt("moduleValue", -1));

        return info;
    }

}
