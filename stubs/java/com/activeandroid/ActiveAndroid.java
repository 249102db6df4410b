// Small working replacement of the ActiveAndroid ORM's entry point, written for this app: one SQLite database, opened by the Application.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.util.SQLiteUtils;

public final class ActiveAndroid {

    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // The database name is fixed here, while ActiveAndroid reads it from the AA_DB_NAME
        // manifest entry and falls back to Application.db.
        sDatabase = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        SQLiteUtils.clearTables();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sDatabase;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
