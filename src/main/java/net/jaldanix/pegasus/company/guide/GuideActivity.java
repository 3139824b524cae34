/*
 * Shows four guide pages in a swipeable pager: setupView builds the four fragments in order and
 * hands the list to an inner FragmentPagerAdapter, whose position maps directly to a list index.
 */
package net.jaldanix.pegasus.company.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import net.jaldanix.pegasus.app.R;

public class GuideActivity extends FragmentActivity {

	private ViewPager mViewPager;

	private FragmentGuide0 mGuide0;
	private FragmentGuide1 mGuide1;
	private FragmentGuide2 mGuide2;
	private FragmentGuide3 mGuide3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide);

		setupView();
	}

	private void setupView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		ArrayList<Fragment> lstFrament = new ArrayList<Fragment>();
		mGuide0 = new FragmentGuide0();
		lstFrament.add(mGuide0);
		mGuide1 = new FragmentGuide1();
		lstFrament.add(mGuide1);
		mGuide2 = new FragmentGuide2();
		lstFrament.add(mGuide2);
		mGuide3 = new FragmentGuide3();
		lstFrament.add(mGuide3);

		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), lstFrament);
		mViewPager.setAdapter(adapter);
	}

	/**
	 * Returns the prebuilt fragments by index. FragmentPagerAdapter calls getItem only when its
	 * manager holds no fragment for that position, so after recreation the restored fragments are
	 * shown instead of these new instances.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> mLstFrament;

		public PagerAdapter(FragmentManager fm, ArrayList<Fragment> lstFrament) {
			super(fm);
			this.mLstFrament = lstFrament;
		}

		@Override
		public Fragment getItem(int item) {
			return mLstFrament.get(item);
		}

		@Override
		public int getCount() {
			return mLstFrament.size();
		}
	}
}
