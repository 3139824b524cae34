/*
 * Shows one repair order, fetched by the id passed in the intent, and lets the user cancel it,
 * call for support or rate it. onCreate binds the views, then initData reads the intent extras and
 * requests the details through HttpManager. The data callback fills the text fields, the picture
 * grid and the progress indicator. onClick routes button taps: cancelling goes through a
 * confirmation dialog to cancel(), calling goes through call(), and rating opens
 * MarkRepairActivity. mMod is assigned only inside the details callback, and mRepairid is shared
 * by the load, cancel and rating paths.
 */
package net.jaldanix.pegasus.app.activities.repair;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.jaldanix.pegasus.app.DossiorPics;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.StateManager;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.RepairDetails;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class RepairsDetailsActivity extends BaseActivity implements View.OnClickListener{
	private GridView mGridPics;
	private DossiorPics mDossiorPics;
	/**
	 * Stays null until getRepairDetails delivers a result, and onClick reads its state to decide
	 * which actions are allowed.
	 */
	private RepairDetails mMod;
	private View vDividerCalcel;
	private Button btnCancel;
	private TextView txt_orderno;
	private TextView txt_date;
	private TextView txt_name;
	private TextView txt_num;
	private TextView txt_type;
	private TextView txt_remark;
	private TextView txt_state;
	private TextView txt_overdate;
	private ImageView mImgProcess1;
	private ImageView mImgProcess2;
	private TextView tvStatus1;
	private TextView tvStatus2;

	private String mRepairid;
	/**
	 * Overwritten from the intent extras in initData, so either one may become null; onClick
	 * checks both with TextUtils.isEmpty, which treats null as empty.
	 */
	public String engineername = "";
	public String engineermobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairsdetails);
		setupView();
		// setupView has to run first because the asynchronous callback started by initData writes
		// into the views it binds.
		initData();
	}

	private void setupView() {
		setupTitle();
		hideRight();		
		setTitle("报修详情");		
		txt_orderno=(TextView)findViewById(R.id.txt_orderno);
		txt_date=(TextView)findViewById(R.id.txt_date);
		txt_name=(TextView)findViewById(R.id.txt_name);
		txt_num=(TextView)findViewById(R.id.txt_num);
		txt_type=(TextView)findViewById(R.id.txt_type);
		txt_remark=(TextView)findViewById(R.id.txt_remark);
		txt_state=(TextView)findViewById(R.id.txt_state);
		txt_overdate=(TextView)findViewById(R.id.txt_overdate);
		mImgProcess1 = (ImageView) findViewById(R.id.img_process1);
		mImgProcess2 = (ImageView) findViewById(R.id.img_process2);
		tvStatus1 = (TextView) findViewById(R.id.tvStatus1);
		tvStatus2 = (TextView) findViewById(R.id.tvStatus2);
	}
	
    private void initData(){
		Intent intent=getIntent();
		// Without an intent there is no repair id to load, so the screen closes immediately.
		if(intent==null){
			finish();
			return;
		}
		engineername = intent.getStringExtra("engineername");
		engineermobile = intent.getStringExtra("engineermobile");
		mRepairid=intent.getStringExtra("repairid");
		final CommonDialog dialog=new CommonDialog(this);
		dialog.openProgressDialog("正在加载数据...");
		// The request is asynchronous, and both the success and error paths close the progress
		// dialog before doing anything else.
		HttpManager.getRepairDetails(mContext, mRepairid, new DataCallBack() {
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				mMod=(RepairDetails)DataClass;
				if(mMod==null){
					Toast.makeText(mContext, "数据加载失败!", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				
				mGridPics=(GridView)findViewById(R.id.grid_pics);
				mDossiorPics=new DossiorPics(mContext, RepairsDetailsActivity.this);
				// The picture grid is hidden when the picture list is null or empty; otherwise
				// DossiorPics fills it in display-only mode.
				if(mMod.goods.pic==null || mMod.goods.pic.size()==0){
					mGridPics.setVisibility(View.GONE);
				}else{
					mDossiorPics.initPicsOnlyShow(mGridPics, mMod.goods.pic);
				}
				// An order with an empty orderid gets the fixed label instead of a numbered one.
				if(!TextUtils.isEmpty(mMod.orderid)){
					txt_orderno.setText("报修编号:"+mMod.orderid);
				}else{
					txt_orderno.setText("第三方设备报修单");
				}
				txt_date.setText(mMod.repairdate);
				txt_name.setText(mMod.goods.name);
				txt_num.setText("数量:"+mMod.amount+"台");
				txt_remark.setText("备注:"+mMod.description);
				
				txt_overdate.setText("预计处理时间:"+mMod.repairdate);
				// The expected-time line ends up showing expecttime only when that value is
				// non-empty and does not contain "1990". Otherwise the whole line is hidden, so
				// the repairdate text set just above is never left visible.
				if(!TextUtils.isEmpty(mMod.expecttime) && !mMod.expecttime.contains("1990")){
					txt_overdate.setText("预计处理时间:"+mMod.expecttime);
				}else
				{
					txt_overdate.setVisibility(View.GONE);
				}
				
				// Only mode "0" gets the first label; every other mode value gets the second.
				if(mMod.mode.equals("0"))
					txt_type.setText("报修方式:上门服务");
				else
					txt_type.setText("报修方式:远程服务");
				
				txt_state.setText("报修状态:"+StateManager.getRepairstatus(Integer.valueOf(mMod.state)));
				
				// State "0" reveals the cancel button and its divider and greys both step labels,
				// while state "1" greys only the second label.
				if("0".equals(mMod.state)){
					btnCancel=(Button)findViewById(R.id.btn_cancel);
					btnCancel.setVisibility(View.VISIBLE);
					findViewById(R.id.vDividerCancel).setVisibility(View.VISIBLE);
					tvStatus1.setTextColor(Color.GRAY);
					tvStatus2.setTextColor(Color.GRAY);
				}else if("1".equals(mMod.state)){
					tvStatus2.setTextColor(Color.GRAY);
				}
				
				// Blue line segments mark progress: state 1 colours the first segment and state 2
				// colours both, for example. Any other state leaves the images as the layout
				// defines them.
				int status = Integer.valueOf(mMod.state);
				if(status== 1){
					mImgProcess1.setImageResource(R.drawable.process_line_blue);
				}else if(status == 2){
					mImgProcess1.setImageResource(R.drawable.process_line_blue);
					mImgProcess2.setImageResource(R.drawable.process_line_blue);
				}
			}
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "数据加载失败!", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
    }

	private void cancel(){
		final CommonDialog dialog=new CommonDialog(this);
		dialog.openProgressDialog("正在撤销...");
		HttpManager.cancelRepair(mContext, mRepairid, new DataCallBack() {
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				ResponseInfo mod=(ResponseInfo)DataClass;
				// Only errcode 0 counts as success and closes the screen; any other code shows
				// errmsg and keeps the screen open.
				if(mod.errcode == 0){
					Toast.makeText(mContext, "撤销成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(mContext, "撤销失败:"+mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "撤销失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:

			// Cancelling is allowed only in state "0", and cancel() runs only when the user picks
			// Yes in the confirmation dialog.
			if("0".equals(mMod.state)){
				CommonDialog commonDialog=new CommonDialog(this);
				commonDialog.openConfirmDialog("确定要撤销报修吗？", "提示", "确定","取消", new CommonDialog.DialogButtonInterface() {
					
					@Override
					public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
						if(dialogResult==CommonDialog.DialogResult.Yes){
							cancel();
						}
					}
				});
				
			}else{
				Toast.makeText(mContext, "不在审核中，无法撤销", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_call:
			// The engineer's number is used only when both the name and the mobile number are
			// present; otherwise the fixed service-centre contact is offered.
			if (!TextUtils.isEmpty(engineername) && !TextUtils.isEmpty(engineermobile)) {
				call(engineername, engineermobile);
			} else {
				call("客服中心", "02100000000");
			}
			break;
		case R.id.btn_comment:{
			// Nothing to rate until the details have loaded.
			if(mMod == null){
				break;
			}
			// Rating needs a state of at least 2; for example, state "1" is rejected here.
			if(Integer.valueOf(mMod.state) < 2){
				Toast.makeText(mContext, "报修未完成，不能评分", Toast.LENGTH_SHORT).show();
				break;
			}
			String remarkIds=new ApkSharedPreferences(mContext).getRemarkIDRepairList();
			// Wrapping both the stored list and the id in commas makes only whole entries match.
			// With the list "12,34" and id "3", the string ",12,34," does not contain ",3,", while
			// id "34" is found.
			if(!TextUtils.isEmpty(remarkIds) && (","+remarkIds+",").contains(","+mRepairid+",")){
				Toast.makeText(mContext, "此报修单已经评价", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent=new Intent(mContext,MarkRepairActivity.class);
			intent.putExtra("repairid", mRepairid);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
	public void call(String departmentName, final String phoneNumber) {
		CommonDialog commonDialog=new CommonDialog(this);
		commonDialog.openConfirmDialog("您是否需要联系"+ departmentName + ":\n" + phoneNumber,"提示","确定","取消", new CommonDialog.DialogButtonInterface() {
			
			@Override
			public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
				if(dialogResult==CommonDialog.DialogResult.Yes){
					// ACTION_CALL places the call directly instead of opening the dialer, which on
					// Android requires the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phoneNumber));
					startActivity(intent);
				}
			}
		});
		
	}
}
