package md.cc.bean.statistics;

/**
 * 储备金查看的的详情 数据封装类
 */

public class PrestoreDetail {
    public int age;  //老人信息
    public String birth, realname, gender, image;  //老人信息
    /**
     * Money is kept as a string, so any arithmetic needs explicit parsing.
     */
    public String money, payway;
    public String add_name, recorddate; //备注人  时间
}
