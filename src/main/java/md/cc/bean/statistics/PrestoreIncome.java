package md.cc.bean.statistics;

import java.util.HashMap;
import java.util.List;

/**
 * 储备金管理 全年收款  数据封装类
 */

public class PrestoreIncome {
    public String year, money, monty_unpaid; //年份  实收金额  未收金额
    /**
     * A list of small maps keeps the months in the order received.
     */
    public List<HashMap<String, String>> monthMoney;  //这里的键值对，key是月份 值是金额
}
