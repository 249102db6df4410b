/*
 * Holds a name, readable as the public field or through getName.
 */
package md.cc.bean;

public class AddressBookBean {
	public String name;

	public String getName() {
		return name;
	}
}
