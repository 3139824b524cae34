/*
 * Feedback screen that lists the user's earlier messages with any replies and lets them submit a
 * new one. onCreate binds the title bar, text field, save button and list, then initData loads the
 * message list for the user id stored in ApkSharedPreferences. The activity is itself the click
 * listener. onClick checks the text, posts it with submitOpinion behind a progress dialog, and
 * closes the screen when the error code is zero.
 */
package net.jaldanix.pegasus.app.activities.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.MsgDetails;
import net.jaldanix.pegasus.company.httpbean.OpinionInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class OpinionFeekbackActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edit_describe;
	private Button btn_save;
	private ListView mListDatas;
	/**
	 * Holds the list last returned by the server; it is the data behind mAdapter.
	 */
	private List<MsgDetails.info> mDatas;
	private CommonAdapter<MsgDetails.info> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinionfeedback);
		setupTitle();
		hideRight();
		setTitle("意见反馈");
		edit_describe = (EditText) findViewById(R.id.edit_describe);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		mListDatas = (ListView) findViewById(R.id.list_datas);
		initData();
	}

	private void initData() {
		HttpManager.getMessageList(mContext,
				new ApkSharedPreferences(mContext).getUserID(),
				new DataCallBack() {

					@Override
					public void onError(String msg) {

					}

					@Override
					public <T> void onDataCallback(T DataClass) {
						MsgDetails mod = (MsgDetails) DataClass;
						// A null response or null list leaves the list without an adapter. An
						// empty list still installs one, which simply shows no rows.
						if (mod != null && mod.list != null) {
							mDatas = mod.list;
							mAdapter = new CommonAdapter<MsgDetails.info>(mContext,
									mDatas, R.layout.item_msg) {

								@Override
								public void convert(ViewHolder helper, MsgDetails.info item) {
									helper.setText(R.id.txt_content, item.Content);
									helper.setText(R.id.txt_createtime,
											item.CreateTime);
									// Only State 1 fills in the reply and reply time; any other
									// state clears them, since rows are reused.
									if(item.State == 1) {
										helper.setText(R.id.txt_reply,
												"星海回复:"+item.Reply);
										helper.setText(R.id.txt_replytime,
												item.ReplyTime);
									} else {
										helper.setText(R.id.txt_reply, "");
										helper.setText(R.id.txt_replytime, "");
									}
								}
							};
							mListDatas.setAdapter(mAdapter);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v == btn_save) {
			// The text is trimmed first, so input made only of spaces counts as empty and shows a
			// prompt instead of being sent.
			String strOpinion = edit_describe.getText().toString().trim();
			if (TextUtils.isEmpty(strOpinion)) {
				Toast.makeText(mContext, "请输入内容!", Toast.LENGTH_SHORT)
						.show();
			} else {
				ApkSharedPreferences preferences = new ApkSharedPreferences(
						mContext);
				OpinionInfo mod = new OpinionInfo();
				// Uses the same stored user id that initData used to load the list.
				mod.memberid = preferences.getUserID();
				mod.content = strOpinion;
				final CommonDialog dialog = new CommonDialog(this);
				dialog.openProgressDialog("正在提交...");
				HttpManager.submitOpinion(mContext, mod, new DataCallBack() {

					@Override
					public void onError(String msg) {
						dialog.closeProgressDialog();
						Toast.makeText(mContext, "提交失败!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public <T> void onDataCallback(T DataClass) {
						// Both callbacks close the dialog before doing anything else. This inner
						// mod hides the OpinionInfo of the same name.
						dialog.closeProgressDialog();
						ResponseInfo mod = (ResponseInfo) DataClass;
						// errcode 0 shows a thank-you toast and finishes the screen. Any other
						// code shows errmsg and leaves the screen open with the text still in
						// place, so the user can resend it.
						if (mod.errcode == 0) {
							Toast.makeText(mContext, "提交成功,谢谢您的支持!", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else {
							Toast.makeText(mContext, "提交失败:" + mod.errmsg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}
		}
	}
}
