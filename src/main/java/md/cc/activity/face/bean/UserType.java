/*
 * A user type; FaceListActivity shows title and filters by value, where 0 means all.
 */
package md.cc.activity.face.bean;

public class UserType {
    public int value;
    public String title;
}
