package md.cc.bean;

public class OldmanFamily {

	/**
	 * id : 1 oldman_id : 1 realname : 敬老院老人 mobile : gender : 1 addr : 浦东新区 relation : 9999
	 * 
	 */

	public int id, oldman_id, relation;
	/**
	 * relation is an int code and relationText its text form; nothing here keeps them in
	 * agreement.
	 */
	public String realname, mobile, gender, addr, relationText;
}
