/*
 * Caches values as JSON strings in CacheDataBean rows keyed by a string, stored through HuiDb, and
 * turns them back into objects with Gson. Both write overloads go through update, which overwrites
 * the first row found for the key or saves a new one; both reads use the first row whose value is
 * non-null.
 */
package md.cc.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.l1512.frame.enter.HuiDb;

import java.util.ArrayList;
import java.util.List;

import md.cc.bean.CacheDataBean;

/**
 * 缓存数据助手类(JSON字符串转JavaBean)
 */

public class CacheDataHelper {
    private final static String TAG = "CacheDataHelper";
    /**
     * 删除缓存实体
     * @param key
     */
    public static void deleteByKey(String key){
        HuiDb.getInstance().deleteByWhere(CacheDataBean.class,"key = ?",key);
    }

    /**
     * 查询缓存实体
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T findObjByKey(String key, Class<T> clazz){
        List<CacheDataBean> list = HuiDb.getInstance().findByWhere(CacheDataBean.class
                ,"key = ?",key);
        String jsonStr = null;
        // If every matching row has a null value, jsonStr stays null and Gson returns null.
        if(list != null && !list.isEmpty()){
            Log.d(TAG, "findObjByKey list size： " + list.size());
            for(CacheDataBean bean: list){
                jsonStr = bean.getValue();
                if(jsonStr != null)
                    break;
            }
            Gson gson = new Gson();
            return gson.fromJson(jsonStr,clazz);
        }
        return null;
    }



    /**
     * 查询缓存实体列表(需自定义TypeToken相应的json字符串)
     * @param key
     * @param listToken
     * @param <T>
     * @return
     */
    public static <T> List<T> findListByKey(String key, TypeToken<List<T>> listToken){
        List<CacheDataBean> list = HuiDb.getInstance().findByWhere(CacheDataBean.class
                ,"key = ?",key);
        String jsonStr = null;
        if(list != null && !list.isEmpty()){
            Log.d(TAG, "findListByKey list size： " + list.size());
            for(CacheDataBean bean: list){
                jsonStr = bean.getValue();
                if(jsonStr != null)
                    break;
            }
            Gson gson = new Gson();
            // The TypeToken carries the element type, which a plain Class cannot express for a
            // List.
            return gson.fromJson(jsonStr, listToken.getType());
        }
        // A missing key gives an empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * 更新缓存实体
     */
    public static <T> void updateByKey(String key, T data){
        // Null data leaves any existing entry untouched.
        if(data == null)
            return;
        Gson gson = new Gson();
        update(key,gson.toJson(data));
    }

    /**
     * 更新缓存实体列表
     * @param list
     */
    public static <T> void updateByKey(String key,List<T> list){
        // A List argument resolves to this overload; it serializes the same way as the generic
        // one.
        if(list == null)
            return;
        Gson gson = new Gson();
        update(key,gson.toJson(list));
    }

    private static void update(String key, String val){
        List<CacheDataBean> beanList = HuiDb.getInstance().findByWhere(CacheDataBean.class
                ,"key = ?",key);
        if(beanList != null && !beanList.isEmpty()){
            // Only the first row for the key is updated; further rows with the same key are left
            // as they are.
            CacheDataBean dataBean = beanList.get(0);
            dataBean.setKey(key);
            dataBean.setValue(val);
            HuiDb.getInstance().updateOne(dataBean);
        }else{
            CacheDataBean dataBean = new CacheDataBean(key,val);
            HuiDb.getInstance().save(dataBean);
        }
    }
}
