package md.cc.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class Module implements Serializable {

	/**
	 * {"id":"2","number":"011929488","title":"apadmin检验报告","name":"010202",
	 * "subtitle":"zy","type":"1","content":
	 * "index.php?r=labReportm%2Fview%26id=2","isNew":"0","isShare"
	 * :"0","image":"","image_disable":"","status":"1"}
	 */

	public int id;
	/**
	 * The field names follow the keys in the sample JSON above.
	 */
	public String number;// 编号 可为空
	public String title;
	public String subtitle;
	public String name;// 名称 对应APP模块控制器名称 为空 不跳转
	public int type;// 类型 1：平台 2：NCWAP 3：公众服务号
	public String content;// 内容
	public int isNew;// 是否新模块 1：新 0：否
	public int isShare;// 是否可分享 1：是 0：否
	public String image;
	public String image_disable;
	public int status;// 上下架状态 0：下线 1：上线
	public int hasnew;
	public int enabled;// 是否可用 1：是 0：否
	/**
	 * A LinkedHashMap keeps its entries in insertion order when iterated.
	 */
	public LinkedHashMap<String, String> other_params;
}
