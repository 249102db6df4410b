// Small working replacement of the ActiveAndroid ORM's From, written for this app: where, limit and offset, values bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<String> mArgs = new ArrayList<>();
    private Integer mLimit;
    private Integer mOffset;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        if (args != null) {
            for (Object arg : args) {
                mArgs.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
            }
        }
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        mOffset = offset;
        return this;
    }

    /**
     * The rows as objects; a Delete removes the rows and returns null.
     */
    public <T extends Model> List<T> execute() {
        String table = SQLiteUtils.getTableName(mType);
        // A Delete here only removes the matching rows and returns null. ActiveAndroid also
        // notifies the content resolver that the table changed; this stub sends no such notice, so
        // observers of the table are not told.
        if (mDelete) {
            SQLiteUtils.open(mType).delete(table, mWhere, mArgs.toArray(new String[0]));
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table).append(whereSql());
        List<String> args = new ArrayList<>(mArgs);
        if (mLimit != null) {
            sql.append(" LIMIT ?");
            args.add(String.valueOf(mLimit));
        }
        if (mOffset != null) {
            sql.append(" OFFSET ?");
            args.add(String.valueOf(mOffset));
        }
        return SQLiteUtils.rawQuery(mType, sql.toString(), args.toArray(new String[0]));
    }

    public <T extends Model> T executeSingle() {
        mLimit = 1;
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        Cursor cursor = SQLiteUtils.open(mType).rawQuery("SELECT COUNT(*) FROM " + SQLiteUtils.getTableName(mType) + whereSql(),
                mArgs.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String whereSql() {
        return mWhere == null ? "" : " WHERE " + mWhere;
    }
}
