/*
 * Shows one booking picked on the history screen, which passes it by assigning the static mMod
 * before starting this activity rather than through the intent. onCreate binds the views, then
 * initData copies the record's fields into them and loads the engineer avatar asynchronously as a
 * circular bitmap. Tapping the call field asks for confirmation and then dials the engineer or the
 * service centre. Tapping cancel asks the server to cancel a still-pending booking and, on
 * success, returns mResultCode so the history screen reloads.
 */
package net.jaldanix.pegasus.app.activities.booking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.BookHistoryInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.CommonDialog;
import net.jaldanix.pegasus.company.utils.ImageManipulation;

/**
 *
 * 预定详情
 *
 */
public class BookServiceDetailsActivtiy extends BaseActivity implements View.OnClickListener {
 	private ImageView img_avatar;
	private TextView txt_name, txt_phonenumber, txt_dp, txt_zhicheng, txt_zizhi, txt_call, txt_status, txt_process_mode,
 			txt_remark;
	private Button btn_cancel;
 	/**
 	 * Shared record set by BookServiceHistoryActivity; being static, it keeps the last record
 	 * viewed after this activity closes until it is replaced.
 	 */
 	public static BookHistoryInfo.BaseInfo mMod = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookservicedetails);
 		setupView();
 		initData();
	}

	/**
 	 * 设置界面
 	 */
	private void setupView() {
 		setupTitle();
 		hideRight();
		setTitle("预约详情");
 		img_avatar = (ImageView) findViewById(R.id.img_avatar);
 		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phonenumber = (TextView) findViewById(R.id.txt_phonenumber);
 		txt_dp = (TextView) findViewById(R.id.txt_dp);
 		txt_zhicheng = (TextView) findViewById(R.id.txt_zhicheng);
		txt_zizhi = (TextView) findViewById(R.id.txt_zizhi);
 		txt_call = (TextView) findViewById(R.id.txt_call);
 		txt_call.setOnClickListener(this);
		txt_status = (TextView) findViewById(R.id.txt_status);
 		btn_cancel = (Button) findViewById(R.id.btn_cancel);
 		btn_cancel.setOnClickListener(this);
		txt_process_mode = (TextView) findViewById(R.id.txt_process_mode);
 		txt_remark = (TextView) findViewById(R.id.txt_remark);
	}

	/**
 	 * 初始化数据
	 */
	private void initData() {
 		// With no record every field keeps its layout default and the cancel button stays visible;
 		// pressing it then sends nothing, because onClick checks mMod again.
 		final BookHistoryInfo.BaseInfo mod = mMod;
		if (mod != null) {
 			String avatar = mod.HeadImage;
 			if (!TextUtils.isEmpty(avatar)) {
				String url = HttpUrl.getAvatarUrl(avatar);
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
				asyncImageLoader.loadBitmapByServer(mContext, url, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageBitmap) {
 						if (imageBitmap != null) {
 							// The downloaded bitmap goes through
 							// ImageManipulation.createCircleImage before display; the list rows
 							// show it uncropped.
 							img_avatar.setImageBitmap(ImageManipulation.createCircleImage(imageBitmap, 100));
						}
					}
				});
			}
 			txt_name.setText(mod.UserName);
			txt_phonenumber.setText(mod.Mobile);
 			// ServerType indexes service_type directly, the same order BookServiceActivity used to
 			// encode it, so type 0 shows the first entry.
 			String val = getResources().getStringArray(R.array.service_type)[mod.ServerType];
			txt_dp.setText(val);
 			txt_zhicheng.setText(mod.CompleteTime);
			String status;
 			// Status 0 is pending and 1 is in progress; any other value, including a negative one,
 			// reads as completed.
 			if (mod.Status == 0) {
				status = "未处理";
 			} else if (mod.Status == 1) {
				status = "处理中";
 			} else {
				status = "已完成";
 			}
			txt_status.setText(status);
 			txt_zizhi.setText(mod.Description);
			// Cancel is offered only while Status is 0; any higher status hides the button.
			if (mod.Status > 0) {
 				btn_cancel.setVisibility(View.GONE);
 			}
			txt_process_mode.setText(mod.ProcessingMode);
			txt_remark.setText(mMod.Remark);
 		}
	}

	@Override
	public void onClick(View v) {
 		if (v == txt_call) {
			// Without a record (the screen was recreated after the process died), or if either the
			// user name or the engineer's mobile is empty, the call goes to the service centre
			// number instead.
			if (mMod == null || TextUtils.isEmpty(mMod.UserName) || TextUtils.isEmpty(mMod.EngineerMobile)) {
 				call("客服中心", "02100000000");
			} else {
 				call(mMod.UserName, mMod.EngineerMobile);
			}

 		} else if (v == btn_cancel) {
			// The status is checked again here, so a tap does nothing unless the record exists and
			// is still pending.
			if (mMod != null && mMod.Status == 0) {
				final CommonDialog dialog = new CommonDialog(this);
				dialog.openProgressDialog("正在取消...");
 				HttpManager.cancelBookService(mContext, mMod.MemberID, mMod.ID, new DataCallBack() {
 					@Override
					public void onError(String msg) {
 						dialog.closeProgressDialog();
						Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
 					}

					@SuppressWarnings("unchecked")
					@Override
					public <T> void onDataCallback(T DataClass) {
 						dialog.closeProgressDialog();
						ResponseInfo info = (ResponseInfo) DataClass;
 						if (info != null && info.errcode == 0) {
							Toast.makeText(mContext, "取消预约成功", Toast.LENGTH_SHORT).show();
 							// mResultCode makes the history screen's onActivityResult fetch the
 							// list again, so the cancelled booking shows its new state.
 							setResult(mResultCode);
							finish();
						} else {
							Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

	/**
 	 * 拨打电话
 	 *
 	 * @param departmentName
 	 *            名称
 	 * @param phoneNumber
 	 *            电话号码
	 */
	public void call(String departmentName, final String phoneNumber) {
 		CommonDialog commonDialog = new CommonDialog(this);
 		// The prompt puts the name and the number on separate lines.
 		commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n" + phoneNumber, "提示", "确定", "取消",
				new CommonDialog.DialogButtonInterface() {
 					@Override
					public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
 						if (dialogResult == CommonDialog.DialogResult.Yes) {// 直接拨打电话
 							// ACTION_CALL places the call directly instead of opening the dialer,
 							// so this dialog is the only step before dialling; any answer other
 							// than Yes does nothing.
 							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
 							startActivity(intent);
 						}
					}
				});
	}
}
