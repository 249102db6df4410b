/*
 * Holds shared preference keys, extra names and int codes, plus small static helpers. The helpers
 * turn null or empty strings and lists into safe values, trim money input to two decimals and
 * subtract it from a maximum, drop trailing zeros from a double, open the screen a Module's type
 * or number selects, format a player's duration, and download an APK and then start its install.
 */
package md.cc.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.activity.AddressBookActivity;
import md.cc.activity.CostManagerActivity;
import md.cc.activity.DispensaryManagerActivity;
import md.cc.activity.DocAdviceManagerActivity;
import md.cc.activity.HandOverWorkActivity;
import md.cc.activity.HealthManagerActivity;
import md.cc.activity.LeaveListActivity;
import md.cc.activity.MeetingRecordActivity;
import md.cc.activity.NewKbmPagerActivity;
import md.cc.activity.OldManDrugManagerActivity;
import md.cc.activity.OldManManagerActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.RoomManagerActivity1;
import md.cc.activity.StaffManagerActivity;
import md.cc.activity.StatisticsMainActivity;
import md.cc.activity.TaskManagerActivity2;
import md.cc.activity.TurnOverManagerActivity;
import md.cc.activity.WebViewActivity;
import md.cc.activity.face.FaceListActivity;
import md.cc.activity.inspectroom.InspectRoomActivity;
import md.cc.base.SectActivity;
import md.cc.base.SectApplication;
import md.cc.bean.Module;
import md.cc.moments.TakeNotesActivity;

public class ConsHB {
	// ================ 某些信息的sharepre key ==================//
	public static final String SETTING  = "app_setting" ;
	public static final String INSERT_USER = "insert_user";
	public static final String INSERT_PWD = "insert_pwd";
	public static final String MODULE_CONFIG = "module_config" ;
	public static final String isUnion = "isUnion";
	// ================ activity跳转时的extra ==================//
	public static final String OLDMAN = "oldman";
	public static final String DRUG_NAME = "drug_name";
	public static final String OLDMAN_NAME = "oldman_name";
	public static final String ISFIRSTLOGIN = "isFirstLogin";
	public static final String ADDRESS_BOOK = "address_book";
	public static final String DOCADVICE_TITLE = "docadvice_title";
	public static final String DOC_ADVICE = "doc_advice";
	public static final String ADD_DRUG = "add_drug";

	/**
	 * Distinct int codes 0 to 18; any code comparing them relies on no two being equal.
	 */
	public static final int DRUG_ADD = 0;
	public static final int DRUG_CHANGE = 1;
    public static final int DRUG_ADD_OLD = 2;
    public static final int DRUG_CHANGE_OLD = 3;
	public static final int FROM_DRUG = 4;
	public static final int FROM_OLDMAN_DRUG = 5;
	public static final int FROM_OLDMAN_MANAGER = 6;
    public static final int FROM_TURN_OVER = 7;
    public static final int FROM_DRUG_OUT = 8;
	public static final int DRUG_DOCADVICE_ADD_DRUG = 9;
	public static final int FROM_ADD_COST_ITEM = 10;
	public static final int FROM_COST_CONFIRM = 11;
	public static final int FROM_RELEASE_DOCADVICE = 12;
	public static final int FROM_DOC_ADVCICE = 13;
	public static final int FROM_INDEX = 14;
	public static final int FROM_ADDRESS_BOOK = 15;
	public static final int FROM_TASK_DETAIL = 16;
	public static final int FROM_COST_MANAGER = 17;
	public static final int FROM_DOCTOR = 18;

    /**
     * One map shared by all callers for the life of the process; entries stay until removed.
     */
    public static final Map<String,Object> cdaCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getCdaCache(String key){
        // The cast is unchecked: the caller's expected type decides T, and a mismatch surfaces as
        // a ClassCastException where the result is used, not here.
        return (T) cdaCache.get(key);
    }


	/**
	 * 保证字符串赋值操作正常进行
	 * @param val
	 * @return
	 */
	public static String orEmpty(String val){
        // Null and empty input both give the empty string.
        if(TextUtils.isEmpty(val)){
            return "";
        }
        return val;
    }

    /**
     * 保证集合安全操作
     * @param list
     * @return 不安全时返回false
     */
    public static boolean isNotEmpty(List<?> list){
        if(list == null || list.size() <= 0){
            return false;
        }
        return true;
    }

