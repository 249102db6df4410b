/*
 * Screen for rounds (type 1) or inspections (type 0) that loads one record, optionally a history
 * record, shows progress in a header and lists locations in a RecyclerView. getData stores the
 * response in mBean, builds one tab per time slot, picks tabIndex and calls getAreaList, which
 * fills the adapter and the checked/total text. Item taps and QR scans both lead to
 * showItemDialog, whose submit goes through submitData and back into getData. In round mode, items
 * of type "3" open the detail screen instead. Item taps, scans and tab taps all read mBean and
 * tabIndex as left by the last getData response.
 */
package md.cc.activity.inspectroom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.activity.QRCodeActivity;
import md.cc.base.JDKUtils;
import md.cc.base.SectActivity;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;

import org.json.JSONArray;

/**
 * 查房/巡检界面
 *
 */
public class InspectRoomActivity extends SectActivity {

	private static final String BUG = InspectRoomActivity.class.getSimpleName();
	private PtrClassicFrameLayout refreshLayout;
	private RecyclerView rv;
	/** 头部控件 */
	private TextView tv_percent, tv_errcount, tv_room_percent;
	private LinearLayout linear_scan;
	private ImageView iv_scan_room;
	private InspertRoomAdapter adapter;
	private FlexboxLayout flex_tabLayout;
	/**
	 * Last record returned by getData; it is null until the first response arrives, which the scan
	 * button checks for.
	 */
	private InspectionToday mBean;
	/**
	 * Index into mBean.times of the selected slot; it is also the child index of that slot's tab
	 * in flex_tabLayout, since tabs are added in list order.
	 */
	private int tabIndex = 0;
	/**
	 * Second intent value; when non-empty the screen shows a history record, so the scan row is
	 * hidden and the right header button gets no text.
	 */
	private String historyID = null;
	
