/*
 * Shows one engineer's details, read from the static ServiceActivity.mUsers, which must be set
 * before this screen starts. onCreate finds the views first and then fills them from that record.
 * The avatar is fetched in the background and set when it arrives. Tapping the call view opens a
 * confirm dialog, and only a Yes answer dials the engineer's mobile number.
 */
package net.jaldanix.pegasus.app.activities.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.EngineerInfo;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class EngineerActivtiy extends BaseActivity implements View.OnClickListener {

	private ImageView img_avatar;
	private TextView txt_name, txt_phonenumber, txt_dp, txt_zhicheng,
			txt_zizhi, txt_solution;
	private TextView txt_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engineer);
		setupView();
		// This must follow setupView, since it writes into the views that setupView looks up.
		initData();
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("工程师详细资料");

		img_avatar = (ImageView) findViewById(R.id.img_avatar);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phonenumber = (TextView) findViewById(R.id.txt_phonenumber);
		txt_dp = (TextView) findViewById(R.id.txt_dp);
		txt_zhicheng = (TextView) findViewById(R.id.txt_zhicheng);
		txt_zizhi = (TextView) findViewById(R.id.txt_zizhi);
		txt_solution = (TextView) findViewById(R.id.txt_solution);
		txt_call = (TextView) findViewById(R.id.txt_call);
		txt_call.setOnClickListener(this);
	}

	private void initData() {
		// When no engineer has been stored, every field keeps its layout default.
		EngineerInfo.Users mod = ServiceActivity.mUsers;
		if (mod != null) {
			String avatar = mod.pic;
			// A null or empty pic skips the network fetch and keeps the layout's image.
			if (!TextUtils.isEmpty(avatar)) {
				String url = HttpUrl.getAvatarUrl(avatar);
				AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
				mAsyncImageLoader.loadBitmapByServer(mContext, url,
						new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageBitmap) {
								// A failed load delivers null and leaves the current image in
								// place.
								if (imageBitmap != null) {
									img_avatar.setImageBitmap(imageBitmap);
								}
							}
						});
			}
			txt_name.setText(mod.name);
			txt_phonenumber.setText(mod.mobile);
			txt_dp.setText(mod.DeptName);
			txt_zhicheng.setText(mod.JobTitle);
			txt_zizhi.setText(mod.Qualified);
			txt_solution.setText(mod.Cases);
		}
	}

	@Override
	public void onClick(View v) {

		// The null check also covers a record cleared after the screen opened.
		if (v == txt_call && ServiceActivity.mUsers != null) {
			call(ServiceActivity.mUsers.name, ServiceActivity.mUsers.mobile);
		}
	}

	/**
	 * onClick passes the engineer's name as departmentName, so the prompt reads the name followed
	 * by the number on a new line.
	 */
	public void call(String departmentName, final String phoneNumber) {
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n"
				+ phoneNumber, "提示", "确定", "取消",
				new CommonDialog.DialogButtonInterface() {

					@Override
					public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
						// ACTION_CALL dials at once instead of opening the dialer, which on
						// Android needs the CALL_PHONE permission. Any answer other than Yes does
						// nothing.
						if (dialogResult == CommonDialog.DialogResult.Yes) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + phoneNumber));
							startActivity(intent);
						}
					}
				});
	}
}
