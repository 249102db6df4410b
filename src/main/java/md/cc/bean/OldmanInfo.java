/*
 * Bundles an OldManDrugManager record, string map rows, family entries and the shared label type
 * list.
 */
package md.cc.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class OldmanInfo {
	public OldManDrugManager oldman;
	public List<LinkedHashMap<String, String>> list;
	public List<OldmanFamily> family;
	public List<OldManDrugManager.OldmanLabel> label_list;

}
