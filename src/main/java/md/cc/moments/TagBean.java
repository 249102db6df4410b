/*
 * Holds one tag's id, unit and name; it is Serializable.
 */
package md.cc.moments;

import java.io.Serializable;

public class TagBean implements Serializable{
	public int id,unit;
	public String  name;
}
