/*
 * Wraps one private SharedPreferences file opened through the global AppContext rather than a
 * passed context, so that context must be ready before construction. putString saves with apply().
 */
package com.xiaomi.ad.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.ad.config.AppContext;

public class PrefsStore {

    private SharedPreferences prefs;

    public PrefsStore(String prefsName) {
        this.prefs = AppContext.getContext().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

}
