// Small working replacement of the ActiveAndroid ORM's SQLiteUtils, written for this app: tables of Model classes, raw SQL and cursors to objects.
package com.activeandroid.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SQLiteUtils {

    private static final Set<Class<?>> sTables = new HashSet<>();

    private SQLiteUtils() {
    }

    public static void execSql(String sql) {
        ActiveAndroid.getDatabase().execSQL(sql);
    }

    public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] selectionArgs) {
        Cursor cursor = open(type).rawQuery(sql, selectionArgs);
        try {
            return processCursor(type, cursor);
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> processCursor(Class<? extends Model> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Each row gets a new object here, while ActiveAndroid first looks in its entity cache
            // and reuses the object already loaded for that id.
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.loadFromCursor(cursor);
                list.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * The database, with the type's table created on first use.
     */
    public static SQLiteDatabase open(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (sTables) {
            // Tables are made here the first time each type is used, while ActiveAndroid creates
            // every model's table when the database itself is created.
            if (!sTables.contains(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type))
                        .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : getColumns(type)) {
                    sql.append(", \"").append(getColumnName(field)).append("\" ").append(getSqlType(field.getType()));
                }
                db.execSQL(sql.append(')').toString());
                sTables.add(type);
            }
        }
        return db;
    }

    public static void clearTables() {
        synchronized (sTables) {
            sTables.clear();
        }
    }

    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    public static List<Field> getColumns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static String getColumnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    private static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return type == byte[].class ? "BLOB" : "TEXT";
    }
}
