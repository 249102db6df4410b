/*
 * Weather record for one date with picture URLs, temperature as a string and IndexBean entries.
 */
package md.cc.bean;

import java.util.List;

public class Weather {

	public String date;
	public String wind;
	public String weather;
	public String dayPictureUrl;
	public String nightPictureUrl;
	public String temperature;
	public List<IndexBean> index;

	/**
	 * Static nested index entry with four string fields.
	 */
	public static class IndexBean {
		public String title;
		public String zs;
		public String des;
		public String tipt;

	}


}