	public int type = 1;  //1:查房 0:巡检

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_listview_refresh);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
		rv = (RecyclerView) findViewById(R.id.recyclerView);

		View headerView = View.inflate(this, R.layout.header_inspect_room, null);
		linear_scan = (LinearLayout) headerView.findViewById(R.id.linear_scan);
		iv_scan_room = (ImageView) headerView.findViewById(R.id.iv_scan_room);
		tv_percent = (TextView) headerView.findViewById(R.id.tv_percent);
		tv_errcount = (TextView) headerView.findViewById(R.id.tv_errcount);
		tv_room_percent = (TextView) headerView.findViewById(R.id.tv_room_percent);
		flex_tabLayout = (FlexboxLayout) headerView.findViewById(R.id.flex_layout);
		// type and historyID are both sent by getData, so they must be read before the request at
		// the end of onCreate.
		type = (Integer) getIntentValue();
		historyID = (String) getIntentValue(1);
		if (!TextUtils.isEmpty(historyID)) {
			//正在看历史记录
			linear_scan.setVisibility(View.GONE);
		}
		/** 扫描查房 */
		iv_scan_room.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (mBean == null) {
					showText(type == 0 ? "请先进行巡检设置" :"请先进行查房设置");
					return;
				}
				
				// With time slots, scanning is allowed only while the selected slot is active
				// (active == 1); without slots no time check applies.
				if (!JDKUtils.isEmpty(mBean.times) && mBean.times.get(tabIndex).active != 1) {
					showQrcodeErrDialog("请选择进行中的时间段扫码");
					return;
				}
				
				Intent intent = new Intent(InspectRoomActivity.this, QRCodeActivity.class);
				// The result extra is read in onActivityResult under this same class name.
				intent.putExtra("scan_key", InspectRoomActivity.class.getName());
				startActivityForResult(intent, 0);
			}
		});
		
		//设置 -- 下拉刷新结果
		refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override
			public void onRefreshDown() {
				// Pull-to-refresh reloads without the progress indicator; both getData callbacks
				// call refreshComplete to end the spinner.
				getData(false);
			}
			
		});
		
		adapter = new InspertRoomAdapter(this, rv);
		adapter.figList(0, null, 0).build();
		adapter.setHeaderView(headerView);
		adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {

			@Override
			public void onItemLongClick(View view, int position) {

			}

			@Override
			public void onItemClick(View view, int position) {
				
				HashMap<String, String> obj = adapter.getDatas().get(position);
				// Unchecked items (checked "0") in a slot whose active is 0 are blocked, while
				// checked items fall through and can still be opened.
				if (!JDKUtils.isEmpty(mBean.times) && mBean.times.get(tabIndex).active == 0 && obj.get("checked").equals("0")) {
					showQrcodeErrDialog("当前任务不在进行中，无法操作");
					return;
				}
				
				// When list_click_enable is 0, unchecked items must be handled by scanning: always
				// when there are no slots, and in the active slot when there are. For example,
				// active 1 with checked "0" gives the scan prompt, while any active value other
				// than 0 or 1 is let through.
				if (mBean.list_click_enable == 0) {
					if (JDKUtils.isEmpty(mBean.times) && obj.get("checked").equals("0")) {
						showQrcodeErrDialog("请使用扫码进行操作");
						return;
					}
					if (!JDKUtils.isEmpty(mBean.times) && mBean.times.get(tabIndex).active == 1 && obj.get("checked").equals("0")) {
						showQrcodeErrDialog("请使用扫码进行操作");
						return;
					}
				}
				
				// In inspection mode only unchecked items open the dialog. In round mode type "3"
				// items open the detail screen whatever their state, and other items open the
				// dialog only when unchecked, doing nothing otherwise.
				if (type == 0) {
					if (obj.get("checked").equals("0")) {
						showItemDialog(obj);
					} else {
						showText("已巡检");
					}
				} else {
					if (obj.get("type").equals("3")) {// 3房间
						startActivity(InspectRoomDetailActivity.class, obj.get("id"));
					} else {
						if (obj.get("checked").equals("0")) {
							showItemDialog(obj);
						}
					}
				}
			}
		});
		
		// When the detail screen posts to this key, the record is reloaded with progress so counts
		// reflect what was changed there.
		watch(InspectRoomDetailActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
			@Override
			public void receive(Object obj) {
				getData(true);
			}
		});
		
		getData(true);
	}

	/** 巡检记录 */
	private void getData(boolean showProgress) {
		
		httpPostToken(HttpRequest.inspectionToday(type, historyID), new HttpCallback<InspectionToday>(showProgress) {

			@Override
			public void onResponse(RespEntity<InspectionToday> entity) {
				
				int activeColor = ActivityCompat.getColor(InspectRoomActivity.this, R.color.ThemeColor);  //未完成的颜色
				int completedColor = ActivityCompat.getColor(InspectRoomActivity.this, R.color.lightGray); //已完成的颜色
				// Green divider used to mark the selected tab; its size comes from
				// getTabViewDivider.
				GradientDrawable drawable = getTabViewDivider(ActivityCompat.getColor(InspectRoomActivity.this, R.color.ThemeColorGreen));
				
				mBean = entity.getResult();
				HashMap<String, String> obj = mBean.obj;
				
				// The scan row is only ever hidden here and never shown again, so once
				// scancode_enable is 0 it stays hidden for this screen.
				if (mBean.scancode_enable == 0) {
					linear_scan.setVisibility(View.GONE);
				}
				
				if (type == 1) {
					getHeaderCenter().setText(String.format("查房%s", DateUtils.subDateYear(obj.get("record_date"))));
					// percent is a fraction string: "0.756" gives Math.round(75.6) = 76, shown as
					// 76%.
					tv_percent.setText("查房完成" + Math.round(Double.parseDouble(obj.get("percent")) * 100) + "%");
					// errcount arrives as a string, so "0" is compared as text. When it is "0",
					// any earlier error text is cleared.
					if (!obj.get("errcount").equals("0")) {
						tv_errcount.setText(String.format("异常房间：%s间", obj.get("errcount")));
					} else {
						tv_errcount.setText("");
					}
				} else {
					getHeaderCenter().setText(String.format("巡检%s", DateUtils.subDateYear(obj.get("record_date"))));
					tv_percent.setText("巡检完成" + Math.round(Double.parseDouble(obj.get("percent")) * 100) + "%");
					if (!obj.get("errcount").equals("0")) {
						tv_errcount.setText(String.format("异常地点：%s处", obj.get("errcount")));
					} else {
						tv_errcount.setText("");
					}
				}

				// Without slots the index passed is ignored, and getAreaList sends time id "0".
				if (JDKUtils.isEmpty(mBean.times)) {
					getAreaList(0);
				} else {
					/** 筛选那个是进行中的时间Tab -- 获取列表**/
					flex_tabLayout.removeAllViews();
					// Selection priority: the last active slot wins; before any active slot, the
					// last cur_selected slot wins; otherwise tabIndex keeps its earlier value. For
					// example, slots [cur_selected, active, cur_selected] give index 1.
					boolean noActiveTab = true;
					for (int i = 0; i < mBean.times.size(); i++) {
						InspectionToday.TimeTab timeTab = mBean.times.get(i);
						LinearLayout tabView = newTabView(drawable);
						flex_tabLayout.addView(tabView);
						// The tag carries the slot index that mOnTabListener reads back.
						tabView.setTag(i);
						ImageView iv_abnormal = (ImageView) tabView.findViewById(R.id.iv_abnormal);
						TextView tv_date = (TextView) tabView.findViewById(R.id.tv_date);
						tv_date.setText(timeTab.starttime + "-" + timeTab.endtime);
						if (timeTab.active == 1) {
							tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_inspect_jinxinzhong, 0);
							tabIndex = i;
							noActiveTab = false;
						}
						if (timeTab.cur_selected == 1 && noActiveTab) {
							//尚未遇到进行中的时间tab时，选中 cur_selected==1 的tab
							tabIndex = i;
						}
						if (timeTab.errcount > 0) {
							iv_abnormal.setVisibility(View.VISIBLE);
						}
						// A slot counts as finished when checked equals total, and its time text
						// turns gray; otherwise it uses the theme color.
						if (timeTab.checked == timeTab.total) {
							tv_date.setTextColor(completedColor); //已完成任务
						} else {
							tv_date.setTextColor(activeColor);
						}
					}
					// 4 is LinearLayout.SHOW_DIVIDER_END, which draws the green divider after the
					// inner row's children to mark the selected tab.
					LinearLayout timeTabView = (LinearLayout) flex_tabLayout.getChildAt(tabIndex);
					((LinearLayout) timeTabView.getChildAt(0)).setShowDividers(4);
					getAreaList(tabIndex);
				}

				refreshLayout.refreshComplete();
			}

			@Override
			public void handlerFailed(CodeException e) {
				super.handlerFailed(e);
				// Called on failure as well, so the pull-to-refresh indicator always stops.
				refreshLayout.refreshComplete();
			}
			
		});
	}
	
	/**
	 * Shows "checked / total" with the unit, coloring only the first number: for 3 / 12 (间) the
	 * span covers characters [0, 1).
	 */
	private void setRoomPercent(int number1, int number2) {
		String text = number1 + " / " + number2 + (type == 0 ? " (处)" : " (间)");
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.ThemeColor)), 0, 
				String.valueOf(number1).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_room_percent.setText(sp);
	}

	/** 获取房间列表
	 * @param index
	 *  **/
	private void getAreaList(int index) {
		
		// The slot at index supplies the time id and later the checked count; without slots, time
		// id "0" and the record's own checked value are used.
		final InspectionToday.TimeTab timeTab;
		if (JDKUtils.isEmpty(mBean.times)) {
			timeTab = null;
		} else {
			timeTab = mBean.times.get(index);
		}
		String timeID = timeTab == null ? "0" : String.valueOf(timeTab.id);
		httpPostToken(HttpRequest.inspectionAreas(timeID, mBean.obj.get("id"), type), new HttpCallback<InspectionArea>(false) {

			@Override
			public void onResponse(RespEntity<InspectionArea> entity) {
				InspectionArea areaBean = entity.getResult();
				adapter.setDatas(areaBean.addrs);
				// The total is the number of returned addresses, not the slot's total field.
				setRoomPercent(timeTab == null ? Integer.parseInt(mBean.obj.get("checked")) : timeTab.checked, areaBean.addrs.size());
			}
			
		});
	}

	private LinearLayout newTabView(Drawable divider) {

		// Each tab is one third of the screen width, so three tabs fit across the screen.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(HuiToolCtx.getInstance().getScreenWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout tabView = (LinearLayout) View.inflate(this, R.layout.item_inspect_room_time, null);
		tabView.setLayoutParams(lp);
		tabView.setOnClickListener(mOnTabListener);
		((LinearLayout) tabView.getChildAt(0)).setDividerDrawable(divider);
		return tabView;
	}

	private GradientDrawable getTabViewDivider(int color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(color);
		// Intrinsic width 0 and height 8 pixels, which the inner LinearLayout uses to size the
		// divider.
		gd.setSize(0, 8);
		return gd;
	}

	/**
	 * Every tab's divider is cleared (0 is SHOW_DIVIDER_NONE) before the tapped one is set, so
	 * only one tab stays marked. tabIndex changes before the reload, so later scans and item taps
	 * use the new slot.
	 */
	private View.OnClickListener mOnTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int count = flex_tabLayout.getChildCount();
			// 先全部还原
			for (int i = 0; i < count; i++) {
				LinearLayout timeTabView = (LinearLayout) flex_tabLayout.getChildAt(i);
				((LinearLayout) timeTabView.getChildAt(0)).setShowDividers(0);
			}
			// 设置某一个Tab被选中
			LinearLayout cur = (LinearLayout) v;
			((LinearLayout) cur.getChildAt(0)).setShowDividers(4);
			tabIndex = (Integer) cur.getTag();
			getAreaList(tabIndex);
		}
	};

	@Override
	protected void initialHeader(Button left, Button center, Button right) {
		super.initialHeader(left, center, right);
		center.setText(type == 1 ? "查房" : "巡检");
		// The history button text appears only outside history view, and the button opens the
		// history list for the current type.
		right.setText(TextUtils.isEmpty(historyID) ? "历史" : "");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(InspectRoomHistoryActivity.class, type);
			}
		});
	}

	@Override
	public void onLoad() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 0 is started for a result here, so the request code is not checked; the
		// scanned text comes back under this class's name.
		if (resultCode == RESULT_OK) {
			String Content = data.getStringExtra(getClass().getName());
			getQrcodeData(Content);
		}
	}

	private void getQrcodeData(String nubericCode) {
		
		// Only all-digit codes are sent to the server; anything else is rejected locally with a
		// dialog.
		if (!TextUtils.isDigitsOnly(nubericCode)) {
			showQrcodeErrDialog("无效的二维码");
			return;
		}
		
		// Without slots the record's id is sent with time id "0"; with slots the selected slot's
		// record_id and id replace them.
		String organizationId = mBean.obj.get("id");
		String timeID = "0";		
		if (!JDKUtils.isEmpty(mBean.times)) {
			organizationId = String.valueOf(mBean.times.get(tabIndex).record_id);
			timeID = String.valueOf(mBean.times.get(tabIndex).id);
		}
		
		httpPostToken(HttpRequest.inspectionQrcode(nubericCode, organizationId, timeID, type), 
				new HttpCallback<HashMap<String, String>>(false) {

					@Override
					public void onResponse(RespEntity<HashMap<String, String>> entity) {
						HashMap<String, String> qrcodeMap = entity.getResult();
						
						String mID = qrcodeMap.get("id");
						String mType = qrcodeMap.get("type");
						String mChecked = qrcodeMap.get("checked");
						// Same branching as item taps, except that an already checked item shows
						// an error dialog instead of being ignored.
						if (type == 1) {
							if (mType.equals("3")) {// 3房间
								startActivity(InspectRoomDetailActivity.class, mID);
							} else {
								if (mChecked.equals("0")) {
									showItemDialog(qrcodeMap);
								} else {
									showQrcodeErrDialog("已查房");
								}
							}
						} else {
							if (mChecked.equals("0")) {
								showItemDialog(qrcodeMap);
							} else {
								showQrcodeErrDialog("已巡检");
							}
						}
					}

					@Override
					public void handlerFailed(CodeException e) {
						// Failures show the server's message in a dialog in place of the default
						// handling.
						showQrcodeErrDialog(e.getMsg());
					}
		});
	}

	/**
	 * Made non-cancelable, so only the OK button closes it.
	 */
	private void showQrcodeErrDialog(String msg) {
		AlertDialog dlg = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				paramDialogInterface.dismiss();
			}
		}).show();
		dlg.setCancelable(false);
	}
	
	/** Dialog **/
	private void showItemDialog(final HashMap<String, String> obj) {

		View dialogView = View.inflate(this, R.layout.dialog_inspect_room, null);
		TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
		final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
		LinearLayout linear_normalLayout = (LinearLayout) dialogView.findViewById(R.id.linear_normalLayout);
		// The normal-status section is always hidden; only the radio group and the remark feed the
		// submission.
		linear_normalLayout.setVisibility(View.GONE);
		final EditText et_remark = (EditText) dialogView.findViewById(R.id.et_remark);
		Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);

		tv_name.setText(obj.get("title"));
		
		final android.support.v7.app.AlertDialog mDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
		mDialog.setView(dialogView);
		Window window = mDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Window attributes are changed after show(), since the dialog's window layout is applied
		// when it is shown. The width is the screen width minus 60 units converted by getPxs.
		mDialog.show();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(60);
		window.setAttributes(lp);

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// radio_btn1 maps to status 0, and any other choice, including none, maps to 1.
				int checkStatus = (radioGroup.getCheckedRadioButtonId() == R.id.radio_btn1) ? 0 : 1;
				submitData(obj.get("id"), checkStatus + "", et_remark.getText().toString());
			}
		});
	}
	
	private void submitData(String id, String status, String remark) {
		
		// LinkedHashMap keeps "code" before "remark" in the serialized object.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("code", status);
		map.put("remark", remark);
		/** [{"code":"0","remark":"..."}] */
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(map);
		JSONArray jsonArray = new JSONArray(list);
		
		httpPostToken(HttpRequest.inspectionSave(id, jsonArray.toString()), new HttpCallback() {
			
			@Override
			public void onResponse(RespEntity entity) {
				// A successful save reloads the record so the progress, tabs and list reflect the
				// new status.
				getData(true);
			}
			
		});
	}

}
