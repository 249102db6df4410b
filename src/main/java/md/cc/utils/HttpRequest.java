/*
 * Builds request descriptors for a remote care-service backend. Each static builder returns a
 * parameter map whose first entry is keyed by the base address string itself and holds the full
 * endpoint address, followed by the form fields for that call. Every HashMap named in this file is
 * the nested class, a string-to-string LinkedHashMap that drops null or empty values and turns
 * numbers into decimal text, so int, long and String arguments all end up as strings in insertion
 * order. Base addresses come from system properties with built-in defaults, and most builders read
 * URL on every call. The hardware builders key their entry by Hardware_URL instead, and a few
 * methods return finished address strings rather than maps.
 */
package md.cc.utils;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * The base addresses are public static fields read once, when the class initializes, from the
 * system properties md.cc.url, md.cc.hardware_url and md.cc.files_url. IMAGEURL, IMAGE_UPLOAD,
 * BEONDUTY and SITE are concatenated from URL at that same moment, because static fields
 * initialize in textual order after URL. Reassigning URL later therefore changes the map builders,
 * which read URL on each call, but not those four derived addresses. XMF_DOWN is a fixed constant
 * that does not depend on URL.
 */
public class HttpRequest {


	/**
	 * 登录地址
	 */
	public static String URL = System.getProperty("md.cc.url", "https://www.service.example");

	/**
	 * 下载地址
	 */
	public static final String XMF_DOWN="http://download.service.example/f/d/";

	/**
	 * 硬件地址
	 */
	public static String Hardware_URL = System.getProperty("md.cc.hardware_url", "https://hardware.service.example/business/");
	/**
	 * 知识库、会议记录的图片地址
	 */
	public static String FILES_URL = System.getProperty("md.cc.files_url", "http://files.example/f/d/");
	/**
	 * 图片地址
	 */
	public static String IMAGEURL = URL+"/f/d/";
	/**
	 * 头像上传地址
	 */
	public final static String IMAGE_UPLOAD = URL+"/f/u/";
	/**
	 * 值班表
	 */
	public final static String BEONDUTY = URL+"/admin/cloud/h5/dutySheet?access_token=";

	/**
	 * 新闻地址
	 */
	public final static String SITE = URL+"/admin/cloud/weixin/site/";

