/*
 * Titled list of Building entries, each holding its rooms.
 */
package md.cc.bean;

import java.util.List;

public class RoomManager {
	public String title;
	public List<Building> list;
}
