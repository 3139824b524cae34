/*
 * Shows the signed-in user's favorite solutions (projects) in a list, loaded by
 * HttpManager.getFavoriteProduct with the stored user ID and the argument 1. A tap opens
 * ProductSolutionDetails, passing the project's ID, name and content as intent extras together
 * with type 1 and showright false. A long press confirms and then cancels the favorite through
 * cancelMyFavorite, passing 1 as the fourth argument; on success initData runs again to rebuild
 * the list. mAdapter is replaced on each load that returns projects, and both click handlers read
 * from it by position.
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
import net.jaldanix.pegasus.app.activities.product.ProductSolutionDetails;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.FavoriteInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class MyFavoriteSolutionFragment extends BaseFragment {

    /**
     * Shows either the project rows or the empty view set after a failed or empty load.
     */
    private ListView mListDatas;
    /**
     * Rebuilt from the response's projects list on each load that returns items.
     */
    private CommonAdapter<FavoriteInfo.Project> mAdapter;

    /**
     * Only defers to BaseFragment; nothing is read from the arguments.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the product favorites screen, inflated without a parent.
        View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
        mListDatas = (ListView) view.findViewById(R.id.list_datas);
        mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavoriteInfo.Project info = mAdapter.getItem(position);
                Intent intent = new Intent(mContext, ProductSolutionDetails.class);
                // The details screen receives everything through extras; type is always 1 and
                // showright is always false from this list.
                intent.putExtra("id", info.ID);
                intent.putExtra("type", 1);
                intent.putExtra("title", info.Name);
                intent.putExtra("content", info.Content);
                intent.putExtra("showright", false);
                startActivity(intent);
            }
        });
        // The numeric ID is turned into a string because cancel takes a String, e.g. ID 42 is sent
        // as "42".
        mListDatas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                cancel(String.valueOf(mAdapter.getItem(position).ID));
                // Returning true consumes the long press, so no click reaches the listener above.
                return true;
            }
        });

        // Runs on every view creation, so the list is fetched again whenever the view is rebuilt.
        initData();
        return view;
    }

    /**
     * Opens a progress dialog, fetches the user's favorite projects, and fills the list or shows
     * the empty view.
     */
    private void initData() {
        String uid = new ApkSharedPreferences(mContext).getUserID();
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.openProgressDialog("正在加载数据...");
        // The user ID and the argument 1 are the only request inputs; no paging values are passed
        // here.
        HttpManager.getFavoriteProduct(mContext, uid, 1, new DataCallBack() {
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
                // Only the empty view is set on error; no toast appears and any earlier adapter is
                // kept.
                mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                FavoriteInfo mods = (FavoriteInfo) DataClass;
                // Requires errcode 0 and at least one project; errcode 0 with zero projects goes
                // to the else branch.
                if (mods.errcode == 0 && mods.projects != null && mods.projects.size() >= 1) {
                    mAdapter = new CommonAdapter<FavoriteInfo.Project>(mContext,
                            mods.projects, R.layout.item_myfavorite) {
                        @Override
                        public void convert(ViewHolder helper, FavoriteInfo.Project item) {
                            helper.setText(R.id.txt_name, item.Name);
                            // Project rows have no remark, so that row text is hidden rather than
                            // left blank.
                            helper.setVisibility(R.id.txt_remark, View.GONE);
                        }
                    };
                    mListDatas.setAdapter(mAdapter);
                } else {
                    // A null adapter makes the ListView display the empty view set next.
                    mListDatas.setAdapter(null);
                    mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
                    Toast.makeText(mContext, "没有收藏信息...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The request is sent only after the user picks Yes in the confirmation dialog.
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
                    // Passes 1 as the fourth argument, where the product favorites screen passes
                    // 0.
                    HttpManager.cancelMyFavorite(mContext, new ApkSharedPreferences(mContext).getUserID(), productid,
                            1, new DataCallBack() {
                                @Override
                                public void onError(String msg) {
                                    dialog.closeProgressDialog();
                                    // A failed cancel shows the server message and keeps the
                                    // current list.
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public <T> void onDataCallback(T DataClass) {
                                    dialog.closeProgressDialog();
                                    Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                                    // A successful cancel reloads the whole list so the removed
                                    // project disappears.
                                    initData();
                                }
                            });
                }
            }
        });
    }
}
