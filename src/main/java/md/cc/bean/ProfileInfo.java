/*
 * Serializable staff profile, mostly strings, with duty and money ints; UserBean embeds it.
 */
package md.cc.bean;

import java.io.Serializable;

public class ProfileInfo implements Serializable {
	public String out_time, idCard, birth, join_time, duty_time, office, department_name, addr, email, depart_ids;
	public int duty, money;
}
