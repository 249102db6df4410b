/*
 * Drug entry with prices and money as doubles, stock as an int, and dates such as exp kept as
 * strings.
 */
package md.cc.bean;

public class Drug {
	public int id;
	public String name, img, use_per, spec, type, unit, packages;
	public double in_price, out_price;
	public String use_way;
	public int user_id, stock, deleteflag;
	public String exp, barcode, createtime, pdate;

	public String sort, letter;
	public String letter_full;
	public double money;
}
