/*
 * Full oldman record with profile strings, drug and advice counts, a family contact and a label
 * list.
 */
package md.cc.bean;

import java.util.List;

public class OldManDrugManager {

	public int id, drug_waring, enable;
	public int age, local;
	public String realname, mobile, gender, addr, birth, nation, care_require, landline, marry_status, uid, letter,
			letter_full, health, id_card, areacode, ability, image, remark, createtime, status;

	public String live_way;
	public int drug_count, advice_count;
	public OldmanFamily oldmanFamily;
	public List<OldmanLabel> label_list;

	/**
	 * Static nested label type, also reused by OldmanInfo.label_list.
	 */
	public static class OldmanLabel {
		public int id, org_id, status;
		public String name, laber_css;
	}
}
