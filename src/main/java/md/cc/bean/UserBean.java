/*
 * Serializable user account with profile strings, org lists, an embedded ProfileInfo, a permission
 * string and money.
 */
package md.cc.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {
	public String img, realname, module, mobile, letter, letter_full, sign, logintime, registtime, currentdate, fullname,
			access_token, image;
	/** 联动号码 */
	public String mobile_union;
	public int editable;
	public List<OrgItem> otherlist;
	/**
	 * A second OrgItem list, kept separate from otherlist.
	 */
	public List<OrgItem> otherUnionList;
	public String orgname;

	public ProfileInfo profileInfo;

	/**
	 * Leaves every field at its default: null, 0 or 0.0.
	 */
	public UserBean() {
	}

	public int id, org_id, gender, status;
	public String password;
	/** 是否拥有所有模块的权限 */
	public String all_module;
	public double money;
}
