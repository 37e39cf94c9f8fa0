/*
 * Wraps one writable SQLite database, opened through FlashSQLiteHelper, that stores one row per
 * app: display name, package name, a type code and a notification flag, all as text. Rows are
 * found, updated and deleted by package name, by generated id or by type code. Each query closes
 * its cursor before returning. The constructor opens the database, so every method can be used at
 * once.
 */
package com.albetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.albetor.database.UtilsDataBase.FlashAlerts;
import com.albetor.views.adapters.AppItem;

import java.util.ArrayList;

public class FlashDataSource {
    private SQLiteDatabase   sqLiteDatabase;
    private SQLiteOpenHelper sqLiteOpenHelper;

    public FlashDataSource(Context context) {
        sqLiteOpenHelper = new FlashSQLiteHelper(context);
        open();
    }

    /**
     * getWritableDatabase runs the helper's onCreate the first time the file is opened, and throws
     * SQLiteException if the file cannot be opened for writing.
     */
    public void open() throws SQLiteException {
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
    }

    /**
     * Every column is declared not null, so a null argument makes the insert fail;
     * SQLiteDatabase.insert reports that by returning -1 rather than throwing. No duplicate check
     * is done here, but checkisEmmty can tell whether the package is already stored.
     */
    public void addNewItem(String name, String package_name, String type_package, String enable_notifi){
        ContentValues values = new ContentValues();
        values.put(FlashAlerts.COLUMN_NAME,name);
        values.put(FlashAlerts.COLUMN_NAME_PACKAGE,package_name);
        values.put(FlashAlerts.COLUMN_TYPE_PACKAGE ,type_package);
        values.put(FlashAlerts.COLUMN_ENABLE_NOTIFI,enable_notifi);
        sqLiteDatabase.insert(FlashAlerts.TABLE_NAME,null,values);
    }

    /**
     * Check row when add new application is null => return 0
     * Check row when add new application is not null => return 1
     */
    public int checkisEmmty(String package_name_check){
        // Returns how many rows have this package name, so 0 means it is not stored; the name is
        // bound as a parameter.
        String query = "SELECT "+FlashAlerts.COLUMN_NAME_PACKAGE+
                " FROM "+FlashAlerts.TABLE_NAME+" WHERE "+FlashAlerts.COLUMN_NAME_PACKAGE+" = ?"+";";
        Cursor cursor =  sqLiteDatabase.rawQuery(query, new String[]{package_name_check}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Get status package, param input is name package
     */
    public String get_Status_Package(String package_name){
        String query = "SELECT "+FlashAlerts.COLUMN_ENABLE_NOTIFI+
                " FROM "+FlashAlerts.TABLE_NAME+" WHERE "+FlashAlerts.COLUMN_NAME_PACKAGE+" = ?"+";";
        Cursor cursor =  sqLiteDatabase.rawQuery(query, new String[]{package_name});
        // Stays null when no row matches; when several rows match, only the first row's flag is
        // returned.
        String status = null;
        if (cursor.getCount()>0) {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            status = cursor.getString(0);
        }
        cursor.close();
        return status;
    }

    /**
     * Update status Package
     */
    public void update_Status_Package(String app_update,String enable_notifi){
        String query = "UPDATE "+FlashAlerts.TABLE_NAME+" SET "+FlashAlerts.COLUMN_ENABLE_NOTIFI+" = ?"
                +" WHERE "+FlashAlerts.COLUMN_NAME_PACKAGE+" = ?"+";";
        sqLiteDatabase.execSQL(query, new Object[]{enable_notifi, app_update});
    }

    public void update_AllApps(int enable_notifi,int value_type){
        // Both ints are concatenated into quoted literals, so update_AllApps(0, 1) sets
        // enable_notifi to '0' on every row whose type is '1'.
        String query = "UPDATE "+FlashAlerts.TABLE_NAME+" SET "+FlashAlerts.COLUMN_ENABLE_NOTIFI+" = '"
                +enable_notifi
                +"'"+" WHERE "+FlashAlerts.COLUMN_TYPE_PACKAGE+" = '"+value_type+"'"+";";
        sqLiteDatabase.execSQL(query);
    }

    public int get_idCodeApp(String package_name_input){
        String query = "SELECT "+FlashAlerts.COLUMN_ID+
                " FROM "+FlashAlerts.TABLE_NAME+" WHERE "+FlashAlerts.COLUMN_NAME_PACKAGE+" = ?"+";";
        Cursor cursor =  sqLiteDatabase.rawQuery(query, new String[]{package_name_input});
        // Returned unchanged, as 0, when the package has no row.
        int id_int = 0;
        if (cursor.getCount()>0){
            if (cursor != null) {
                cursor.moveToFirst();
            }
            id_int = cursor.getInt(0);
        }
        cursor.close();
        return id_int;
    }

    /**
     * Removes every row with that package name; nothing happens if none matches.
     */
    public void deleteItemAppPackageName(String Item_Selected){
        sqLiteDatabase.delete(FlashAlerts.TABLE_NAME,
                FlashAlerts.COLUMN_NAME_PACKAGE+"=?",new String[]{Item_Selected});
    }

    public String getPackageNamefromCode(int id_input){
        String query = "SELECT "+FlashAlerts.COLUMN_NAME_PACKAGE+
                " FROM "+FlashAlerts.TABLE_NAME+" WHERE "+FlashAlerts.COLUMN_ID+" = '"+id_input+"'"+";";
        Cursor cursor =  sqLiteDatabase.rawQuery(query, null);
        // Stays null when no row has that id, as with the 0 that get_idCodeApp returns on a miss.
        String package_name = null;
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            package_name = cursor.getString(0);
        }
        cursor.close();
        return package_name;
    }

    /**
     * Get all apps of the given type
     */
    public ArrayList<AppItem> getAllApps(int check_type){
        ArrayList<AppItem> addAppItems = new ArrayList<>();
        String query = "SELECT "+"*"+" FROM "+FlashAlerts.TABLE_NAME
                +" WHERE "+FlashAlerts.COLUMN_TYPE_PACKAGE+" = '"+check_type+"'"+";";
        Cursor cursor =  sqLiteDatabase.rawQuery(query, null, null);
        if (cursor == null)
            return null;
        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();
        while (! cursor.isAfterLast()){
            AppItem item = cursorToModel(cursor);
            addAppItems.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return addAppItems;
    }

    /**
     * Reads by column position, so indexes 1, 2 and 4 must follow the column order in
     * CREATE_DATABASE; the id and type columns are not copied.
     */
    private AppItem cursorToModel(Cursor cursor){
        AppItem appItem = new AppItem();
        appItem.setName(cursor.getString(1));
        appItem.setName_Package(cursor.getString(2));
        appItem.setEnable_notifi(cursor.getString(4));
        return appItem;
    }
}
