/*
 * Serializable home screen bundle holding a message, user, organization, config and module list.
 */
package md.cc.bean;

import java.io.Serializable;
import java.util.List;

import md.cc.moments.ConfigBean;

public class HomeModule implements Serializable {
	public MessageBean message;
	public UserBean userinfo;
	public OrgBean org;
	public ConfigBean config;

	public List<Module> module;

	/**
	 * Inside HomeModule, this nested class shadows the top-level md.cc.bean.MessageBean.
	 */
	public static class MessageBean {

		public int id;
		public int hasnew;
		public String title;
		public String content;
		public String createtime;

	}

}
