/*
 * Holds one face-enrolled user record. FaceListActivity shows these in its list and passes the
 * whole object to FaceDetailActivity when its item is clicked.
 */
package md.cc.activity.face.bean;

public class ModianUser {
    public int id;
    public String membername;
    public String verifyface;
    public String showface;
    public String memberid;
    public String mobile;
    public String groupnames;
    public String tag_ids;
    public String nickname;
    public String sex;
    public String birthday;
    public String certtype;
    public String certno;
    public String email;
    public int type;
    public String org_id;
    public String org_id_full;
    public String tag_titles;
    public String updatetime;
    public String createtime;
    public String project_name;
    public String signature;
    public int user_id;
    public String openingsigna;

}
