/*
 * One payment with money, less and total_money as doubles, oldman details as strings, and monthly
 * PayhistoryDetailItem rows.
 */
package md.cc.bean;

import java.util.List;

public class PayhistoryDetail {
	public double money ,less,total_money;
	public String paytime;
	public int id;
	public String oldman_name;
	public String oldman_img;
	public String oldman_gender,oldman_age;
	public String receive_way, receive_person, createtime;
	public List<PayhistoryDetailItem> list;
}
