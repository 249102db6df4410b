/*
 * Wraps one page of users; FaceListActivity treats a null dataList as the last page.
 */
package md.cc.activity.face.bean;

import java.util.List;

public class ModianData {
    public List<ModianUser> dataList;
}
