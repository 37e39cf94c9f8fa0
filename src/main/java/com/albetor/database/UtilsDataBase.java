/*
 * Holds the table name, the column names and the CREATE TABLE statement shared by the helper and
 * FlashDataSource.
 */
package com.albetor.database;

class UtilsDataBase {

    class FlashAlerts {
        static final String TABLE_NAME = "flashalerts";
        static final String COLUMN_ID = "id";
        static final String COLUMN_NAME = "name";
        static final String COLUMN_NAME_PACKAGE = "package_name";
        static final String COLUMN_TYPE_PACKAGE = "type_package ";
        static final String COLUMN_ENABLE_NOTIFI = "enable_notifi";
    }

    /**
     * The column order here (id, name, package_name, type_package, enable_notifi) fixes the
     * positions that cursorToModel reads, and every column except id must be non-null.
     */
    static final String CREATE_DATABASE = "CREATE TABLE "+FlashAlerts.TABLE_NAME+"("+
            FlashAlerts.COLUMN_ID+" INTEGER PRIMARY KEY autoincrement, "+
            FlashAlerts.COLUMN_NAME+" text not null, "+
            FlashAlerts.COLUMN_NAME_PACKAGE+" text not null, "+
            FlashAlerts.COLUMN_TYPE_PACKAGE +" text not null, "+
            FlashAlerts.COLUMN_ENABLE_NOTIFI+" text not null);";
}
