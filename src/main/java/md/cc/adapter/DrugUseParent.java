/*
 * Groups one date with the medication history records listed under it.
 */
package md.cc.adapter;

import java.util.ArrayList;

import md.cc.bean.DrugHistoryResult;

/**
 * 用药记录,父类包含日期和子类
 */
public class DrugUseParent {

    public String date;

    public ArrayList<DrugHistoryResult> list;
}
