/*
 * Lists contact entries fetched from the server and lets the user phone one. onCreate binds the
 * title bar and list, then initData shows a progress dialog while HttpManager loads the list. The
 * callback closes the dialog and builds an adapter over the returned entries. Tapping a row reads
 * its entry from that adapter and asks for confirmation in call, which starts a call intent only
 * on a Yes result.
 */
package net.jaldanix.pegasus.app.activities.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.ServersList;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class ConcactActivity extends BaseActivity {
	private ListView mListDatas;
	private CommonAdapter<ServersList.ConcactInfo> mCommonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concact);
		setupView();
		initData();
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("联系我们");
		mListDatas = (ListView) findViewById(R.id.list_datas);
		// mCommonAdapter is assigned only once data arrives, but rows exist only after setAdapter,
		// so a tap always finds it set.
		mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServersList.ConcactInfo info = mCommonAdapter.getItem(position);
				call(info.name, info.mobile);
			}
		});
	}

	private void initData() {
		// Both callbacks close this dialog, so it does not stay open after either success or
		// failure.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载...");
		HttpManager.getServerList(mContext, new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "加载失败:"+msg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				// A null result counts as a failure. A non-null result replaces any earlier
				// adapter with a new one over lists.list.
				if(DataClass != null) {
					ServersList lists = (ServersList) DataClass;
					List<ServersList.ConcactInfo> mods = lists.list;
					mCommonAdapter = new CommonAdapter<ServersList.ConcactInfo>(mContext, mods, R.layout.item_concact) {
						
						@Override
						public void convert(ViewHolder helper, ServersList.ConcactInfo item) {
							helper.setText(R.id.txt_name, item.name);
							helper.setText(R.id.txt_phone, item.mobile);
						}
					};
					mListDatas.setAdapter(mCommonAdapter);
				}else {
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * phoneNumber is final because the anonymous button handler reads it after this method
	 * returns. ACTION_CALL dials straight away instead of opening the dialer, and it needs the
	 * phone-call permission.
	 */
	public void call(String departmentName, final String phoneNumber) {
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n"
				+ phoneNumber, "提示", "确定", "取消",
				new CommonDialog.DialogButtonInterface() {
					@Override
					public void onDialogButtonClick(
							CommonDialog.DialogResult dialogResult) {
						// Any result other than Yes, such as the cancel button, does nothing.
						if (dialogResult == CommonDialog.DialogResult.Yes) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phoneNumber));
							startActivity(intent);
						}
					}
				});
	}
}
