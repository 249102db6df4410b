/*
 * A tag; FaceListActivity filters by id and shows title.
 */
package md.cc.activity.face.bean;

public class ModianTag {
    public int id;
    public String _tablename;
    public String project_name;
    public String img;
    public String org_id;
    public String title;
}
