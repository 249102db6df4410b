/*
 * Aggregates a handover screen's data: statistics, the current Schedule, handover lists, users,
 * other groups and notices, plus today's date. The four nested classes are static, so each can be
 * built without a HandOverWork instance.
 */
package md.cc.bean;

import java.util.HashMap;
import java.util.List;

public class HandOverWork {

	public Statistics statistics;
	public Schedule schedule;
	public HashMap<String, String> in_org;
	public List<HandlistBean> handlist;
	public List<UserBean> users;
	public List<HashMap<String, String>> other_group;
	public List<NoticelistBean> noticelist;
	/**
	 * 今天日期
	 */
	public String today_date;

	/**
	 * count_all is a string; the breakdowns are lists of string maps.
	 */
	public static class Statistics {
		public String count_all;
		public List<HashMap<String, String>> listAbility;
		public List<HashMap<String, String>> listGender;
	}

	public static class Schedule {
		public int id;
		public int status;
		public String group_name;
		public int group_id;
		public int shift_user_id;
		public String shift_user;
		public int is_manager;
		public int isleader;
		public int user_id;
		public String start;
		public String end;
		public int schedule_id;
		public String starttime;
		public String endtime;
		public int oneKeyDone;
	}

	/**
	 * Each handover list nests NoticelistBean items, the same type as the top-level noticelist, so
	 * changing that type affects both.
	 */
	public static class HandlistBean {
		public String title;
		public String uid;
		public int not_do;
		public String type;
		public List<NoticelistBean> list;
	}

	public static class NoticelistBean {
		public String bed_area;

		public int id;
		public String name;
		public String sort;
		public int oldman_id;
		public String oldman;
		public int advice_id;
		public int not_do;
		public String value;
		public String time;
		public String voice;
		public String type;
		public String text;
		public int is_notice;
	}
}
