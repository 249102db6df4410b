package md.cc.bean.statistics;

/**
 * 储备金 详情  数据封装类
 */

public class PrestoreIncomeDetail {
    public int age;  //老人信息
    public String birth, realname, gender, image;  //老人信息
    public String paytime, money, receive_person, receive_way;
    /**
     * status is an int code; only 1 and 2 are described.
     */
    public int status;    //状态 1未收款 2已收款


}
