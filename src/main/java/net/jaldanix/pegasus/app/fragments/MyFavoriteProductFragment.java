/*
 * Shows the signed-in user's favorite products in a list, fetched over HTTP each time the view is
 * created. A tap puts the chosen item into the static MyFavoriteDetailsActivity.mMod field and
 * then starts that activity, so the details screen gets its data from that field rather than from
 * intent extras. A long press asks for confirmation, sends a cancel request with 0 as its fourth
 * argument, and on success calls initData again to reload the whole list. mAdapter is replaced on
 * every load that returns items, and both click handlers index into it by position.
 */
package net.jaldanix.pegasus.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.usercenter.MyFavoriteDetailsActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.MyFavoriteInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class MyFavoriteProductFragment extends BaseFragment {

    /**
     * Holds the loaded rows or, when nothing is loaded, the empty view built by getEmptyView.
     */
    private ListView mListDatas;
    /**
     * Built from the response's goods list; the click handlers look items up in it by list
     * position.
     */
    private CommonAdapter<MyFavoriteInfo.MyFavoriteInfoGoods> mAdapter;

    /**
     * Only defers to BaseFragment; this fragment reads no arguments.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
        mListDatas = (ListView) view.findViewById(R.id.list_datas);
        // Returning true consumes the long press, so the plain click listener below does not also
        // fire for the same touch.
        mListDatas.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                cancel(mAdapter.getItem(position).id);
                return true;
            }
        });
        mListDatas.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MyFavoriteDetailsActivity.class);
                // The item must be stored in this static field before startActivity, because the
                // details activity reads it from there when it starts.
                MyFavoriteDetailsActivity.mMod = mAdapter.getItem(position);
                startActivity(intent);
            }
        });

        // The load runs whenever the view is created, so a recreated view fetches the list again.
        initData();
        return view;
    }

    /**
     * Fetches favorites for the stored user ID with the fixed arguments 1 and 50. A progress
     * dialog stays open until either callback closes it.
     */
    private void initData() {
        // The user ID is read from shared preferences on every load, so a changed login is picked
        // up on the next reload.
        String uid = new ApkSharedPreferences(mContext).getUserID();
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.openProgressDialog("正在加载数据...");
        // Both callbacks close the progress dialog first, so it closes on success and on error.
        HttpManager.getMyFavorite(mContext, 1, 50, uid, new DataCallBack() {
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
                // On error only the empty view is set; an adapter left over from an earlier load
                // stays on the list.
                mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                MyFavoriteInfo mods = (MyFavoriteInfo) DataClass;
                // Needs errcode 0 and at least one item; for example, errcode 0 with an empty
                // goods list takes the else branch and shows the empty view and a toast.
                if (mods.errcode == 0 && mods.goods != null && mods.goods.size() >= 1) {
                    mAdapter = new CommonAdapter<MyFavoriteInfo.MyFavoriteInfoGoods>(mContext, mods.goods, R.layout.item_myfavorite) {
                        @Override
                        public void convert(ViewHolder helper, MyFavoriteInfo.MyFavoriteInfoGoods item) {
                            helper.setText(R.id.txt_name, item.name);
                            // Plain string concatenation, so a null hardwareinfo would appear as
                            // the text "null" after the label.
                            helper.setText(R.id.txt_remark, "参数:" + item.hardwareinfo);
                        }
                    };
                    mListDatas.setAdapter(mAdapter);
                } else {
                    // Clearing the adapter is what makes the ListView show the empty view set on
                    // the next line.
                    mListDatas.setAdapter(null);
                    mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
                    Toast.makeText(mContext, "没有收藏信息...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only a Yes result sends the request; any other dialog result leaves the favorite in place.
     */
    private void cancel(final String productid) {
        String content = "您是否需要取消此收藏信息";
        CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.openConfirmDialog(content, "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {
            @Override
            public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                if (dialogResult == CommonDialog.DialogResult.Yes) {
                    final CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.openProgressDialog("正在取消...");
                    // Passes 0 as the fourth argument, where the solution favorites screen passes
                    // 1 to the same call.
                    HttpManager.cancelMyFavorite(mContext, new ApkSharedPreferences(mContext).getUserID(), productid,
                            0, new DataCallBack() {
                                @Override
                                public void onError(String msg) {
                                    dialog.closeProgressDialog();
                                    // On failure the server's message is shown and the list is not
                                    // reloaded.
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public <T> void onDataCallback(T DataClass) {
                                    dialog.closeProgressDialog();
                                    Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                                    // Reloading opens a new progress dialog and, if items remain,
                                    // replaces mAdapter with one built from the fresh response.
                                    initData();
                                }
                            });
                }
            }
        });
    }
}
