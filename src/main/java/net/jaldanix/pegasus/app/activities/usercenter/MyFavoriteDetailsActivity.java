/*
 * Shows one favourite item taken from the static mMod. That field must be set before this screen
 * starts, since setupView reads its fields as soon as the views are found.
 */
package net.jaldanix.pegasus.app.activities.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.MyFavoriteInfo;

public class MyFavoriteDetailsActivity extends BaseActivity {

	/**
	 * Static, so it keeps the last item assigned. It must be non-null by the time onCreate runs.
	 */
	public static MyFavoriteInfo.MyFavoriteInfoGoods mMod;

	private TextView txt_name, txt_num, txt_deviceno, txt_color,
			txt_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite_details);
		setupView();
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("收藏详情");

		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_deviceno = (TextView) findViewById(R.id.txt_deviceno);
		txt_color = (TextView) findViewById(R.id.txt_color);
		txt_remark = (TextView) findViewById(R.id.txt_remark);

		txt_name.setText(mMod.name);
		// Each value is shown after a fixed label, so a null field is shown as the text "null"
		// after its label.
		txt_deviceno.setText("设备号:" + mMod.deviceid);
		txt_color.setText("颜色:" + mMod.color);
		txt_remark.setText("参数:" + mMod.hardwareinfo);

	}
}
