/*
 * Keeps one inflated row view together with the child views already found in it, so a recycled row
 * needs no new inflation or findViewById. The holder rides in the row view's tag. get() inflates
 * and tags a new row when there is none to reuse; otherwise it takes the holder back from the tag
 * and moves it to the new position. The setters look up a child by id, change it and return the
 * holder, so calls can be chained.
 */
package net.jaldanix.pegasus.company.adatper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row and its looked-up views; CommonAdapter reuses it with the row.
 */
public class ViewHolder {

	public interface OnButtonClickListener {
		void OnItemClick(int position, View v);
	}

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() depends on this tag, so any convertView passed back must come from this
		// constructor.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// This is updated on every reuse, so listeners added with setButtonOnClick report the
		// row's current position.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// The view is cached after the first lookup. The cast to T is unchecked, so a wrong
			// view type fails at the caller's assignment.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Also tags the image with the given value, so that a late bitmap can find its view by tag.
	 */
	public ViewHolder setImageResource(int viewId, int drawableId, String tag) {
		ImageView view = getView(viewId);
		view.setTag(tag);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	/**
	 * The listener gets this row's position at the time of the tap.
	 */
	public ViewHolder setButtonOnClick(int viewId, final OnButtonClickListener listener) {
		getView(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnItemClick(mPosition, v);
			}
		});
		return this;
	}
}
