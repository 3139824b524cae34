/*
 * Builds the favourites screen: a tab indicator over a ViewPager whose pages come from
 * MyFavoriteFragmentAdapter, with the right title button hidden.
 */
package net.jaldanix.pegasus.app.activities.usercenter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.TabPageIndicator;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseFragmentActivity;
import net.jaldanix.pegasus.app.adapters.MyFavoriteFragmentAdapter;

public class MyFavoriteActivity extends BaseFragmentActivity {

    @InjectView(R.id.indicator) TabPageIndicator indicator;
    @InjectView(R.id.pager) ViewPager pager;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_indicator_layout);
        // This must run before the pager and indicator are touched, because they are null until it
        // does.
        ButterKnife.inject(this);
        setupView();

        pager.setAdapter(new MyFavoriteFragmentAdapter(this, getSupportFragmentManager()));
        // The adapter is set before this call because the indicator builds its tabs from it.
        indicator.setViewPager(pager);
    }

    private void setupView() {
		setupTitle();
		hideRight();
		setTitle("我的收藏");
	}
}
