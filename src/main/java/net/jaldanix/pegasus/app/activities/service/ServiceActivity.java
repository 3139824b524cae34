/*
 * Builds the service centre screen: a tab indicator over a ViewPager whose pages come from
 * ServiceFragmentAdapter. The right title button opens the booking history. The class also holds
 * static fields that other screens share, including the engineer record that EngineerActivtiy
 * reads.
 */
package net.jaldanix.pegasus.app.activities.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.TabPageIndicator;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.booking.BookServiceHistoryActivity;
import net.jaldanix.pegasus.app.adapters.ServiceFragmentAdapter;
import net.jaldanix.pegasus.company.httpbean.EngineerInfo;

public class ServiceActivity extends BaseActivity {

	/**
	 * Static, so it outlives this activity and keeps whatever was last assigned. EngineerActivtiy
	 * reads it in both initData and onClick.
	 */
	public static EngineerInfo.Users mUsers;

    public static String Extra_Name = "Come_From";
    public static String Extra_Key_Book = "BookServiceActivity";
    public static String Extra_Key_Home = "MainActivity";
    public static String Extra_Key = Extra_Key_Home;

    @InjectView(R.id.indicator) TabPageIndicator indicator;
    @InjectView(R.id.pager) ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_indicator_layout);
        // The injected fields stay null until this call, so it has to come before the pager and
        // indicator are used.
        ButterKnife.inject(this);
		setupView();

        pager.setAdapter(new ServiceFragmentAdapter(this, getSupportFragmentManager()));
        // The indicator builds its tabs from the pager's adapter, so the adapter is set first.
        indicator.setViewPager(pager);

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(mContext, BookServiceHistoryActivity.class);
        // The history screen is started with showbook set to false.
        intent.putExtra("showbook", false);
        startActivity(intent);
    }

    private void setupView() {
		setupTitle();
		setTitle("服务中心");
        setRight("记录");
    }
}
