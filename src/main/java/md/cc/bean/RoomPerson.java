/*
 * One bed's occupant, with user id, status, bed name and profile strings.
 */
package md.cc.bean;

public class RoomPerson {
	public int user_id, status;
	public String bed_name, user_name, type, user_img, user_birth, user_gender;

}
