/*
 * Base screen for the app's activities built on ActionBarActivity. Each instance registers itself
 * with the shared AppManager in onCreate and is handed back to it in onDestroy, while the
 * analytics agent is told about every resume and pause. Subclasses call setupTitle after
 * setContentView to bind a title bar with a left image button, a right button and a title text.
 * The title helpers use those bound views, so they work only after setupTitle. getEmptyView
 * supplies a placeholder view for a list.
 */
package net.jaldanix.pegasus.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.jaldanix.pegasus.app.AppManager;
import net.jaldanix.pegasus.app.R;

public class BaseActivity extends ActionBarActivity {
	/**
	 * Holds the application context rather than the activity, and is assigned in onCreate; before
	 * that it is null.
	 */
	public Context mContext;
	public int mRequestCode = 0xAA;
	public int mResultCode = 0xBB;
	protected boolean doubleBackToExit;
	private Button mBtnRight;
	private ImageButton mBtnLeft;
	private TextView mTxtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		mContext = getApplicationContext();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Looks up the title views by fixed ids in the current content view, so the layout set by
	 * setContentView must contain title_left, title_right and title_text, or findViewById returns
	 * null and setting a listener throws.
	 */
	public void setupTitle() {
		mBtnLeft = (ImageButton) findViewById(R.id.title_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onLeftClick();
			}
		});
		mBtnRight = (Button) findViewById(R.id.title_right);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onRightClick();
			}
		});

		mTxtTitle = (TextView) findViewById(R.id.title_text);
	}

	/**
	 * The button listeners call onLeftClick and onRightClick instead of fixed code, so subclasses
	 * change the buttons by overriding these; by default the left button closes the screen and the
	 * right one does nothing.
	 */
	public void onLeftClick() {
		finish();
	}

	public void onRightClick() {

	}

	/**
	 * GONE removes the button from layout as well as from view, so the title can take its space.
	 */
	public void hideLeft() {
		mBtnLeft.setVisibility(View.GONE);
	}

	public void hideRight() {
		mBtnRight.setVisibility(View.GONE);
	}

	public void showOnlyTitle() {
		mBtnLeft.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		mTxtTitle.setText(title);
	}

	public void setRightImg(int resid) {
		
	}

	public void setRight(String text) {
		mBtnRight.setText(text);
	}
	
	/**
	 * Reuses an empty view already attached to the list; otherwise inflates view_empty, sets its
	 * text to msg and adds it to the list's parent at full size. msg is applied only when the view
	 * is first created, so a later call with different text returns the old view unchanged. The
	 * list must already have a ViewGroup parent.
	 */
	public View getEmptyView(Context context, String msg, ListView listView) {
		View view = null;
		if(listView.getEmptyView() != null) {
			view = listView.getEmptyView();
		}else {
			view = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
			TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
			txtEmpty.setText(msg);
			((ViewGroup)listView.getParent()).addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
