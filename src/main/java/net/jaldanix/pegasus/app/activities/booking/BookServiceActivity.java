/*
 * Collects a service booking. On creation it reads an optional preselected engineer name and id
 * from the launching intent, builds the form, and asynchronously fills the contact name from the
 * server and the phone field from stored preferences. Tapping the service-type field opens a
 * picker over the service_type string array. Tapping the engineer field starts ServiceActivity for
 * a result, which onActivityResult writes back into mName and mSelectUserID. The save button
 * validates the form and submits it, and the title bar's right button opens the booking history,
 * marked so that screen hides its own booking button.
 */
package net.jaldanix.pegasus.app.activities.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.company.datetimeview.SelectManager;

import java.util.Arrays;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.service.ServiceActivity;
import net.jaldanix.pegasus.company.httpbean.BookServiceInfo;
import net.jaldanix.pegasus.company.httpbean.Information;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

/**
 * 预约 界面
 *
 */
public class BookServiceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Name of the chosen engineer, shown in the engineer field; it is set from the launch intent
	 * and again by each result from ServiceActivity.
	 */
	private String mName;
	private ApkSharedPreferences mPreferences;
	private EditText edit_name, edit_phonenumber, edit_service_type, edit_selected, edit_describe;
	private Button btn_save;

	/**
	 * Id of the chosen engineer, sent as the booking's userid. It starts at "-1" but is replaced
	 * by the "id" extra whenever an intent is present, and that is null if the extra is absent.
	 */
	private String mSelectUserID = "-1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookservice);
		mPreferences = new ApkSharedPreferences(mContext);
		Intent intent = getIntent();
		if (intent != null) {
			mName = intent.getStringExtra("name");
			mSelectUserID = intent.getStringExtra("id");
		}
		setupView();
		// Runs after setupView because its callback writes into edit_name and edit_phonenumber,
		// which must already be bound.
		loadUserData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying mResultCode holds a pick; the name and id returned replace the
		// current choice, so the next save books that engineer.
		if (resultCode == mResultCode) {
			mName = data.getStringExtra("name");
			mSelectUserID = data.getStringExtra("id");
			// 取选择服务人员时的
			edit_selected.setText(mName);

		}
	}

	/**
	 * 设置相关控件
	 */
	private void setupView() {
		setupTitle();
		Intent intent = getIntent();
		// 从历史列表界面进来时不显示记录按钮
		setRight("记录");
		// The right button is hidden whenever the "showrecord" extra is present, whatever its
		// value; the history screen sends it as false, and that still hides it.
		if (intent != null) {
			if (intent.hasExtra("showrecord")) {
				hideRight();
			}
		}
		setTitle(getString(R.string.book_service));

		edit_name = (EditText) findViewById(R.id.edit_name);

		edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);

		edit_service_type = (EditText) findViewById(R.id.edit_service_type);
		edit_service_type.setOnClickListener(this);

		edit_selected = (EditText) findViewById(R.id.edit_selected);
		edit_selected.setOnClickListener(this);

		edit_describe = (EditText) findViewById(R.id.edit_describe);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		// 取选择服务人员时的
		edit_selected.setText(mName);

	}

	@Override
	public void onClick(View v) {
		if (v == edit_service_type) {
			// The keyboard is hidden first so it does not cover the picker or stay open over the
			// next screen.
			hideSoftBoard();
			selecter(edit_service_type, R.array.service_type);
		} else if (v == edit_selected) {
			hideSoftBoard();
			Intent intent = new Intent(mContext, ServiceActivity.class);
			intent.putExtra(ServiceActivity.Extra_Name, ServiceActivity.Extra_Key_Book);
			startActivityForResult(intent, mRequestCode);
		} else if (v == btn_save) {
			save();
		}
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserData() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载用户信息...");
		// Requests the profile for the stored user id. Both an error and a null payload end with
		// the progress dialog closed and the same failure toast.
		HttpManager.getInformation(mContext, mPreferences.getUserID(), new DataCallBack() {

			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();

			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				if (DataClass == null) {
					Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
				} else {
					Information info = (Information) DataClass;
					edit_name.setText(info.name);
					// The phone field is filled from the preferences' user name value, which save
					// later requires to be exactly 11 characters.
					edit_phonenumber.setText(mPreferences.getUserName());

				}

			}
		});

	}

	/**
	 * 保存数据
	 */
	private void save() {
		// Checks run in the order name, phone, description, and the first one that fails shows its
		// toast and sends nothing. Only the name is trimmed, so spaces in the phone count toward
		// its 11-character length.
		String userName = edit_name.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(mContext, "联系人不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String phoneNumber = edit_phonenumber.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(mContext, "联系人电话不能为空", Toast.LENGTH_SHORT).show();
			} else if (phoneNumber.length() != 11) {
				Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				String describe = edit_describe.getText().toString();
				if (TextUtils.isEmpty(describe)) {
					Toast.makeText(mContext, "描述内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The type sent is the position of the field's text in service_type. indexOf
					// gives -1 for empty or unknown text and Math.max turns that into 0, so such a
					// booking is sent as the first type.
					int serviceTypeID = Math.max(0, Arrays.asList(getResources().getStringArray(R.array.service_type)).indexOf(edit_service_type.getText().toString().trim()));
					BookServiceInfo mod = new BookServiceInfo();
					mod.name = userName;
					mod.mobile = phoneNumber;
					mod.servicetype = serviceTypeID;
					mod.userid = mSelectUserID;
					mod.description = describe;
					// The member id is the stored user id, the same id loadUserData used.
					mod.memberid = new ApkSharedPreferences(mContext).getUserID();

					CommonDialog dialog = new CommonDialog(this);
					dialog.openProgressDialog("正在提交...");
					HttpManager.submitBookService(mContext, mod, new DataCallBack() {
						@Override
						public void onError(String msg) {
							dialog.closeProgressDialog();
							Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public <T> void onDataCallback(T DataClass) {
							dialog.closeProgressDialog();
							ResponseInfo mod = (ResponseInfo) DataClass;
							// errcode 0 means accepted. The confirm dialog labels only its yes
							// button, and the screen closes only when it reports Yes.
							if (mod.errcode == 0) {
								dialog.openConfirmDialog("我们将尽快派工程师与您联系", "预约成功", "确定", "", new CommonDialog.DialogButtonInterface() {

									@Override
									public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
										if (dialogResult == CommonDialog.DialogResult.Yes) {
											finish();
										}

									}
								});

							} else {
								Toast.makeText(mContext, "提交失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
							}

						}
					});

				}

			}

		}

	}

	/**
	 * 选择
	 */
	private void selecter(final EditText txtView, int arrayID) {
		// The loop counts the items before the one equal to the field's trimmed text, so that item
		// is preselected; with the third item shown curIndex is 2, and with an empty field it
		// stays 0.
		String[] items = getResources().getStringArray(arrayID);
		SelectManager manager = new SelectManager();
		int curIndex = 0;
		String val = txtView.getText().toString().trim();
		if (!TextUtils.isEmpty(val)) {
			for (String str : items) {
				if (str.equals(val)) {
					break;
				}
				curIndex++;
			}
		}
		manager.select(this, txtView, curIndex, items, new SelectManager.OnSelectedListener() {
			@Override
			public void onSelected(int index, String value) {
				// The picked text goes straight into the field, and save maps it back to its
				// index.
				txtView.setText(value);
			}
		});

	}

	/** 隐藏软件盘 */
	private void hideSoftBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
		Intent intent = new Intent(mContext, BookServiceHistoryActivity.class);
		// The presence of "showbook" makes the history screen hide its booking button, so the two
		// screens do not keep opening each other.
		intent.putExtra("showbook", false);
		startActivity(intent);
	}
}