	/**
	 * 登录
	 *
	 * @param mobile
	 * @param password
	 * @return
	 */
	public static HashMap login(String mobile, String password) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/user/login");
		map.put("mobile", mobile);
		map.put("password", password);
		return map;
	}

	/**------------------------PC端登录 start----------------------------------------**/

	public static HashMap loginPC(String mobile, String password,String uuid){

		// Same shape as login plus the uuid field. cancelLoginPC below sends only a uuid to the
		// matching cancel path.
		HashMap map=new HashMap();
		map.put(URL,URL+"/admin/login/LoginPC");
		map.put("mobile",mobile);
		map.put("password",password);
		map.put("uuid",uuid);

		return map;
	}

	/**
	 * 取消PC端登录
	 *
	 * @param uuid
	 * @return
	 */
	public static HashMap cancelLoginPC(String uuid){
		// Only the uuid travels. A null or empty uuid is dropped, which leaves a map holding
		// nothing but the endpoint entry.
		HashMap map=new HashMap();
		map.put(URL,URL+"/admin/login/cancelLoginPC");
		map.put("uuid",uuid);

		return  map;
	}

	/**------------------------PC端登录 end----------------------------------------------**/
	/**
	 * 查询更版历史
	 */
	public static HashMap findHistoryVersions(int page){
		// The int page goes through the long overload of put and is stored as text, so page 0
		// becomes "0" and is kept. os is always the literal "android".
		HashMap map=new HashMap();
		map.put(URL,URL+"/service/versionhistory/findHistoryVersions");
		map.put("page",page);
		map.put("os","android");
		return map;
	}

	public static String getVersionhistoryUrl(String version){
		// Returns a plain address rather than a map, built by string concatenation without
		// encoding. The version is appended only when TextUtils reports it non-empty: "2.1" gives
		// URL + "/admin/appupdate/showUpdate?os=android&version=2.1", while null or "" leaves only
		// the os parameter.
		String url=URL+"/admin/appupdate/showUpdate?os=android";
		if(!TextUtils.isEmpty(version)){
			url+="&version="+version;
		}
		return url;
	}
	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 * @return
	 */
	public static HashMap user_sendcode(String mobile) {
		// This one-argument overload posts to the family path. The overload taking way posts to
		// the service path, so the two share a name but reach different endpoints.
		HashMap map = new HashMap();
		map.put(URL, URL + "/family/user/sendcode");
		map.put("mobile", mobile);
		return map;
	}/**
	 * 发送验证码 新
	 *
	 * @param mobile
	 * @return
	 */
	public static HashMap user_sendcode(String mobile,int way) {
		// way is an int and passes through the long put, so it is always present as text, even
		// when it is zero.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/user/sendcode");
		map.put("mobile", mobile);
		map.put("way", way);
		return map;
	}

	/**
	 * 验证验证码
	 *
	 * @return
	 */
	public static HashMap user_checkcode(String mobile, String code) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/user/checkcode");
		map.put("mobile", mobile);
		map.put("code", code);
		return map;
	}

	/**
	 * 修改密码
	 *
	 * @return
	 */
	public static HashMap user_resetpassword(String mobile, String password, String code) {
		// Fields go in as mobile, code, password, and that is the order they iterate in the
		// returned map. The password argument comes second in the signature but is inserted last.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/user/resetpassword");
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("password", password);
		return map;
	}

	/**
	 * 服药通知
	 *
	 * @return
	 */
	public static HashMap task_drugnotuse(String id, int type) {
		// id is a String and vanishes when null or empty, while type is an int and is always sent.
		// The one-argument overload below reaches a different path entirely.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task/drugnotuse");
		map.put("id", id);
		map.put("type", type);
		return map;
	}

	/**
	 * 服药推送 新 列表
	 *
	 * @return
	 */
	public static HashMap task_drugnotuse(String service_id) {
		// Unlike the two-argument overload, this one reaches task_v2/onekeylist. It always asks
		// for the first page, because 1L is stored as "1".
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/onekeylist");
		map.put("service_id", service_id);
		map.put("page", 1L);
		return map;
	}
	/**
	 * 服药推送 新
	 *
	 * @return
	 */
	public static HashMap task_onekeyfun() {
		// Carries no fields, so the returned map has exactly one entry, the endpoint.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/onekeyfun");
		return map;
	}

	/**
	 * 用药排班列表信息
	 *
	 * @param shift_id
	 * @return
	 */
	public static HashMap onekeyoldmanlist(String shift_id, String bedgroup_id, String schedule_date) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/onekeyoldmanlist");
		map.put("shift_id", shift_id);
		map.put("bedgroup_id", bedgroup_id);
		map.put("schedule_date", schedule_date);
		return map;
	}
	/**
	 * 用药排班的排班执行
	 *
	 * @param shift_id
	 * @return
	 */
	public static HashMap onekeyoperate(String shift_id, String bedgroup_id, String schedule_date, String oldman_ids) {
		// Takes the same shift, bed-group and date selectors as onekeyoldmanlist, plus oldman_ids.
		// Any selector that is null or empty is omitted, not sent blank.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/onekeyoperate");
		map.put("shift_id", shift_id);
		map.put("bedgroup_id", bedgroup_id);
		map.put("schedule_date", schedule_date);
		map.put("oldman_ids", oldman_ids);
		return map;
	}

	/**
	 * 排班列表
	 *
	 * @param shift_id
	 * @param page
	 * @return
	 */
	public static HashMap task_v2_oldmanlist(String shift_id, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmanlist");
		map.put("key", shift_id);
		map.put("page", page);
		return map;
	}
	/**
	 * 新排班列表
	 *
	 * @return
	 */
	public static HashMap schedule_shifts(int page) {
		// page is always sent, because ints are converted to text and never come out empty.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/schedule_shifts");
		map.put("page", page);
		return map;
	}
	/**
	 * 新排班设置获取当前月
	 *
	 * @return
	 */
	public static HashMap schedule_months() {
		// Has no parameters, so only the endpoint entry is present.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/schedule_months");
		return map;
	}
	/**
	 * 根据当前月获取设置列表
	 *
	 * @return
	 */
	public static HashMap schedule_months_days(String month) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/schedule_months_days");
		map.put("month", month);
		return map;
	}

	/**
	 * 老人排班任务列表
	 *
	 * @return
	 */
	public static HashMap oldmantasklist(int type, String id, String shift_id, String schedule_date, int onekeytask) {
		// The type argument is sent under the key status. The three int values (status,
		// oldman_id's sibling onekeytask and the status itself) always appear, whereas a null or
		// empty id, shift_id or schedule_date is dropped.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/oldmantasklist");
		map.put("status", type);
		map.put("oldman_id", id);
		map.put("shift_id", shift_id);
		map.put("schedule_date", schedule_date);
		map.put("onekeytask", onekeytask);

		return map;
	}

	/**
	 * 添加移动排班日期
	 * @param oldman_id
	 * @param shift_id
	 * @param content
	 * @return
     */
	public static HashMap oldmantasksubmit(String oldman_id,String shift_id,String content) {
		// oldmantasksubmit and oldmantask_cancel send an identical field set and differ only in
		// path. The ids and content are all Strings, so each is omitted when empty.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/oldmantasksubmit");
		map.put("oldman_id", oldman_id);
		map.put("shift_id", shift_id);
		map.put("content",content);
		return map;
	}
	/**
	 * 取消移动排班日期
	 * @param oldman_id
	 * @param shift_id
	 * @param content
	 * @return
	 */
	public static HashMap oldmantask_cancel(String oldman_id,String shift_id,String content) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/oldmantask_cancel");
		map.put("oldman_id", oldman_id);
		map.put("shift_id", shift_id);
		map.put("content",content);
		return map;
	}

	/**
	 * 服药推送的执行
	 *
	 * @param ids
	 * @return
	 */
	public static HashMap task_onekeyoperate(String ids) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/onekeyoperate");
		map.put("service_id", ids);
		return map;
	}

	/**
	 * 服药的
	 *
	 * @return
	 */
	public static HashMap task_oldmantaskoperate(String ids, int operate, int visible, int donecount, String doneremark, String donevoice, String doneimage, String doneviode, String time, String voicelength, String videoimage) {
		// Eleven arguments map to eleven form keys. The text and media fields are Strings and
		// vanish when null or empty. operate, visible and donecount are ints and are always sent,
		// so a zero donecount still appears as "0".
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task/oldmantaskoperate");
		map.put("ids", ids);//id,多个逗号分割
		map.put("operate", operate);//执行状态


		map.put("visible", visible);//是否可见

		map.put("donecount", donecount);//执行条数

		map.put("doneremark", doneremark);//执行内容

		map.put("donevoice", donevoice);//音频

		map.put("doneimage", doneimage);//执行图片

		map.put("donevideo", doneviode);//视频

		map.put("time", time);

		map.put("voicelength", voicelength);
		map.put("videoimage", videoimage);
		return map;
	}
	/**
	 * 服药的
	 *
	 * @return
	 */
	public static HashMap task_oldmantaskoperate(String content) {
		// This overload targets task_v2 rather than task, and carries the whole submission as a
		// single content string.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmantaskoperate");
		map.put("content", content);
		return map;
	}

	/**
	 * 任务执行列表
	 *
	 * @param oldman_id
	 * @param status
	 * @param page
	 * @return
	 */
	public static HashMap task_oldmantasklist(int oldman_id, int status, int page) {
		// All three arguments are ints, so every field is present. oldman_id 5, status 0 and page
		// 1 yield "5", "0" and "1".
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task/oldmantasklist");
		map.put("oldman_id", oldman_id);
		map.put("status", status);
		map.put("page", page);
		return map;
	}

	public static HashMap task_oldmantasklist(int oldman_id, int status, int page,String start_time,String end_time) {
			// The five-argument overload reaches task_v2/oldmantasklist and adds a time window. If
			// start_time or end_time is null or empty, that key is omitted, leaving the same
			// fields as the three-argument form but sent to the v2 path.
			HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmantasklist");
		map.put("oldman_id", oldman_id);
		map.put("status", status);
		map.put("start_time", start_time);
		map.put("end_time", end_time);
		map.put("page", page);
		return map;
	}

	/**
	 * 历史任务
	 *
	 * @param oldman_id
	 * @param start_time
	 * @param end_time
	 * @return
	 */
	public static HashMap oldmantaskhistory(int oldman_id,String start_time,String end_time) {
			// oldman_id is always sent. Either end of the window drops out when it is empty.
			HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmantaskhistory");
		map.put("oldman_id", oldman_id);
		map.put("start_time", start_time);
		map.put("end_time", end_time);
		return map;
	}


	/**
	 * 缴费列表
	 *
	 * @param page
	 * @return
	 */
	public static HashMap payment_prepay(int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/prepay");
		map.put("page", page);
		return map;
	}

	/**
	 * 缴费
	 *
	 * @return
	 */
	public static HashMap payment_pay(int oldman_id, String month, String money, String less, String remark, String receive_way) {
		// money and less arrive as text, so an empty less is dropped from the request rather than
		// sent as zero. oldman_id is the only field guaranteed to be present.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/pay");
		map.put("oldman_id", oldman_id);
		map.put("month", month);
		map.put("money", money);
		map.put("less", less);
		map.put("remark", remark);
		map.put("receive_way", receive_way);
		return map;
	}

	/**
	 * 缴费详情
	 *
	 * @return
	 */
	public static HashMap payment_predetail(int pay_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/predetail");
		map.put("id", pay_id);
		return map;
	}
	/**
	 * 老人详情
	 *
	 * @return
	 */
	public static String oldman_webInfo(String access_token,int id, int type) {
		// Builds a full query string by concatenation, with no encoding. For id 12 and type 1 the
		// result is URL + "/service/oldman/webInfo?access_token=" + token +
		// "&oldman_id=12&type=1". A null token becomes the text "null" inside the address.
		return URL + "/service/oldman/webInfo?access_token="+access_token+"&oldman_id="+id + "&type="+type;
	}

	/**
	 * 缴费历史详情
	 *
	 * @return
	 */
	public static HashMap payment_historydetail(int pay_id) {
		HashMap map = new HashMap();
		// Same shape as payment_predetail, but aimed at the history detail path. The record id
		// goes out under id in both.
		map.put(URL, URL + "/service/payment/historydetail");
		map.put("id", pay_id);
		return map;
	}


	/**
	 * 支付历史
	 *
	 * @return
	 */
	public static HashMap payment_payhistory(String key, String month, int oldman_id, int page) {
		// page is inserted first here, so it leads the fields in iteration order. An empty key or
		// month is dropped.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/payhistory");
		map.put("page", page);
		map.put("key", key);
		map.put("month", month);
		map.put("oldman_id", oldman_id);
		return map;
	}

	/**
	 * 新增缴费
	 *
	 * @return
	 */
	public static HashMap payment_addItem(int oldman_id, int id, String item, String less, String money, String month) {
		// Concatenating less and money with "" turns a null into the text "null". Unlike the other
		// String fields, these two are therefore never dropped for null, though an empty string
		// still is.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/addItem");
		map.put("oldman_id", oldman_id);
		map.put("id", id);
		map.put("item", item);
		map.put("less", less + "");
		map.put("money", money + "");
		map.put("month", month);
		return map;
	}

	/**
	 * 缴费详情
	 *
	 * @return
	 */
	public static HashMap payment_itemdetail(int id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/itemdetail");
		map.put("id", id);
		return map;
	}


	/**
	 * 删除缴费
	 *
	 * @return
	 */
	public static HashMap payment_deleteItem(int id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/deleteItem");
		map.put("id", id);
		return map;
	}
	/**
	 * 修改
	 *
	 * @return
	 */
	public static java.util.HashMap modify() {
		// The declared return type is java.util.HashMap, which the nested map extends through
		// LinkedHashMap. Callers still get the empty-value filtering through dynamic dispatch, but
		// they cannot reach the long overload, so numeric values must be turned into text before
		// they are added.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/user/modify");
		return map;
	}
	/**
	 * 修改
	 *
	 * @return
	 */
	public static java.util.HashMap oldman_modify() {
		// Returns only the endpoint entry, and the caller fills in the fields under the same
		// typing as modify.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/modify");
		return map;
	}

	/**
	 * 取消
	 *
	 * @return
	 */
	public static HashMap drug_oldmandrugdisabled(int id, int time) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrugdelete");
		map.put("oldman_id", id);
		map.put("id", time);
		return map;
	}
	/**
	 * 弹出框
	 *
	 * @return
	 */
	public static HashMap module() {
		// Has no parameters, so the map carries only the endpoint entry.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/home_module");
		return map;
	}
	/**
	 * 版本
	 *
	 * @return
	 */
	public static HashMap checkVersion() {
		HashMap map = new HashMap();
		// The platform name is part of the path rather than a field, so this map also holds only
		// the endpoint entry.
		map.put(URL, URL + "/service/home/checkVersion/Android");
		return map;
	}
	/**
	 * 查询后台基础数据
	 *
	 * @return
	 */
	public static HashMap basedatas() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/basedatas");
		return map;
	}
	/**
	 * 用品编辑页面
	 *
	 * @return
	 */
	public static HashMap drug_edit(String id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/edit");
		map.put("id", id);
		return map;
	}
	/**
	 * 用品编辑页面
	 *
	 * @return
	 */
	public static HashMap drug_oldmandrugedit(String id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrugedit");
		map.put("id", id);
		return map;
	}
	/**
	 * 删除物资
	 *
	 * @return
	 */
	public static HashMap drug_drugdelete(int id) {
		// The int id is always sent, even when it is 0.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/drugdelete");
		map.put("id", id);
		return map;
	}

	/**
	 * 出入库
	 *
	 * @return
	 */
	public static HashMap drug_oldmandrugstore(int oldman_id, int drug_id, int qty,String reason) {
		// qty is an int, so it is always present. It is sent under the store key, and reason is
		// dropped when empty.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrugstore");
		map.put("oldman_id", oldman_id);
		map.put("drug_id", drug_id);
		map.put("store", qty);
		map.put("reson", reason);
		return map;
	}


	/**
	 * 出入库
	 *
	 * @return
	 */
	public static HashMap drug_save() {
		// Returns only the endpoint. The caller adds the item fields to the returned map before it
		// is sent.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/save");
		return map;
	}

	public static HashMap home_weather() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/weather");
		return map;
	}

	/**
	 * 交班列表
	 *
	 * @param receive_user_id
	 * @param group_id
	 * @param type
	 * @param starttime
	 * @param endtime
	 * @param is_over
	 * @return
	 */
	public static HashMap schedule_subhandover(int receive_user_id, int group_id, int type, String starttime, String endtime, int is_over) {
		HashMap map = new HashMap();
		// type goes out as schedule_id. The ids and is_over are ints and are always sent, while an
		// empty starttime or endtime is dropped.
		map.put(URL, URL + "/service/schedule_v2/subhandover");
		map.put("receive_user_id", receive_user_id);
		map.put("group_id", group_id);
		map.put("schedule_id", type);
		map.put("starttime", starttime);
		map.put("endtime", endtime);
		map.put("is_over", is_over);
		return map;
	}

	/**
	 * 交班接班确认
	 *
	 * @param id
	 * @return
	 */
	public static HashMap schedule_handovercomform(int id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v2/handovercomform");
		map.put("id", id);
		return map;
	}

	/**
	 * 交班
	 *
	 * @param id
	 * @return
	 */
	public static HashMap schedule_handoverdone(int id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v2/handoverdone");
		map.put("id", id);
		return map;
	}

	/**
	 * 交班
	 *
	 * @param oldman_ids 老人id
	 * @param time       时长
	 * @param voice      音频
	 * @param text       内容
	 * @param sort       分类
	 * @param occ_time   发生时间
	 * @return
	 */
	public static HashMap schedule_handoverother(String oldman_ids, String time, String voice, String text, String sort, String occ_time, String group_id, String schedule_id, int isNotice) {
		HashMap map = new HashMap();
		// isNotice is the only int here, so it is the only field guaranteed to reach the map. Each
		// of the eight String fields is omitted when null or empty.
		map.put(URL, URL + "/service/schedule_v2/handoverother");
		map.put("oldman_ids", oldman_ids);
		map.put("time", time);
		map.put("voice", voice);
		map.put("text", text);
		map.put("sort", sort);
		map.put("occ_time", occ_time);
		map.put("group_id", group_id);
		map.put("schedule_id", schedule_id);
		map.put("is_notice", isNotice);
		return map;
	}

	/**
	 * 删除交班
	 *
	 * @param id
	 * @return
	 */
	public static HashMap schedule_handoverotherdelete(int id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v2/handoverotherdelete");
		map.put("id", id);
		return map;
	}

	/**
	 * 其他交班列表
	 *
	 * @return
	 */
	public static HashMap schedule_handover(String group_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v2/handover");
		map.put("group_id", group_id);
		return map;
	}

	/**
	 * 停止/开始医嘱
	 *
	 * @param id
	 * @param time
	 * @return
	 */
	public static HashMap advice_adviceend(int id, int doctor_id, int operate, String time) {
		HashMap map = new HashMap();
		// id always travels. endtime is the only String field, so it is the only one that can
		// disappear.
		map.put(URL, URL + "/service/advice/adviceend");
		map.put("id", id);
		map.put("drug_id", doctor_id);
		map.put("doctor_id", operate);
		map.put("endtime", time);
		return map;
	}

	/**
	 * 任务执行列表 group_id时间
	 *
	 * @param date
	 * @param group_id
	 * @param is_split false聚合，true拆分
	 * @param type     0为:用药列表，1为：任务列表
	 * @return
	 */
	public static HashMap onekeydruglist(String date, String group_id, String is_split, int type) {
		// is_split goes out under times, and type goes out under status. Because is_split is a
		// String, passing "" omits the split choice entirely instead of sending false.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/onekeydruglist");
		map.put("date", date);
		map.put("group_id", group_id);
		map.put("times", is_split);
		map.put("status", type);
		return map;
	}

	/**
	 * 任务执行
	 *
	 * @param content
	 * @return
	 */
	public static HashMap onekeydrugdone(String content) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/onekeydrugdone");
		map.put("content", content);
		return map;
	}

	/**
	 * 提示列表
	 */
	public static HashMap schedule_oldmanuselist(String drug_use_when, int bed_area, int page) {
		// drug_use_when is the only field that can be omitted. bed_area and page are ints and are
		// always present.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v2/oldmanuselist");
		map.put("drug_use_when", drug_use_when);
		map.put("bed_area", bed_area);
		map.put("page", page);
		return map;
	}

	/**
	 * 提示列表
	 */
	public static HashMap schedule_handoverdruglist(String uid) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v2/handoverdruglist");
		map.put("uid", uid);
		return map;
	}

	/**
	 * 医嘱详情
	 */
	public static HashMap advice_advicedetail(int id, int drug_id) {
		HashMap map = new HashMap();
		// Both identifiers are ints, so the map always holds exactly three entries.
		map.put(URL, URL + "/service/advice/advicedetail");
		map.put("id", id);
		map.put("drug_id", drug_id);
		return map;
	}

	/**
	 * 医嘱上传
	 */
	public static HashMap advice_save(String oldman_id, String doctor_id, String advice_type, String content, String begintime, String drug_list, int videoId) {
		HashMap map = new HashMap();
		// drug_list is sent as druglist, and the int videoId is sent as from_family, which is
		// therefore always present.
		map.put(URL, URL + "/service/advice/save");
		map.put("oldman_id", oldman_id);
		map.put("doctor_id", doctor_id);
		map.put("advice_type", advice_type);
		map.put("content", content);
		map.put("begintime", begintime);
		map.put("druglist", drug_list);
		map.put("from_family", videoId);
		return map;
	}

	/**
	 * 医嘱列表
	 */
	public static HashMap advice_list(String key, String advice_type, String status, String date, int page) {
		HashMap map = new HashMap();
		// advice_type is sent under type. Empty filters such as key, status or date are omitted
		// rather than sent blank.
		map.put(URL, URL + "/service/advice/list");
		map.put("key", key);
		map.put("type", advice_type);
		map.put("status", status);
		map.put("date", date);
		map.put("page", page);
		return map;
	}

	/**
	 * 医嘱详情 列表
	 */
	public static HashMap advice_oldmanadvice(int oldman_id, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/advice/oldmanadvice");
		map.put("oldman_id", oldman_id);
		map.put("page", page);
		return map;
	}

	/**
	 * 批量使用、领取
	 */
	public static HashMap drug_oldmandrugsave() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrugsave");
		return map;
	}


	/**
	 * 盘点
	 */
	public static HashMap drug_stock(int drug_id, int count) {
		HashMap map = new HashMap();
		// drug_id goes out as id next to the counted quantity, and both are always present.
		map.put(URL, URL + "/service/drug/stock");
		map.put("id", drug_id);
		map.put("count", count);
		return map;
	}

	/**
	 * 老人用品领取或使用验证码
	 */
	public static HashMap drug_oldmandrugsendcode(String mobile, String phone_list) {
		HashMap map = new HashMap();
		// The phone list travels under data, alongside the mobile that receives the code.
		map.put(URL, URL + "/service/drug/oldmandrugsendcode");
		map.put("mobile", mobile);
		map.put("data", phone_list);
		return map;
	}

	/**
	 * 老人用品领取或使用
	 */
	public static HashMap drug_oldmandrugadd(String mobile, String code, int oldman_id, String phone_list, String type) {
		HashMap map = new HashMap();
		// Sends the same mobile and data fields as drug_oldmandrugsendcode, together with the code
		// and the oldman_id. type goes out as way.
		map.put(URL, URL + "/service/drug/oldmandrugadd");
		map.put("mobile", mobile);
		map.put("data", phone_list);
		map.put("code", code);
		map.put("oldman_id", oldman_id);
		map.put("way", type);
		return map;
	}

	/**
	 * 查询物资
	 */
	public static HashMap drug_searchdrug(String key) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/searchdrug");
		map.put("key", key);
		return map;
	}

	/**
	 * 支付项目名称
	 */
	public static HashMap payment_allService(String key) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/allService");
		map.put("key", key);
		return map;
	}

	/**
	 * 物资详情
	 */
	public static HashMap drug_drughistory(int oldman_id, int drug_id, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/drughistory");
		map.put("id", oldman_id);
		map.put("stock", drug_id);
		map.put("page", page);
		return map;
	}


	/**
	 * 房间状态
	 */
	public static HashMap room_buildlist(int type) {
		HashMap map = new HashMap();
		// type is an int and is always sent. buildlist_new below calls a separate path with the
		// same single field.
		map.put(URL, URL + "/service/room/buildlist");
		map.put("type", type);
		return map;
	}

	/**
	 * 房间详情
	 */
	public static HashMap room_detail(int id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/room/detail");
		map.put("id", id);
		return map;
	}

	/**
	 * 老人列表
	 */
	public static HashMap oldman_oldmanlist(int page, String key) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/oldmanlist");
		map.put("page", page);
		map.put("key", key);
		return map;
	}

	/**
	 * 老人交接班列表
	 */
	public static HashMap v2_oldmanlist(int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v2/oldmanlist");
		map.put("page", page);
		return map;
	}

	/**
	 * 老人列表  获取当前机构下的所有老人
	 */
	public static HashMap oldman_oldmanlist(String key) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/oldmanlist");
		// Requests the complete list. page is fixed at 0L, which is stored as "0", and flag is the
		// literal "all", so the map always holds exactly three entries.
		map.put("page", 0L);
		map.put("flag", "all");
		return map;
	}

	/**
	 * 历史使用记录
	 * 1为领取，2为作废，3为使用
	 */
	public static HashMap drug_ldmandrughistory(int oldman_id, int operate, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrughistory");
		map.put("page", page);
		map.put("oldman_id", oldman_id);
		map.put("operate", operate);
		return map;
	}

	/**
	 * 老人详情
	 */
	public static HashMap oldman_info(long oldman_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/info");
		// oldman_id is a long and goes straight to the long overload, so identifiers beyond int
		// range keep their full value.
		map.put("id", oldman_id);
		return map;
	}

	/**
	 * 按老人查询药品列表
	 */
	public static HashMap drug_oldmanlist(int page, String key) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmanlist");
		map.put("page", page);
		map.put("key", key);
		return map;
	}

	/**
	 * 查询老人领药使用情况
	 */
	public static HashMap drug_oldmandrug(int page, int oldman_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrug");
		map.put("page", page);
		map.put("oldman_id", oldman_id);
		return map;
	}

	/**
	 * 盘点查询老人领药使用情况
	 * @param bed_area 1位为在院或出院，2为请假
	 */
	public static HashMap drug_oldmanlist_new(String key, String stock, int bed_area, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmanlist_new");
		map.put("key", key);
		// stock is sent under drugless, and bed_area under its own name.
		map.put("drugless", stock);
		map.put("bed_area", bed_area);
		map.put("page", page);
		return map;
	}
	/**
	 * 药品列表
	 */
	public static HashMap drug_list(String key, String page, String classify, String sort, int order) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/list");
		map.put("key", key);
		map.put("type", page);
		map.put("sort", classify);
		map.put("order", sort);
		map.put("page", order);
		return map;
	}

	/**
	 * 用品详情
	 */
	public static HashMap drug_detail(String id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/detail");
		map.put("id", id);
		return map;
	}

	/**
	 * 用户列表
	 */
	public static HashMap userlist(int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/org/userlist");
		map.put("page", page);
		return map;
	}

	/**
	 * 用户启用/停用
	 */
	public static HashMap userEnable(int id, int status) {
		HashMap map = new HashMap();
		// The path is org/status. Both values are ints and always present.
		map.put(URL, URL + "/service/org/status");
		map.put("id", id);
		map.put("status", status);
		return map;
	}

	/**
	 * 老人领取使用情况
	 */
	public static HashMap drug_oldmanusedruglist(long oldman_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmanusedruglist");
		map.put("oldman_id", oldman_id);
		return map;
	}

	/**
	 * 修改用药使用信息
	 */
	public static HashMap drug_oldmanusedrug(long oldman_id, String id, int limite) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmanusedrug");
		map.put("oldman_id", oldman_id);
		map.put("drug_id", id);
		// limite is sent under way. The String id is sent as drug_id and is dropped if it is
		// empty.
		map.put("way", limite);
		return map;
	}
	/**
	 * 修改用药使用信息
	 */
	public static HashMap drug_oldmanusesingledrug(int drug_id, String time) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmanusesingledrug");
		// drug_id is always sent, and time only when it is non-empty.
		map.put("drug_id", drug_id);
		map.put("time", time);
		return map;
	}

	/**
	 * 获取用药使用情况 历史列表
	 */
	public static HashMap drug_oldmandrugusehistory(long oldman_id, long drug_id, int page) {
		HashMap map = new HashMap();
		// Both identifiers are longs, so neither can be dropped.
		map.put(URL, URL + "/service/drug/oldmandrugusehistory");
		map.put("oldman_id", oldman_id);
		map.put("drug_id", drug_id);
		map.put("page", page);
		return map;
	}

	/**
	 * 用药使用历史列表 新的
	 */
	public static HashMap drug_oldmanusedrughistory(long oldman_id, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmanusedrughistory");
		map.put("oldman_id", oldman_id);
		map.put("page", page);
		return map;
	}

	/**
	 * 用药使用历史列表 新的
	 *
	 * @param oldman_id
	 * @param drug_id
	 * @param stock
	 * @param page
	 * @return
	 */
	public static HashMap drug_oldmanusedrughistory(long oldman_id, long drug_id, int stock, int page) {
		HashMap map = new HashMap();
		// This four-argument overload posts to oldmandrughistory, the same path as
		// drug_ldmandrughistory, adding drug_id and sending stock as operate. The two-argument
		// overload above uses oldmanusedrughistory.
		map.put(URL, URL + "/service/drug/oldmandrughistory");
		map.put("oldman_id", oldman_id);
		map.put("drug_id", drug_id);
		map.put("operate", stock);
		map.put("page", page);
		return map;
	}

	/**
	 * 删除使用领用历史
	 */
	public static HashMap drug_oldmandrughistorydelete(long oldman_id, long id) {
		HashMap map = new HashMap();
		// Both ids are longs and always present.
		map.put(URL, URL + "/service/drug/oldmandrughistorydelete");
		map.put("oldman_id", oldman_id);
		map.put("id", id);
		return map;
	}

	/**
	 * 用品查询机构架构接口
	 */
	public static HashMap home_orgtree(int org_id, String key) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/orgtree");
		// org_id goes out as parent_id. An empty key is omitted.
		map.put("parent_id", org_id);
		map.put("key", key);
		return map;
	}

	/**
	 * 获取百科数据接口
	 */
	public static HashMap knowledgeList(int page, int isnew) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/knowledge_list");
		// page + "" produces the same decimal text that the long overload would, so this and
		// lawList send page identically.
		map.put("page", page + "");
		map.put("isnew", isnew);
		return map;
	}

	/**
	 * 获取法律法规数据接口
	 */
	public static HashMap lawList(int page, int isnew) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/law_list");
		map.put("page", page);
		map.put("isnew", isnew);
		return map;
	}

	/**
	 * 意见反馈 提交意见
	 */
	public static HashMap feedback_ask(int privately, String content, String images) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/feedback_ask");
		// privately + "" yields the same text the long overload would produce, such as "0" or "1".
		map.put("privately", privately + "");
		map.put("content", content);
		map.put("images", images);
		return map;
	}

	/**
	 * 问答列表
	 */
	public static HashMap feedback_answer_list(int page, int isnew) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/feedback_answer_list");
		map.put("page", page);
		map.put("isnew", isnew);
		return map;
	}

	/**
	 * 删除问答列表
	 */
	public static HashMap feedback_answer_delete(int feedback_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/feedback_answer_delete");
		map.put("feedback_id", feedback_id);
		return map;
	}

	/**
	 * 老人生活圈 列表
	 *
	 * @param old_man_id 为-1时不传
	 * @param page       页码
	 * @param isnew      上拉为1,下拉为0
	 * @return
	 */
	public static HashMap old_life_records(String old_man_id, int page, int isnew) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/old_life_records");
		// old_man_id must not be null, because equals is called on it. The string "-1" marks no
		// elder filter, so in that case the key is left out and only page and isnew are sent.
		if (!old_man_id.equals("-1")) {
			map.put("old_man_id", old_man_id);
		}
		map.put("page", page);
		map.put("isnew", isnew);
		return map;
	}

	/**
	 * @param old_man_id 为-1时不传
	 * @return
	 */
	public static HashMap old_life_edit(String id, String old_man_id, String content, String images, String
			delete, int privately, int type, String oldman_ids) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/old_life_edit");
		// Same "-1" rule as old_life_records. Because the check runs before id is inserted, a
		// present old_man_id becomes the second entry after the endpoint.
		if (!old_man_id.equals("-1")) {
			map.put("old_man_id", old_man_id);
		}
		map.put("id", id);
		map.put("content", content);
		map.put("images", images);
		map.put("delete", delete);
		map.put("privately", privately);
		map.put("type", type);
		map.put("oldman_ids", oldman_ids);

		return map;
	}

	/**
	 * 删除生活圈
	 *
	 * @param id 删除时必须
	 * @return
	 */
	public static HashMap old_life_delete(String id, String delete) {
		HashMap map = new HashMap();
		// Deletion reuses the old_life_edit path and sends just id and delete. An empty delete
		// value is dropped, which leaves a request carrying only id.
		map.put(URL, URL + "/service/lifecircle/old_life_edit");
		map.put("id", id);
		map.put("delete", delete);

		return map;
	}

	/**
	 * 添加评论
	 *
	 * @param type 评论内容
	 * @return
	 */
	public static HashMap old_life_comment(String old_life_records_id, String type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/old_life_comment");
		map.put("old_life_records_id", old_life_records_id);
		// The comment text passed as type goes out under content.
		map.put("content", type);
		return map;
	}

	/**
	 * 删除评论
	 *
	 * @param id 评论id
	 * @return
	 */
	public static HashMap old_life_comment_remove(String old_life_records_id, String id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/old_life_comment_remove");
		map.put("old_life_records_id", old_life_records_id);
		// The comment's id goes out as comment_id, next to the record it belongs to.
		map.put("comment_id", id);
		return map;
	}

	/**
	 * 点赞
	 *
	 * @param old_life_records_id
	 * @return
	 */
	public static HashMap old_life_pop(String old_life_records_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/old_life_pop");
		map.put("old_life_records_id", old_life_records_id);
		return map;
	}

	/**
	 * 发红包
	 *
	 * @param name
	 * @param price
	 * @param number
	 * @param type
	 * @return
	 */
	public static HashMap redpkgSend(String name, String price, String number, int type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/redpkg_send");
		// price and number are Strings, so amounts pass through exactly as the caller formatted
		// them. type is an int and is always present.
		map.put("name", name);
		map.put("price", price);
		map.put("number", number);
		map.put("type", type);
		return map;
	}

	/**
	 * 领红包
	 *
	 * @param old_life_records_id 生活圈id
	 * @return
	 */
	public static HashMap redpkgReceive(String old_life_records_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/redpkg_receive");
		map.put("old_life_records_id", old_life_records_id);
		return map;
	}

	/**
	 * 查看红包
	 *
	 * @param old_life_records_id 生活圈id
	 * @return
	 */
	public static HashMap redpkgView(String old_life_records_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/redpkg_view");
		map.put("old_life_records_id", old_life_records_id);
		return map;
	}

	/**
	 * 查看红包历史
	 *
	 * @param page
	 * @return
	 */
	public static HashMap redpkgHistory(int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/redpkg_history");
		map.put("page", page);
		return map;
	}

	/**
	 * 点赞
	 *
	 * @param giftid
	 * @param old_life_id
	 * @return
	 */
	public static HashMap old_life_enjoy(int giftid, int old_life_id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/lifecircle/old_life_enjoy");
		// giftid + "" gives the same text as the long overload. old_life_id takes the numeric
		// path.
		map.put("gift_id", giftid + "");
		map.put("old_life_id", old_life_id);
		return map;
	}

	/**
	 * 消息列表
	 *
	 * @param page 页码
	 * @return
	 */
	public static HashMap home_home_messagelist(int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/messagelist");
		map.put("page", page);
		return map;
	}

	/**
	 * 查看老人下面的家属
	 *
	 * @param old 老人id
	 * @return
	 */
	public static HashMap oldmanFamilys(String old) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/oldmanFamilys");
		map.put("oldman_id", old);
		return map;
	}

	/**
	 * 新增家属
	 *
	 * @param old_man_id 老人id
	 * @param name
	 * @param phone
	 * @return
	 */
	public static HashMap addFamily(long old_man_id, String name, String phone) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/addFamily");
		// phone goes out as mobile. old_man_id is a long and is always sent.
		map.put("oldman_id", old_man_id);
		map.put("name", name);
		map.put("mobile", phone);
		return map;
	}

	/**
	 * 医生列表
	 *
	 * @return
	 */
	public static HashMap doclist(String key) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/user/doclist");
		map.put("key", key);
		return map;
	}

	/**
	 * 房间状态 查询床位分组
	 */
	public static HashMap buildlist_new(int type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/room/buildlist_new");
		map.put("type", type);
		return map;
	}

	/**
	 * 请假列表
	 */
	public static HashMap oldmanLeaveList(int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/Oldmanleave/leaveList");
		map.put("page", page);
		return map;
	}

	/**
	 * 返回操作
	 */
	public static HashMap oldmanLeaveRecode(int id, int type, String course) {
		HashMap map = new HashMap();
		// Both overloads hit leaveRecode and send type as returnstatus. This one carries course,
		// while the six-argument one carries return_man, return_mobile, time and returnremark.
		map.put(URL, URL + "/service/Oldmanleave/leaveRecode");
		map.put("id", id);
		map.put("returnstatus", type);
		map.put("course", course);
		return map;
	}

	/**
	 * 返回操作
	 */
	public static HashMap oldmanLeaveRecode(int id, int type, String person, String mobiletel, String time, String
			reason) {
		HashMap map = new HashMap();
		// Any of the four String details that is empty is omitted. id and returnstatus are always
		// sent.
		map.put(URL, URL + "/service/Oldmanleave/leaveRecode");
		map.put("id", id);
		map.put("returnstatus", type);
		map.put("return_man", person);
		map.put("return_mobile", mobiletel);
		map.put("time", time);
		map.put("returnremark", reason);
		return map;
	}

	/**
	 * 统计菜单
	 */
	public static HashMap statisticsMenu() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statistics/menu");
		return map;
	}

	/**
	 * 用户统计
	 */
	public static HashMap totalAnalysis(String type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statistics/totalAnalysis");
		// The String type is sent under id and is dropped if it is empty.
		map.put("id", type);
		return map;
	}

	/**
	 * 用药物资
	 */
	public static HashMap totalStored(int type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statistics/totalStored");
		map.put("type", type);
		return map;
	}

	/**
	 * 用药物资
	 */
	public static HashMap monthStored(int type, String month, String search_key, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statistics/monthStored");
		// type and page are ints and always sent. An empty month or search_key is omitted.
		map.put("type", type);
		map.put("month", month);
		map.put("search_key", search_key);
		map.put("page", page);
		return map;
	}

	/**
	 * 入住统计
	 */
	public static HashMap totalLiveIn() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statistics/totalLiveIn");
		return map;
	}

	/**
	 * 缴费列表
	 */
	public static HashMap paymentList(String month, int page) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statistics/paymentList");
		map.put("month", month);
		map.put("page", page);
		return map;
	}

	/**
	 * 接待统计
	 */
	public static HashMap reception() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statisticsoldman/reception");
		return map;
	}

	/**
	 * 入住老人
	 */
	public static HashMap inOldman() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statisticsoldman/inOldman");
		return map;
	}

	/**
	 * 出院老人
	 */
	public static HashMap outOldman() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/statisticsoldman/outOldman");
		return map;
	}

	/**
	 * 事故统计
	 */
	public static HashMap accident() {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/StatisticsAcct/accident");
		return map;
	}

	/**
	 * 体征录入问题
	 */
	public static HashMap vitalSignsQuestion(String oldman_id) {
		HashMap map = new HashMap();
		// This path and addVitalSigns below use a capitalised Oldman segment, as written.
		map.put(URL, URL + "/service/Oldman/vitalSignsQuestion");
		map.put("oldman_id", oldman_id);
		return map;
	}

	/**
	 * 添加体征录入
	 */
	public static HashMap addVitalSigns(String oldman_id, String checker, String time, String answers) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/Oldman/addVitalSigns");
		map.put("oldman_id", oldman_id);
		map.put("checker", checker);
		map.put("time", time);
		map.put("answers", answers);
		return map;
	}

	/**
	 * 魔点列表
	 */
	public static HashMap modianList(String tag_id, String keywords, int currentPage) {
		HashMap map = new HashMap();
		// Hardware builders key the endpoint entry by Hardware_URL, not URL, so a lookup by URL
		// would not find it. Hardware_URL already ends with "/", which is why "modian/list" has no
		// leading slash. limit is fixed at 10L and stored as "10".
		map.put(Hardware_URL, Hardware_URL + "modian/list");
		map.put("type", tag_id);
		map.put("tag_id", keywords);
		map.put("page", currentPage);
		map.put("limit", 10L);
		return map;
	}

	/**
	 * 标签列表
	 */
	public static HashMap modianTagList() {
		HashMap map = new HashMap();
		map.put(Hardware_URL, Hardware_URL + "modian/tags/list");
		return map;
	}

	/**
	 * 标签编辑
	 */
	public static HashMap modianTagEdit(String id, String title) {
		HashMap map = new HashMap();
		map.put(Hardware_URL, Hardware_URL + "modian/tags/save");
		map.put("id", id);
		map.put("title", title);
		return map;
	}

	/**
	 * 标签删除
	 */
	public static HashMap modianTagDelete(String id) {
		HashMap map = new HashMap();
		map.put(Hardware_URL, Hardware_URL + "modian/tags/delete");
		map.put("id", id);
		return map;
	}

	/**
	 * 魔点类型
	 */
	public static HashMap modianUsertype() {
		HashMap map = new HashMap();
		map.put(Hardware_URL, Hardware_URL + "modian/user_type");
		return map;
	}

	/**
	 * 获取魔点用户
	 */
	public static HashMap modianChoiceUsers(String type, int page) {
		HashMap map = new HashMap();
		// This list pages with currentPage rather than page, and uses a fixed limit of "20".
		map.put(Hardware_URL, Hardware_URL + "modian/list_user");
		map.put("type", type);
		map.put("currentPage", page);
		map.put("limit", 20L);
		return map;
	}

	/**
	 * 新增魔点
	 */
	public static HashMap modianCreateUser(HashMap createMap) {
		HashMap map = new HashMap();
		map.put(Hardware_URL, Hardware_URL + "modian/createUser");
		// The endpoint entry goes in first and the caller's entries are copied after it. A key in
		// createMap equal to Hardware_URL would therefore overwrite the endpoint. createMap itself
		// is not modified.
		map.putAll(createMap);
		return map;
	}

	/**
	 * 修改魔点
	 */
	public static HashMap modianUpdateUser(HashMap modifyMap) {
		HashMap map = new HashMap();
		map.put(Hardware_URL, Hardware_URL + "modian/updateUser");
		// Follows the same copy order as modianCreateUser, so the endpoint entry stays first and
		// the fields follow in modifyMap's iteration order.
		map.putAll(modifyMap);
		return map;
	}

	/**
	 * 巡查 今日信息
	 */
	public static HashMap inspectionToday(int type, String schedule) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/inspection/cf_tody");
		map.put("type", type);
		map.put("id", schedule);
		return map;
	}

	/**
	 * 巡查 获取二维码
	 */
	public static HashMap inspectionQrcode(String schedule_id, String shift_id, String schedule_date, int type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/inspection/cf_qrcode");
		map.put("id", schedule_id);
		map.put("record_id", shift_id);
		map.put("time_id", schedule_date);
		map.put("type", type);
		return map;
	}

	/**
	 * 巡查 区域
	 */
	public static HashMap inspectionAreas(String organid, String orgType, int type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/inspection/cf_area");
		map.put("id", organid);
		map.put("record_id", orgType);
		map.put("type", type);
		return map;
	}

	/**
	 * 巡查 房间列表
	 */
	public static HashMap inspectionRoom(String id) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/inspection/cf_room");
		map.put("id", id);
		return map;
	}

	/**
	 * 巡查 保存
	 */
	public static HashMap inspectionSave(String id, String list) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/inspection/cf_save");
		map.put("id", id);
		map.put("list", list);
		return map;
	}

	/**
	 * 巡查 历史记录
	 */
	public static HashMap inspectionRecords(int id, int type) {
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/inspection/cf_records");
		// The first argument is sent as page, and type is sent under its own name.
		map.put("page", id);
		map.put("type", type);
		return map;
	}

	private static HashMap getHashMap(String server) {
		// Shortcut for the shape every URL builder repeats. server must start with "/" because the
		// default URL has no trailing slash, so getHashMap("/service/home/weather") yields the
		// same map as home_weather.
		HashMap map = new HashMap();
		map.put(URL, URL + server);
		return map;
	}

	/**
	 * 请求参数表，空值不保留
	 */
	public static class HashMap extends LinkedHashMap<String, String> {
		/**
		 * Extends LinkedHashMap so parameters iterate in the order they were put. Because the file
		 * imports no java.util.HashMap, every unqualified HashMap above resolves to this class.
		 */
		@Override
		public String put(String key, String value) {
			// A null or empty value removes the key instead of storing it and returns the previous
			// value, or null. Writing "" over an existing field therefore clears it: put("key",
			// "") after put("key", "abc") leaves no key entry. Re-putting an existing key with a
			// non-empty value keeps its original position, as insertion order is unaffected.
			if (value == null || value.length() == 0) {
				return super.remove(key);
			}

			return super.put(key, value);
		}

		/**
		 * Every int and long argument in this file lands here through widening. The number becomes
		 * decimal text, which is never empty, so numeric fields are always kept: 0 as "0" and -1
		 * as "-1". The return value is always "", whatever was stored before.
		 */
		public String put(String key, long value) {
			put(key, value + "");
			return "";
		}
	}


}
