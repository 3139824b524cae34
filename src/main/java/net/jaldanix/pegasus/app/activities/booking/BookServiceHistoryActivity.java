/*
 * Lists the signed-in user's bookings. initData fetches the history for the stored user id and
 * builds a new CommonAdapter over the returned datalist, where each row shows engineer, type,
 * phone, completion date and status, with the avatar loaded asynchronously. Tapping a row hands
 * the record to BookServiceDetailsActivtiy through its static mMod and starts it for a result.
 * When that screen returns mResultCode after a cancel, initData runs again and replaces the
 * adapter. The right title button opens the booking form, marked so that the form hides its own
 * history button.
 */
package net.jaldanix.pegasus.app.activities.booking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.BookHistoryInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.CommonDialog;
import net.jaldanix.pegasus.company.utils.FunctionUtils;

public class BookServiceHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListDatas;
    protected static BookHistoryInfo.BaseInfo mMod = null;
    private CommonAdapter<BookHistoryInfo.BaseInfo> mCommonAdapter;
    /**
     * The same list object the adapter wraps, so removing from it and calling notifyDataSetChanged
     * updates the rows; it is reassigned on every successful load.
     */
    private List<BookHistoryInfo.BaseInfo> mDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookhistory);
        setupView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only mResultCode, which the details screen sets after a cancel, triggers a reload;
        // backing out without cancelling leaves the list unchanged.
        if (resultCode == mResultCode) {
            initData();
        }
    }

    /**
     * 设置界面
     */
    private void setupView() {
        setupTitle();

        Intent intent = getIntent();

        // 从预约界面进来时不显示预约按钮
        setRight("预约");
        if (intent != null) {
            // The presence of "showbook" hides the booking button whatever its value;
            // BookServiceActivity sends it as false, which still hides it.
            if (intent.hasExtra("showbook")) {
                hideRight();
            }
        }
        setTitle("预约记录");
        mListDatas = (ListView) findViewById(R.id.list_datas);
        mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BookServiceDetailsActivtiy.class);
                // 将该数据对象引用传递过去
                BookServiceDetailsActivtiy.mMod = mDataList.get(position);
                startActivityForResult(intent, mRequestCode);

            }
        });
    }

    /**
     * 请求数据
     */
    private void initData() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("正在加载数据...");
        // An error only closes the progress dialog, and a nonzero errcode or a null datalist
        // leaves the previous list and adapter in place.
        HttpManager.getBookHistory(mContext, new ApkSharedPreferences(mContext).getUserID(), new DataCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                if (DataClass != null) {
                    BookHistoryInfo mMods = (BookHistoryInfo) DataClass;
                    if (mMods.errcode == 0) {
                        if (mMods.datalist != null) {
                            mDataList = mMods.datalist;
                            // A fresh adapter is built for each load instead of updating the old
                            // one, so the rows reflect exactly the latest response.
                            mCommonAdapter = new CommonAdapter<BookHistoryInfo.BaseInfo>(mContext, mDataList,
                                    R.layout.item_bookhistory) {
                                @Override
                                public void convert(final ViewHolder helper, BookHistoryInfo.BaseInfo item) {
                                    helper.setText(R.id.txt_name, "工程师:" + item.UserName);
                                    // ServerType indexes service_type directly, matching the
                                    // encoding used when booking.
                                    String val = "类型:" + getResources().getStringArray(R.array.service_type)[item.ServerType];
                                    helper.setText(R.id.txt_level, val);

                                    if (!TextUtils.isEmpty(item.HeadImage)) {
                                        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
                                        asyncImageLoader.loadBitmapByServer(mContext, HttpUrl.getAvatarUrl(item.HeadImage),
                                                new AsyncImageLoader.ImageCallback() {
                                                    @Override
                                                    public void imageLoaded(Bitmap imageBitmap) {
                                                        if (imageBitmap != null) {
                                                            helper.setImageBitmap(R.id.img_avatar, imageBitmap);

                                                        }

                                                    }
                                                });

                                    }
                                    helper.setText(R.id.txt_phone, "电话:" + item.EngineerMobile);

                                    // The date defaults to today as yyyy-MM-dd. A non-null
                                    // CompleteTime that does not contain "1990" replaces it with
                                    // its text up to the first space, so "D T" shows as "D".
                                    String time = FunctionUtils.getFormatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                                    if (item.CompleteTime != null) {
                                        if (!item.CompleteTime.contains("1990")) {
                                            time = item.CompleteTime.substring(0, item.CompleteTime.indexOf(" "));
                                        }
                                    }
                                    helper.setText(R.id.txt_completetime, time);

                                    // Status 0 is pending, 1 is in progress and every other value
                                    // is completed, matching the details screen.
                                    if (item.Status == 0) {
                                        helper.setText(R.id.txt_status, "未处理");
                                    } else if (item.Status == 1) {
                                        helper.setText(R.id.txt_status, "处理中");
                                    } else {
                                        helper.setText(R.id.txt_status, "已完成");
                                    }

                                }

                            };

                            mListDatas.setAdapter(mCommonAdapter);
                        }
                    }

                }

            }
        });

    }

    /**
     * Cancels a pending booking without a reload. The row is looked up through the adapter, a
     * status other than 0 is ignored, and on errcode 0 the record is removed from mDataList and
     * the adapter refreshed. Unlike the details screen, no progress dialog is shown, and the user
     * id comes from the preferences rather than from the record's MemberID.
     */
    private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {

        @Override
        public void OnItemClick(int position, View v) {
            final BookHistoryInfo.BaseInfo info = mCommonAdapter.getItem(position);
            if(info.Status == 0){
                HttpManager.cancelBookService(mContext, new ApkSharedPreferences(mContext).getUserID(), info.ID, new DataCallBack() {
                    @Override
                    public void onError(String msg) {
                        Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public <T> void onDataCallback(T DataClass) {
                        ResponseInfo response = (ResponseInfo) DataClass;
                        if (response != null && response.errcode == 0) {
                            Toast.makeText(mContext, "取消预约成功", Toast.LENGTH_SHORT).show();
                            mDataList.remove(info);
                            mCommonAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }


    };


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(mContext, BookServiceActivity.class);
        intent.putExtra("showrecord", false);
        // The presence of "showrecord" makes BookServiceActivity hide its history button, so the
        // form does not reopen this screen from there.
        startActivityForResult(intent, mRequestCode);
    }
}
