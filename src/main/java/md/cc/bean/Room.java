/*
 * Room with bed totals as ints and price fields as strings.
 */
package md.cc.bean;

public class Room {

	public String floor;
	public int id;
	public String name;
	public int all_bed;
	public int used_bed;
	public String type;
	public String price;
	public String price_per;
}
