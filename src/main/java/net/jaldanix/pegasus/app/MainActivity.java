/*
 * Home screen with a title bar, a banner carousel and buttons that open the feature screens.
 * onCreate injects the banner views, sets up the title, initializes the global ImageLoader and
 * calls loadBanners, which fills the shared ads list from the server and refreshes the pager.
 * Auto-advance runs through ImageHandler: each MSG_UPDATE_IMAGE moves one page and re-posts itself
 * five seconds later. Any other message cancels the pending advance, which pauses rotation while
 * the pager is touched or dragged. Some buttons require a stored user id, and Back must be pressed
 * twice within two seconds to exit.
 */
package net.jaldanix.pegasus.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.about.ConcactActivity;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.booking.BookServiceActivity;
import net.jaldanix.pegasus.app.activities.market.MarketActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchActivity;
import net.jaldanix.pegasus.app.activities.product.ProductSolutionActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsActivity;
import net.jaldanix.pegasus.app.activities.service.ServiceActivity;
import net.jaldanix.pegasus.app.activities.usercenter.UserCenterIndexActivity;
import net.jaldanix.pegasus.app.adapters.AdViewPagerAdapter;
import net.jaldanix.pegasus.company.httpbean.Banners;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.models.Advertisement;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.adHolder) FrameLayout flAdHolder;
	@InjectView(R.id.adPager) ViewPager adPager;
	@InjectView(R.id.adIndicator) CirclePageIndicator adIndicator; 
	AdViewPagerAdapter adAdapter;
	/**
	 * The same list object is handed to the adapter and later cleared and refilled in place, never
	 * replaced.
	 */
	List<Advertisement> ads = new ArrayList<>();
	private ApkSharedPreferences mPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		mPreferences = new ApkSharedPreferences(mContext);
		setupView();
		
		initImageLoader();
		loadBanners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// override onLeftClick method, and do nothing
	@Override
	public void onLeftClick(){
		
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
	}

	/**
	 * The request is asynchronous. The adapter and indicator are set up right away with the
	 * current ads list, and indicator visibility is decided from that list's size at this point
	 * and again when the banners arrive.
	 */
	private void loadBanners() {

		HttpManager.getBanners(mContext,new DataCallBack(){
			@Override
			public <T> void onDataCallback(T DataClass) {
				Banners resp = (Banners) DataClass;
				// An errcode of -1, a missing list or an empty list leaves the current ads and
				// pages unchanged.
				if (resp.errcode == -1 || resp.datas == null || resp.datas.size() == 0) {
					return;
				}
				ads.clear();
				for(Banners.Banner item : resp.datas) {
					Advertisement ad = new Advertisement();
					ad.ImageUrl = item.ImageUrl;
					ad.Link = item.Url;
					ads.add(ad);
				}
				adAdapter.notifyDataSetChanged();
				// A single banner hides the indicator. Zero or several banners show it.
				adIndicator.setVisibility(ads.size() == 1 ? View.GONE : View.VISIBLE);

			}

			@Override
			public void onError(String errorMsg) {
			}
		});

		// The adapter and the indicator binding are created only once. A second call reuses them
		// and only refreshes the view.
		if (adAdapter == null) {
			adAdapter = new AdViewPagerAdapter(getSupportFragmentManager(),ads);
			adPager.setAdapter(adAdapter);
			adIndicator.setViewPager(adPager);
		}
		adAdapter.notifyDataSetChanged();
		if (ads.size() == 1) {
			adIndicator.setVisibility(View.GONE);
		} else {
			adIndicator.setVisibility(View.VISIBLE);
		}
		adPager.setOnTouchListener(mTouchListener);
		adIndicator.setOnPageChangeListener(mPageChangeListener);
		// Schedules the first auto-advance five seconds from now. From then on ImageHandler keeps
		// rescheduling itself.
		mhandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
	}

	private View.OnTouchListener mTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch to the ViewPager, so swiping still works. Down or
			// cancel sends MSG_KEEP_SILENT, which only cancels the pending advance; lifting the
			// finger schedules a new advance.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				mhandler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
			}else if(MotionEvent.ACTION_UP == event.getAction()){
				mhandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
			}else if(MotionEvent.ACTION_CANCEL == event.getAction()){
				mhandler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
			}
			return false;
		}

	};

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        /**
         * 此方法是在状态改变的时候调用，其中state这个参数有三种状态（0，1，2）。state ==1的时辰默示正在滑动，
         * state==2的时辰默示滑动完毕了，state==0的时辰默示什么都没做。
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        	// State 1 (dragging) pauses rotation the same way a touch does. State 0 (idle)
        	// restarts the five-second countdown. State 2 (settling) changes nothing.
        	switch (state) {
	    		case 1:
	    			mhandler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
	    			break;
	    		case 0:
	    			mhandler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
	    			break;
	    		default:
	    			break;
    		}
        }

        /**
         * 页面跳转完后调用，其中position参数是你跳转到的页面。
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void onPageSelected(int position) {
            // The page index travels in arg1. Handling this message also drops any pending advance
            // and posts none, so rotation resumes only when scrolling becomes idle or a finger
            // lifts.
            mhandler.sendMessage(Message.obtain(mhandler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
            try {
	            // If position is past the end of ads, get throws; the exception is caught and
	            // printed, so the page change itself still goes through.
	            Advertisement ad = ads.get(position);
	            Map map = new HashMap();
	            map.put("id", ad.Id);
	            map.put("title", ad.Title);
	            map.put("imageUrl", ad.ImageUrl);
	        
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
        
        /**
         * 这个方法有三个参数，第一个是position是表示目前是在第几个页面（从0开始）。positionOffset是页面移动的百分比。
         * positionOffsetPixels是页面移动的像素距离
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        
    };

	private ImageHandler mhandler = new ImageHandler(new WeakReference<MainActivity>(this));

	/**
	 * The handler is static and reaches the activity only through a weak reference, so queued
	 * messages do not keep the activity alive. Once the activity has been collected, incoming
	 * messages are ignored.
	 */
	private static class ImageHandler extends Handler {
		protected static final int MSG_UPDATE_IMAGE = 1;
		protected static final int MSG_KEEP_SILENT = 2;
		protected static final int MSG_BREAK_SILENT = 3;
		protected static final int MSG_PAGE_CHANGED = 4;

		protected static final long MSG_DELAY = 5000;

		private WeakReference<MainActivity> weakReference;
		/**
		 * Each advance recomputes this from the pager's current page, not from the previous value.
		 */
		private int currentItem = 0;

		public ImageHandler(WeakReference<MainActivity> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity activity = weakReference.get();
			if (activity == null) {
				return;
			}
			// Every message, whatever its type, first cancels the pending advance. This is how
			// MSG_KEEP_SILENT pauses rotation even though its case is empty, and why any case that
			// keeps rotating must post again.
			if (activity.mhandler.hasMessages(MSG_UPDATE_IMAGE)) {
				activity.mhandler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// Wraps after the last page. For example, with 3 banners on page 2, (2+1)%3 = 0.
				// With no banners yet there is no page to move to.
				if (activity.adAdapter.getCount() > 0) {
					currentItem = (activity.adPager.getCurrentItem() + 1) % activity.adAdapter.getCount();
					activity.adPager.setCurrentItem(currentItem);
				}
				// Re-posted even when there are no pages, so the loop keeps checking every five
				// seconds until banners arrive.
				activity.mhandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;

			case MSG_KEEP_SILENT:
				break;

			case MSG_BREAK_SILENT:
				activity.mhandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;

			case MSG_PAGE_CHANGED:
				activity.adPager.setCurrentItem(msg.arg1);
				break;

			default:
				break;
			}
		}
	}
	

	private void initImageLoader() {

		// Loading, empty-URI and failed images all show the same thumbnail drawable. Loaded images
		// are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.thumbnail)
			.showImageForEmptyUri(R.drawable.thumbnail)
			.showImageOnFail(R.drawable.thumbnail)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this)
			.defaultDisplayImageOptions(options)
			.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	private void setupView() {
		this.setupTitle();
		this.setTitle(getString(R.string.home));
		this.hideLeft();
		this.hideRight();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// A tab and a home button share each of these cases. Order search, repairs, booking and
		// the user center require login; solutions, service center, market and contact do not.
		case R.id.tab2:
		case R.id.btn_order_search:
			if(!checkLogin()){
				return;
			}
			intent = new Intent(mContext, OrderSearchActivity.class);
			startActivity(intent);
			break;
			
		case R.id.tab3:
		case R.id.btn_device_repair:
			if(!checkLogin()){
				return;
			}
			intent = new Intent(mContext, RepairsActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btn_solution:
			intent = new Intent(mContext, ProductSolutionActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btn_servercenter:  //服务中心
			intent = new Intent(mContext, ServiceActivity.class);
			intent.putExtra(ServiceActivity.Extra_Name, ServiceActivity.Extra_Key_Home);
			startActivity(intent);
			break;
			
		case R.id.btn_market:
			intent = new Intent(mContext, MarketActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btn_contact:
			intent = new Intent(mContext, ConcactActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btn_bookservice:
			if(!checkLogin()){
				return;
			}
			intent = new Intent(mContext, BookServiceActivity.class);
			startActivity(intent);
			break;
			
		case R.id.tab4:
			if(!checkLogin()){
				return;
			}
			intent = new Intent(mContext, UserCenterIndexActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * 判断用户是否登陆 ==> false没有登陆 
	 * @return
	 */
	private boolean checkLogin() {
		// Login is judged only by a non-empty stored user id. Without one, the login screen opens
		// and the caller returns without navigating.
		if(TextUtils.isEmpty(this.mPreferences.getUserID())){
			Intent intent = new Intent(mContext,LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}
	
	/**
	 * 当点击返回按钮的时候掉用
	 */
	@Override
	public void onBackPressed() {
		// The first Back sets the flag and shows a prompt, and the flag clears after 2000 ms. A
		// second Back within that window exits through AppManager, and any exception from the exit
		// is caught and printed.
		if (doubleBackToExit) {
			try {
			    AppManager.getAppManager().AppExit(this);
			}catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			doubleBackToExit = true;
			Toast.makeText(getApplicationContext(), getString(R.string.quit_prompt), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExit = false;
				}
			}, 2000);
		}
	}

}
