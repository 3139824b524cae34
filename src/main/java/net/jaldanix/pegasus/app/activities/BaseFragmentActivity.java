/*
 * Same base behaviour as BaseActivity for screens built on the support FragmentActivity:
 * AppManager registration in onCreate and onDestroy, and a title bar bound by setupTitle whose
 * helpers need that call first. It has no analytics hooks or empty-view helper. Its setRightImg
 * sets the right button's background, and it can also place compound drawables on the right
 * button.
 */
package net.jaldanix.pegasus.app.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import net.jaldanix.pegasus.app.AppManager;
import net.jaldanix.pegasus.app.R;

public class BaseFragmentActivity extends FragmentActivity {
	public Context mContext;
	public int mRequestCode = 0xAA;
	public int mResultCode = 0xBB;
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

	public void onLeftClick() {
		finish();
	}

	public void onRightClick() {

	}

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

	/**
	 * Replaces the right button's background with the given drawable resource.
	 */
	public void setRightImg(int resid) {
		mBtnRight.setBackgroundResource(resid);
	}

	public void setRight(String text) {
		mBtnRight.setText(text);
	}

	/**
	 * Clears the right button's background, then gives only left explicit bounds from its minimum
	 * size, because setCompoundDrawables draws nothing for a drawable without bounds. left must be
	 * non-null; the others are passed as given and must already have bounds to appear.
	 */
	public void setRightCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		mBtnRight.setBackgroundDrawable(null);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		mBtnRight.setCompoundDrawables(left, top, right, bottom);
	}
}
