/*
 * Holds one red packet's amount, sender, recipient entries, packet details and a received value.
 */
package md.cc.moments;

import java.util.ArrayList;

import md.cc.bean.UserBean;

public class Redpkg {
	public double money;
	public UserBean sender;
	public ArrayList<RedpkgBean> reds;
	public Redpackage redpkg;
	public int received;
}
