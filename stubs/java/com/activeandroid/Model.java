// Small working replacement of the ActiveAndroid ORM's Model, written for this app: an object stored as one row of its class's table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row the first time, updates it after; returns the row id.
     */
    public final long save() {
        SQLiteDatabase db = SQLiteUtils.open(getClass());
        String table = SQLiteUtils.getTableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : SQLiteUtils.getColumns(getClass())) {
                String name = SQLiteUtils.getColumnName(field);
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else {
                    // Any other value is stored as its toString() text, so a field holding a
                    // related Model gets text here, while ActiveAndroid stores the related Model's
                    // id.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = db.insert(table, null, values);
        } else {
            db.update(table, values, "Id = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * Fills this object from the cursor's current row; columns the cursor lacks are left as they are.
     */
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("Id");
        if (idIndex >= 0) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Field field : SQLiteUtils.getColumns(getClass())) {
                int i = cursor.getColumnIndex(SQLiteUtils.getColumnName(field));
                if (i < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(i)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(i) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(this, cursor.getFloat(i));
                } else if (type == double.class || type == Double.class) {
                    field.set(this, cursor.getDouble(i));
                } else if (type == byte[].class) {
                    field.set(this, cursor.getBlob(i));
                } else {
                    field.set(this, cursor.getString(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id = ?", id).executeSingle();
    }

    public static void delete(Class<? extends Model> type, long id) {
        new Delete().from(type).where("Id = ?", id).execute();
    }
}
