/*
 * Oldman summary with drug count, waring and intChecked ints, a type code and a DocAdviceDrug
 * list.
 */
package md.cc.bean;

import java.util.List;

public class OldManDrugUseDetail {
	public int id, age;
	public String realname, gender, image, ability, birth, care_require, areacode;
	public int drug_count;
	public int drug_waring;
	public int intChecked;
	public int type;
	public List<DocAdviceDrug> list;
}
