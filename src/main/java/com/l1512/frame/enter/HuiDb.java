/*
 * Wraps ActiveAndroid's Model, Select, Delete and SQLiteUtils so callers can save, query, delete
 * and count rows through a single shared instance. List saves and list updates both go through
 * updateList, which runs them in one transaction. The query helpers build a Select with optional
 * where, limit and offset clauses.
 */
package com.l1512.frame.enter;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 操作数据库更方便
 */
public class HuiDb {

    private static HuiDb instance = null;

    private HuiDb() {
    }

    public static HuiDb getInstance() {
        if (instance == null) {
            synchronized (HuiDb.class) {
                if (instance == null) {
                    instance = new HuiDb();
                }
            }
        }
        return instance;
    }

    /**
     * 保存数据
     */
    public <T extends Model> long save(T object) {
        // Returns the result of Model.save, which in ActiveAndroid is the row id.
        return object.save();
    }

    /**
     * 保存数据列表
     */
    public <T extends Model> void saveList(List<T> objects) {
        if (objects == null || objects.size() == 0)
            return;
        // Uses updateList, so the whole list is saved in one transaction.
        updateList(objects);
    }

    /**
     * 获得所有数据
     */
    public <T extends Model> List<T> findAll(Class<T> type) {
        return new Select().from(type).execute();
    }

    /**
     * 获得某条数据
     */
    public <T extends Model, K> T findOne(Class<T> type, K id) {
        if (id == null) {
            throw new RuntimeException("没有id");
        }
        // id must be a Long at runtime, because of the cast; a null id is rejected above.
        return Model.load(type, (Long) id);
    }

    /**
     * 获取某一条数据
     */
    public <T extends Model> T findPosition(Class<T> type, int index) {
        // Treats index as the offset and asks for a single row, returning null past the end of the
        // table.
        List<T> list = findLimit(type, index, 1);
        T t = null;
        if (list.size() > 0) {
            t = list.get(0);
        }
        return t;
    }


    /**
     * 获取分段数据
     *
     * @param type  对象
     * @param offset 起始位置
     * @param limit 数量
     */
    public <T extends Model> List<T> findLimit(Class<T> type, int offset, int limit) {
        return new Select().from(type).limit(limit).offset(offset).execute();
    }

    /**
     * 获取某些数据
     */
    public <T extends Model> List<T> findLimit(Class<T> tableClass, int offset, int limit, String where, Object... whereArgs) {
        if (HuiToolUtils.isBlank(where)) {
            throw new RuntimeException("where 不能为空");
        }
        return new Select().from(tableClass).where(where, whereArgs).limit(limit).offset(offset).execute();
    }

    /**
     * Any query error is shown and an empty list is returned instead, so callers never get null.
     */
    public <T extends Model> List<T> findByWhere(Class<T> tableClass, String where, Object... whereArgs) {
        List<T> objects = null;
        try {
            return new Select().from(tableClass).where(where, whereArgs).execute();
        } catch (Exception e) {
            HuiComments.showError(e);
            objects = new ArrayList<T>();
        }
        return objects;
    }


    /**
     * 从sql获取数据
     */
    public <T extends Model> List<T> findBySql(Class<T> type, String sql) {
        return SQLiteUtils.rawQuery(type, sql, null);
    }

    /**
     * 通过一个id值来删除数据
     */
    public <T extends Model> void deleteOne(Class<T> type, long id) {
        Model.delete(type, id);
    }

    /**
     * 通过某个数据来删除数据下
     */
    public <T extends Model> void deleteOne(T object) {
        // Uses the object's runtime class and its id, so it deletes the matching row in that
        // model's table.
        Model.delete((Class<? extends Model>) object.getClass(), object.getId());
    }

    /**
     * 删除多条数据
     */
    public <T extends Model> void deleteList(List<T> objects) {
        // Each row is deleted on its own, without a shared transaction.
        for (T t : objects) {
            deleteOne(t);
        }
    }

    /**
     * 删除一个表
     */
    public <T extends Model> void deleteAll(Class<T> type) {
        new Delete().from(type).execute();
    }

    /**
     * 通过一个条件删除
     *
     * @param where     sql 的name,sex
     * @param whereArgs sql的?
     */
    public <T extends Model> void deleteByWhere(Class<T> type, String where, Object... whereArgs) {
        new Delete().from(type).where(where, whereArgs).execute();
    }

    /**
     * 更新一条数据
     */
    public <T extends Model> void updateOne(T object) {
        object.save();
    }

    /**
     * 更新多条数据
     */
    public <T extends Model> void updateList(List<T> objects) {
        if (objects == null || objects.size() == 0)
            return;
        // setTransactionSuccessful is reached only after every save. If any save throws,
        // endTransaction in finally ends the transaction without it being marked successful, so
        // none of the saves are kept.
        ActiveAndroid.beginTransaction();
        try {
            for (T t : objects) {
                updateOne(t);
            }
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 执行sql
     */
    public void excuteSql(String sql) {
        SQLiteUtils.execSql(sql);
    }

    /**
     * 统计数据
     */
    public long count(Class<? extends Model> type) {
        return new Select().from(type).count();
    }

}
