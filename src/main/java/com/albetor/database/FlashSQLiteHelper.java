/*
 * Opens flashalerts.db at schema version 1 and creates the table from
 * UtilsDataBase.CREATE_DATABASE the first time.
 */
package com.albetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.albetor.database.UtilsDataBase.FlashAlerts;

public class FlashSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "flashalerts.db";
    private static final int    DATABASE_VERSION = 1;

    FlashSQLiteHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(UtilsDataBase.CREATE_DATABASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+FlashAlerts.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