    /**
     * Works on the field's current Editable: keeps at most two decimals and shows maxval minus the
     * entered amount in costView.
     */
    public static void inputMoneyResult(HuiActivity act, double maxval,EditText editText,
    		Editable editable,TextView costView){
    	//删除“.”后面超过2位后的数据
		int possition = editable.toString().indexOf(".");  // indexOf()函数如果存在就返回下标，不存在就返回-1
		String text = editable.toString();
		if(TextUtils.isEmpty(text)){
			text = "0";
		}
		// More than two digits after the dot: the extra digits are deleted and costView is left
		// alone. Example: "12.345" has the dot at 2 and three digits after it, so characters from
		// 5 on go, leaving "12.34".
		if (possition >= 0 && text.length() - possition - 1 > 2) {
			editable.delete(possition + 3,
					text.length());
			return;
		}
		// A trailing dot is dropped before parsing, so "12." reads as 12 and a lone "." as 0;
		// empty text also lands here, since -1 equals length minus 1.
		if(possition == editable.toString().length()-1) {
			text = text.substring(0, text.length() - 1);
			if(TextUtils.isEmpty(text)){
				text = "0";
			}
		}
		// Empty field shows the full maxval. With maxval 100 and "30.5" entered, costView shows
		// 69.5; an amount above maxval shows a message, clears the field and resets costView to
		// maxval.
		if(!TextUtils.isEmpty(editable.toString())) {
			double ycmoney = Double.valueOf(text);
			if(ycmoney <= maxval) {
				costView.setText(""+(maxval - ycmoney));
			}else {
				act.showText("优惠大于费用");
				editText.setText("");
				costView.setText(maxval+"");
			}
		}else {
			costView.setText(maxval+"");
		}
    }

	/**
	 * Returns the text with at most two decimals and a trailing dot removed; empty input gives
	 * "0".
	 */
	public static String inputMoneyType(Editable editable){
		// 删除“.”后面超过2位后的数据
		String text;
		if (editable.toString().indexOf(".") >= 0) {// indexOf()函数如果存在就返回下标，不存在就返回-1
			int possition = editable.toString().indexOf(".");
			text = editable.toString();
			if(TextUtils.isEmpty(text)){
				text = "0";
			}
			if (text.length() - editable.toString().indexOf(".") - 1 > 2) {
				// delete changes the Editable in place and returns it, so text receives the
				// trimmed content.
				text = String.valueOf(editable.delete(possition + 3,
						text.length()));
			}
		}else{
			text = editable.toString();
			if(TextUtils.isEmpty(text)){
				text = "0";
			}
		}
		if (editable.toString().indexOf(".") == editable.toString().length() - 1 && text.equals("0")) {
			return text;
		}else if(editable.toString().indexOf(".") == editable.toString().length() - 1) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}
    
    /**
     * Drops trailing zeros, then one trailing dot: 3.0 goes "3.0", "3.", "3"; 100.0 ends as "100",
     * since its inner zeros are not last once the dot is; 2.5 stays "2.5".
     */
    public static String doubleToString(double d){
    	String str = d + "";
    	for(int i = 0;i<str.length();){
			if(str.lastIndexOf("0") == str.length()-1){
				str = str.substring(0, str.length() - 1);
				i++;
			}else if(str.lastIndexOf(".") == str.length()-1){
				str = str.substring(0, str.length() - 1);
				break;
			}else{
				break;
			}
		}
		return str;
    }

