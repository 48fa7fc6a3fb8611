/*
 * Shared SQLite access for every model, over a database that SQLiteAssetHelper ships from the
 * app's assets. setup(context) must run before any model is used: it stores the context and opens
 * one readable and one writable connection plus a query builder, all static and shared by every
 * model. Each subclass names its table through modelName(), and every method below targets that
 * table on the shared connections.
 */
package com.velromex.minecraft.skins.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public  class BaseModel extends SQLiteAssetHelper{
    private static final String DATABASE_NAME = "skin";
    private static final int DATABASE_VERSION = 4;
    private static BaseModel helper;
    private static SQLiteDatabase readDb,writeDb;
    private static SQLiteQueryBuilder qb;
    private static Context appContext;
    private static final String TAG = "SqliteDatabase";
    public BaseModel() {
        // Takes the context saved by setup, so a model created before setup gets a null context.
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        // Forced upgrade makes the helper replace the local database with the asset copy when
        // DATABASE_VERSION rises, instead of running upgrade scripts.
        setForcedUpgrade();
    }
    public static void setup(Context context){
        appContext = context;
        helper = new BaseModel();
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
        qb = new SQLiteQueryBuilder();
    }
    public String modelName(){
        return null;
    }
    public Cursor find(String selection, String[] selectionArgs,String order,String limit){
        // The builder is shared by all models, so its table is set again right before each query.
        qb.setTables(modelName());
        Cursor c = qb.query(readDb, null, selection, selectionArgs,
                null, null, order, limit);
        // The cursor is left on the first row; an empty result has no row there, so callers should
        // check getCount() before reading.
        c.moveToFirst();
        return c;
    }
    public Cursor find(String query ){

        qb.setTables(modelName());
        Cursor c = writeDb.rawQuery(query, null);
        c.moveToFirst();
        return c;
    }



    public int update(ContentValues contentValues,String where){
        return writeDb.update(modelName(), contentValues, where, null);
    }
    public long insert(ContentValues contentValues){
        return writeDb.insert(modelName(),null,contentValues);
    }
    public void deleteAll(){
        Log.d(TAG, "delete all databse");
        writeDb.execSQL("delete from "+ modelName());
    }
    public int delete(String where, String[] whereArgs){
        return writeDb.delete(modelName(), where, whereArgs);
    }
    public int getCount(String where){
        // A null where counts every row of the table.
        return (int)DatabaseUtils.queryNumEntries(readDb, modelName(), where, null);
    }

}
