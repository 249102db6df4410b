/*
 * Holds OldManDrugUseDetail entries plus group, status and times lists, each a list of string
 * maps.
 */
package md.cc.bean;

import java.util.HashMap;
import java.util.List;

public class DrugGroup {
	public List<OldManDrugUseDetail> list;
	public List<HashMap<String, String>> group;
	public List<HashMap<String, String>> status;
	public List<HashMap<String, String>> times;
}
