/*
 * Wraps one named private SharedPreferences file together with a single editor. The put and remove
 * calls only stage changes on that editor, and commit() writes them to storage synchronously. The
 * getters read stored values, returning 0, "" or false for missing keys.
 */
package com.velromex.minecraft.skins.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public SessionManager(Context context, String namePref){
        this._context = context;
        pref = _context.getSharedPreferences(namePref, PRIVATE_MODE);
        // One editor per instance, so staged edits add up until commit; reads through pref do not
        // see edits that are staged but not committed.
        editor = pref.edit();
    }
    public void putBoolean(String name, Boolean value){
        editor.putBoolean(name,value);
    }
    public void putString(String name, String value){
        editor.putString(name,value);
    }
    public void putInt(String name, int value){
        editor.putInt(name,value);
    }
    public void putFloat(String name, Float value){
        editor.putFloat(name,value);
    }
    public void putLong(String name, Long value){
        editor.putLong(name,value);
    }
    /**
     * Writes every staged edit in one synchronous call on the calling thread.
     */
    public void commit(){
        editor.commit();
    }
    public void remove(String name){
        editor.remove(name);
    }
    /**
     * Missing keys give 0; RateThisApp relies on this to start its launch count.
     */
    public int getInt(String name){
        return pref.getInt(name, 0);
    }
    public String getString(String name){
        return pref.getString(name,"");
    }
    public Float getFloat(String name){
        return pref.getFloat(name,0);
    }
    public boolean getBoolean(String name){
        return pref.getBoolean(name,false);
    }
    /**
     * Returns 0 for a missing key, which RateThisApp treats as no install date recorded.
     */
    public Long getLong(String name){
        return pref.getLong(name,0);
    }
}
