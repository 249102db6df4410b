/*
 * One prepayment with money, oldman_deposit, less and oldman_money as doubles, in and out times,
 * and monthly PrepayDetailItem rows.
 */
package md.cc.bean;

import java.util.List;

public class PrepayDetail {
	public int id, oldman_age;
	public String oldman_name;
	public String oldman_img;
	public String oldman_gender;
	public String in_time, out_time;
	public double money, oldman_deposit, less, oldman_money;
	public List<PrepayDetailItem> list;
	public String paytime;
}
