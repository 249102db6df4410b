/*
 * Shows the app's version name and turns three rows into shortcuts: one opens the feedback screen,
 * one opens an update page, and one opens a password page. The update page is a web view whose URL
 * carries the current version name. The password page is a web view at a fixed server path. The
 * view fields below are filled by ButterKnife, so they are only usable once binding has run in
 * onCreate.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;
import md.cc.utils.VersionUtils;

public class SettingActivity extends SectActivity {
	@BindView(R.id.tv_version) TextView tvVersion;
	@BindView(R.id.layout_feedback) LinearLayout layout_feedback;
	@BindView(R.id.layout_version) LinearLayout layout_version;
	@BindView(R.id.ll_edit_pwd) LinearLayout ll_edit_pwd;
	@Override public void onLoad(){}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Binding must follow setContentView, since the annotated ids are looked up in the layout
		// just inflated; the returned unbinder is kept for later release.
		unbinder =ButterKnife.bind(this);

		// Declared final so the update-row listener can capture it; the version name, not a
		// numeric code, is what gets shown and sent.
		final String VersionCODE_NOW=VersionUtils.getVerName(This);
		tvVersion.setText(VersionCODE_NOW);

		layout_feedback.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(FeedBackActivity.class);
			}
		});

		layout_version.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// For a version name of 1.2.0 the query ends in ?os=android&version=1.2.0,
				// appended to the base HttpRequest.URL.
				String url= HttpRequest.URL+"/admin/cloud/H5/showUpdate/?os=android&version="+VersionCODE_NOW;
				startActivity(VersionWebViewActivity.class,url);
			}
		});

		ll_edit_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(FindPasswordWebViewActivity.class,HttpRequest.URL+"/mobile/User2/auth_code");
			}
		});
	}

	@Override protected void initialHeader(Button ibFinish, Button tvTitle, Button btMenu) {
		super.initialHeader(ibFinish,tvTitle,btMenu);
		tvTitle.setText("设置");
	}
}
