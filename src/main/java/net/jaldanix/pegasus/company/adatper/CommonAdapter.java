/*
 * Shows a list through one row layout: getView gets a recycled or new ViewHolder for the row and
 * passes it, with the item at that position, to the subclass's convert. Two static helpers size a
 * GridView from its adapter so that the whole grid fits inside a scrolling parent.
 */
package net.jaldanix.pegasus.company.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.List;

/**
 * List adapter over one row layout; subclasses fill each row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		// A reused row still holds the previous item's values, so convert has to set every child
		// it shows.
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);

	/**
	 * Sizes a grid inside a scrolling page to show all its rows.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		setGridViewHeight(gridView, 0);
	}

	/**
	 * As setGridViewHeightBasedOnChildren, with room for one more row.
	 */
	public static void setGridViewHeightBasedOnChildrenAddOneLine(GridView gridView) {
		setGridViewHeight(gridView, 1);
	}

	private static void setGridViewHeight(GridView gridView, int extraRows) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int columns = Math.max(1, gridView.getNumColumns());
		// Rows round up: 7 items in 3 columns give (7 + 2) / 3 = 3, plus extraRows.
		int rows = (adapter.getCount() + columns - 1) / columns + extraRows;
		int rowHeight = 0;
		if (adapter.getCount() > 0) {
			View item = adapter.getView(0, null, gridView);
			// The first row is measured without limits, and its height stands for every row.
			item.measure(0, 0);
			rowHeight = item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// 3 rows of 100 px with 10 px spacing give 330 px; an empty grid gets extraRows times the
		// spacing.
		params.height = rows * (rowHeight + gridView.getVerticalSpacing());
		gridView.setLayoutParams(params);
	}
}
