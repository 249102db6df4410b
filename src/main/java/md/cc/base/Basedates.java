/*
 * Plain data holder for one base-data record: its areas hold titled children with integer ids and
 * counts, alongside body strings and a title.
 */
package md.cc.base;

import java.util.List;

public class Basedates {

    public List<Data> area;
    public List<String> body;
    public String title;
    public String args;
    public String type;

    public class Data {
        public String id;
        public String title;
        public List<SubData> children;
    }

    public class SubData {
        public int id;
        public String title;
        public int count;
    }
}
