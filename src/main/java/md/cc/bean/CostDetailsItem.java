/*
 * Holds one text and value pair, both kept as strings.
 */
package md.cc.bean;

public class CostDetailsItem {
	public String text;
	public String value;
}
