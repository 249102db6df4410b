/*
 * Holds one user's basic contact fields.
 */
package md.cc.activity.face.bean;

public class ChoiceUser {
    public String gender;
    public int id;
    public String mobile;
    public String name;
    public String other;
}
