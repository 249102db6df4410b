/*
 * Stock history line with integer count and stock, plus user, name, unit and time.
 */
package md.cc.bean;

public class Drughistory {
	public int id;
	public String user_name, name, unit, createtime;
	public int count, stock;

}
