/*
 * Holds history totals, counts and entry lists for both received and sent sides; the counts are
 * strings and the totals are doubles.
 */
package md.cc.moments;

import java.util.ArrayList;

public class RedpkgHistory {
	public double 	reds_receive_totals;
	public String reds_receive_count;
	public ArrayList<Reds> reds_receive;
	/**
	 * Shared entry type for both the received and the sent lists.
	 */
	public static class Reds {
		public double price;
		public String time;
		public String fullname;
		public int type;
	}
	public double reds_send_totals;
	public String reds_send_count;
	public ArrayList<Reds> reds_send;
	
}
