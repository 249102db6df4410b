/*
 * Occupant details for a room: user id, name, ability, image, birth and gender.
 */
package md.cc.bean;

public class RoomDetail {
	public int user_id, id;
	public String user_name, user_ability, user_img, updatetime, user_birth, user_gender, name;
}
