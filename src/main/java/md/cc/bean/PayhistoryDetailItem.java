/*
 * One month's row with a times count and money and less doubles.
 */
package md.cc.bean;

public class PayhistoryDetailItem {
	public int times;
	public String month;
	public double money,less;

}
