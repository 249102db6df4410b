/*
 * Holds a doctor account's profile strings, numeric ids, password and access token.
 */
package md.cc.bean;

public class Doctor {
	public String img, realname, module, mobile, letter, letter_full, sign,registtime,id_card;
	public int id, org_id, job, gender;
	public String password, access_token;
}
