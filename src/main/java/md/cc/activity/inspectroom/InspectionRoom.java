/*
 * Data holder for one room's inspection record: label options for normal and abnormal states,
 * string maps obj and room, and the residents. The detail screen stores a Label.value in each
 * resident's state_normal and state_abnormal fields.
 */
package md.cc.activity.inspectroom;

import java.util.HashMap;
import java.util.List;

public class InspectionRoom {

    public List<Label> tag_abnormal;
    public List<Label> tag_normal;
    public HashMap<String, String> obj;
    public HashMap<String, String> room;
    public List<Oldman> oldmanlist;

    public static class Label {
        public String value;
        public String text;
        public String key;
        public int id;
        public int org_id;
        public int deleteflag;
        public int level;
        public int type; //0：正常记录选项，1：异常选择项
        public int indx;
        public int pid;//父id
        public int delete_enable;//是否可以删除，1：可以，0：不可以
    }

    public static class Oldman {
        public String state_normal;
        public String state_abnormal;
        public String areacode;
        public String image;
        public String remark;
        public String realname;
        public String codeText;
        public long id;

        public Oldman(){
            // A resident whose status is never set reads as normal. The detail screen keys both
            // its colouring and its submitted code on this exact text.
            codeText = "正常";
        }
    }
}
