/*
 * A month's money and less with a selected flag, broken down into static Data items.
 */
package md.cc.bean;

import java.util.List;

public class PrepayDetailItem {
	public double money, less;
	public boolean selected;
	public String month;
	public List<Data> list;

	public static class Data {
		public int id;
		public double money, less;
		public String item;
	}

}
