/*
 * Base fragment for screens with a shared title bar. setupTitle finds the left button, right
 * button and title text in a given view and routes their clicks to onLeftClick and onRightClick,
 * which subclasses override. The other title methods change those same views, so they work only
 * after setupTitle has run on a view that holds them. It also keeps the application context for
 * subclasses and can attach a message view for an empty list.
 */
package net.jaldanix.pegasus.app.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import net.jaldanix.pegasus.app.R;

public class BaseFragment extends Fragment {

    public Context mContext;
    public int mRequestCode = 170;
    public int mResultCode = 187;

    private ImageButton mBtnLeft;
    private Button mBtnRight;
    private TextView mTxtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the activity; subclasses use mContext for toasts,
        // preferences and adapters, and it is set here before their onCreateView runs.
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the support library's default, which is no view; subclasses inflate their own
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化标题栏控件，并为左右按钮设置点击监听
     *
     * @param view
     */
    public void setupTitle(View view) {
        // 获取去控件
        mBtnLeft = (ImageButton) view.findViewById(R.id.title_left);
        // The listeners call the overridable methods, so a subclass changes a button's behaviour
        // by overriding them rather than by replacing listeners.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onLeftClick();
            }
        });
        mBtnRight = (Button) view.findViewById(R.id.title_right);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onRightClick();
            }
        });
        mTxtTitle = (TextView) view.findViewById(R.id.title_text);
    }

    /**
     * 点击左边按钮后的处理事件
     * <p/>
     * 直接销毁这个activity
     */
    public void onLeftClick() {
        getActivity().finish();
    }

    /**
     * 点击右边按钮后的处理事件
     */
    public void onRightClick() {
    }

    /**
     * 隐藏掉左边的按钮
     */
    public void hideLeft() {
        mBtnLeft.setVisibility(View.GONE);
    }

    /**
     * 隐藏掉右边的按钮
     */
    public void hideRight() {
        mBtnRight.setVisibility(View.GONE);
    }

    /**
     * 只显示标题栏
     */
    public void showOnlyTitle() {
        mBtnLeft.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏的文字
     */
    public void setTitle(String title) {

        mTxtTitle.setText(title);
    }

    /**
     * 设置右侧按钮的背景
     */
    public void setRightImg(int resid) {
        mBtnRight.setBackgroundResource(resid);
        // Showing the button here undoes an earlier hideRight or showOnlyTitle.
        mBtnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧按钮的文字
     */
    public void setRight(String text) {
        mBtnRight.setText(text);
    }

    /**
     * 设置右侧按钮的图标
     */
    public void setRightCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The background is removed so that only the icons show. setCompoundDrawables uses each
        // drawable's own bounds, so left gets its minimum size here, while top, right and bottom
        // must already carry bounds when they are not null. Left must not be null.
        mBtnRight.setBackgroundDrawable(null);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight()); // 设置左侧图标宽高
        mBtnRight.setCompoundDrawables(left, top, right, bottom);
    }

    public View getEmptyView(Context context, String msg, ListView listView) {
        View emptyView = null;
        // An empty view already set on the list is returned as it is, and msg is not applied to
        // it.
        if (listView.getEmptyView() != null) {
            emptyView = listView.getEmptyView();
        } else {
            // Otherwise view_empty is inflated with the message and added to the list's parent so
            // that it fills it; that parent must be a ViewGroup.
            emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
            TextView txtEmpty = (TextView) emptyView.findViewById(R.id.txt_empty);
            txtEmpty.setText(msg);

            ((ViewGroup) listView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }


        return emptyView;
    }
}
