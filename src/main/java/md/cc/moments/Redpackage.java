/*
 * Plain data holder for one red packet's price, creation time, name, count and type.
 */
package md.cc.moments;

public class Redpackage {
    public double price;
    public String createtime;
    public String name;
    public int number;
    public int type;
}