	/**
	 * 功能模块跳转
	 */
	public static void startUnitModule(Module item, SectActivity from) {
		((SectApplication) from.getApplication()).setUnitModule(item);
		int type = item.type;
		String msg = item.number;
		// Type 1 is a web page built from item.content, opened in PublicWebActivity with the
		// module when isShare is 1, otherwise in WebViewActivity; other types go by number.
		if (type == 1) {
			String url = from.formatH5Url(item.content);
			if (item.isShare == 1) {
				from.startActivity(PublicWebActivity.class, url, item);
			} else {
				from.startActivity(WebViewActivity.class, url);
			}
		} else {
			// item.number must be non-null here, since a switch on a null String throws
			// NullPointerException; unmatched numbers do nothing.
			switch (msg) {
				case "fn001":
					from.startActivity(DispensaryManagerActivity.class);
					break;
				case "fn002": // 房间管理
					from.startActivity(RoomManagerActivity1.class);
					break;
				case "fn003": // 员工管理
					from.startActivity(StaffManagerActivity.class);
					break;
				case "fn004": // 药物管理
					from.startActivity(OldManDrugManagerActivity.class);
					break;
				case "fn005": // 费用管理
					from.startActivity(CostManagerActivity.class);
					break;
				case "fn006":
					from.startActivity(HealthManagerActivity.class);
					break;
				case "fn007": // 老人管理
					from.startActivity(OldManManagerActivity.class);
					break;
				case "fn008": // 转运事件
					from.startActivity(TurnOverManagerActivity.class);
					break;
				case "fn009": // 交接班
					from.startActivity(HandOverWorkActivity.class);
					break;
				case "fn010": // 医嘱管理
					from.startActivity(DocAdviceManagerActivity.class);
					break;
				// fn011 opens the same screen as fn009.
				case "fn011":
					from.startActivity(HandOverWorkActivity.class);
					break;
				case "fn012": // 在职列表
				{
					// The page URL is a fixed base with the stored access token appended.
					String url = HttpRequest.BEONDUTY + PreferencesUtils.getAccessToken(from);
					from.startActivity(PublicWebActivity.class, url, item);
				}
				break;
				case "fn013": // 通讯录
					from.startActivity(AddressBookActivity.class);
					break;
				case "fn014":
				{
					// The page URL is a fixed base with the user's org_id appended.
					String url = HttpRequest.SITE + from.getUserBean().org_id;
					from.startActivity(PublicWebActivity.class, url, item);
				}
				break;
				case "fn015": // 任务管理
					from.startActivity(TaskManagerActivity2.class);
					break;
				case "fn017":
					from.startActivity(NewKbmPagerActivity.class);
					break;
				case "fn018": // 会议记录
					from.startActivity(MeetingRecordActivity.class);
					break;
				case "fn020": // 记事录
					from.startActivity(TakeNotesActivity.class, item);
					break;
				case "fn036": // 请假
					from.startActivity(LeaveListActivity.class);
					break;
				case "fn046":  //统计数据
					from.startActivity(StatisticsMainActivity.class);
					break;
				case "fn049":
					from.startActivity(FaceListActivity.class);
					break;
				case "fn050":
					// fn050 and fn051 open the same screen and differ only in the extra, 1 or 0.
					from.startActivity(InspectRoomActivity.class,1);
					break;
				case "fn051":
					from.startActivity(InspectRoomActivity.class,0);
					break;
				default:
					break;
			}
		}
	}

    //音乐时间换算
	public static String getMusicTime(MediaPlayer mp){
		String currentTime = "";
        // Milliseconds are truncated to whole seconds and shown as zero-padded mm:ss; 125,900 ms
        // gives 125 s, then "02:05". Minutes past 99 print in full.
        int time = mp.getDuration()/1000;
        int minute = time/60;
        int second = time%60;
        currentTime += (minute > 9) ? (""+minute):("0"+minute);
        currentTime += ":";
        currentTime += (second >= 10) ? (""+second):("0"+second);
        return currentTime;
	}

	/**
	 * 下载安装APK
	 * @param activity
	 * @param url
	 * @param versionName
	 */
	public static void installAPK(final SectActivity activity,String url, String versionName) {
		// The dialog cannot be cancelled; it is shown from onStart and closed on response, when
		// the file at the same path goes to installApk.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle("版本更新" + versionName);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(100);
		dialog.setIcon(R.drawable.icon_app);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setOnCancelListener(null);
		// The file name passed to the download is rebuilt in onResponse, so the two must stay
		// equal.
		final String filePath = Environment.getExternalStorageDirectory()+"/apkfile/";
        activity.httpDownLoad(url,null,
                filePath, "vitalitycloudservice.apk", new HttpCallback(false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        dialog.dismiss();
                        File file = new File(filePath
                                + "vitalitycloudservice.apk");
                        ConsHB.installApk(file, activity);
                    }

                    @Override
                    public void inProgress(float progress) {
                        super.inProgress(progress);
                        // progress is taken as a fraction from 0 to 1 and scaled to percent,
                        // matching the dialog's default maximum of 100.
                        dialog.setProgress((int) (progress * 100));
                    }
                });
	}
	
	public static void installApk(File apkfile,Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            // NEW_TASK lets the intent start from any Context, not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			if(Build.VERSION.SDK_INT >= 24) {
				// From API 24 a file URI in an intent throws FileUriExposedException, so a
				// FileProvider content URI is used; its authority, package name plus
				// ".fileProvider", must match the provider in the manifest, and the read grant
				// lets the installer open it.
				Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkfile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			}
			context.startActivity(intent);
        } catch (Exception e) {  
            e.printStackTrace();  
        }
    }
}
