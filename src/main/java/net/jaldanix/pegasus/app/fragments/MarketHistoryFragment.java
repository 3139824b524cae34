/*
 * Shows the user's market order history. onCreateView inflates the list and asks HttpManager for
 * the history of the stored user id. The callback then builds an adapter whose rows show each
 * order's first goods name, the order date and its first picture. Errors are dropped, so in that
 * case the list stays empty.
 */
package net.jaldanix.pegasus.app.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.MarketHistoryInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;

public class MarketHistoryFragment extends BaseFragment {

    /**
     * Set in onCreateView before the request starts, so the callback can put the adapter on it.
     */
    private ListView list_datas;

    /**
     * Both are replaced on each response and stay null until the first one arrives.
     */
    private List<MarketHistoryInfo.OrderInfo> mListGoodsHistory;
    private CommonAdapter<MarketHistoryInfo.OrderInfo> mAdapterHistory;

    public static MarketHistoryFragment getInstance() {
        return new MarketHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating without a parent means the root layout parameters in the XML are not applied;
        // the product list screen uses the same layout.
        View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
        list_datas = (ListView) view.findViewById(R.id.list_datas);

        // A new request runs each time the view is created.
        initHistory();

        return view;
    }

    private void initHistory() {

        // 列表信息
        HttpManager.getMarketHistory(mContext, new ApkSharedPreferences(mContext).getUserID(),new DataCallBack() {

            @Override
            public void onError(String msg) {
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                // A null result leaves the list without an adapter. Any other result is cast on
                // the assumption that getMarketHistory delivers a MarketHistoryInfo.
                if (DataClass != null) {

                    final MarketHistoryInfo list = (MarketHistoryInfo) DataClass;
                    mListGoodsHistory = list.orderlist;
                    mAdapterHistory = new CommonAdapter<MarketHistoryInfo.OrderInfo>(mContext, mListGoodsHistory, R.layout.item_integral) {
                        @Override
                        public void convert(final ViewHolder helper, MarketHistoryInfo.OrderInfo order) {

                            // Only the first goods of an order is shown, so each order must hold
                            // at least one; an empty goods list makes get(0) throw.
                            MarketHistoryInfo.Goods item = order.goods.get(0);
                            helper.setText(R.id.txt_name, item.name);
                            // The row layout comes from the points product list, so txt_integral
                            // holds the order date here and the exchange button is hidden.
                            helper.setText(R.id.txt_integral, order.orderdate);
                            helper.setVisibility(R.id.btn_change, View.GONE);

                            // The picture loads only when the first path is non-empty. Otherwise
                            // the image view stays empty: a reused row first loses the image of
                            // its earlier order. The image view is tagged with this order's
                            // address, so a late bitmap lands only on a row that still shows it.
                            helper.setImageResource(R.id.img_avatar, 0, null);
                            if (item.pic != null && item.pic.size() > 0 && !TextUtils.isEmpty(item.pic.get(0))) {
                                final String imgUrl = HttpUrl.getImageUrl(item.pic.get(0));
                                helper.getView(R.id.img_avatar).setTag(imgUrl);
                                new AsyncImageLoader().loadBitmapByServer(mContext, imgUrl, new AsyncImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(Bitmap imageBitmap) {
                                        if (imageBitmap != null && imgUrl.equals(helper.getView(R.id.img_avatar).getTag())) {
                                            helper.setImageBitmap(R.id.img_avatar, imageBitmap);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    list_datas.setAdapter(mAdapterHistory);
                }
            }
        });
    }
}
