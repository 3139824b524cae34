/*
 * Lists the projects returned by HttpManager.getSolution for the category ID passed to
 * getInstance. getInstance puts that ID into the fragment's arguments; onCreate copies it to the
 * cid field, and onCreateView then loads the list with it. A row tap opens ProductSolutionDetails
 * with the project's id, name and content. Each row's contact button shares one listener that asks
 * for confirmation and then places a phone call to the project's mobile number. No progress dialog
 * is shown during the load.
 */
package net.jaldanix.pegasus.app.fragments;

import android.content.Intent;
import android.net.Uri;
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
import net.jaldanix.pegasus.company.httpbean.ProductSolutionInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class ProductSolutionProductListFragment extends BaseFragment {

    /**
     * Stays 0 until onCreate reads it from the arguments.
     */
    private int cid = 0;
    private ListView mListDatas;
    private CommonAdapter<ProductSolutionInfo.Projects> mCommonAdapter;
    /**
     * One listener shared by every row's contact button; it finds the project through
     * mCommonAdapter by position, so it only works after a load has set the adapter.
     */
    private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {
        @Override
        public void OnItemClick(int position, View v) {
            ProductSolutionInfo.Projects mod = mCommonAdapter.getItem(position);
            // The principal is shown as the contact name in the dialog, and the mobile number is
            // dialed.
            call(mod.principal, mod.mobile);
        }
    };

    /**
     * Passing cid through the arguments bundle lets the value survive when the system recreates
     * the fragment.
     */
    public static ProductSolutionProductListFragment getInstance(int cid) {
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        ProductSolutionProductListFragment pager = new ProductSolutionProductListFragment();
        pager.setArguments(bundle);
        return pager;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the bundle has no "cid" key.
        cid = getArguments().getInt("cid", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
        mListDatas = (ListView) view.findViewById(R.id.list_datas);
        mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductSolutionInfo.Projects info = mCommonAdapter.getItem(position);
                Intent intent = new Intent(mContext, ProductSolutionDetails.class);
                // No showright extra is added here, unlike the favorites screen.
                intent.putExtra("id", info.id);
                intent.putExtra("type", 1);
                intent.putExtra("title", info.name);
                intent.putExtra("content", info.content);
                startActivity(intent);
            }
        });

        // Uses the cid read in onCreate, which runs before onCreateView.
        initData(cid);
        return view;
    }

    /**
     * The parameter shadows the field of the same name; the value comes from the caller.
     */
    private void initData(int cid) {
        // An error is shown as a toast. A null result is dropped silently. Only errcode 0 builds
        // an adapter, so any other outcome leaves the list empty.
        HttpManager.getSolution(mContext, cid, new DataCallBack() {
            @Override
            public void onError(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                if (DataClass != null) {
                    ProductSolutionInfo info = (ProductSolutionInfo) DataClass;
                    if (info.errcode == 0) {

                        mCommonAdapter = new CommonAdapter<ProductSolutionInfo.Projects>(mContext, info.projects, R.layout.item_productsolution) {
                            @Override
                            public void convert(ViewHolder helper, ProductSolutionInfo.Projects item) {
                                helper.setText(R.id.txt_name, item.name);
                                // The phone number is shown after a label, so a row reads like the
                                // label followed by, for example, 12345.
                                helper.setText(R.id.txt_describe, "联系电话:" + item.mobile);
                                // The listener is bound again in each convert call because row
                                // views are recycled between positions.
                                helper.setButtonOnClick(R.id.img_contact, mOnButtonClickListener);
                            }
                        };
                        mListDatas.setAdapter(mCommonAdapter);
                    }
                }
            }
        });
    }

    /**
     * Builds a confirmation message from the contact name and number, and starts a call only on
     * Yes.
     */
    public void call(final String departmentName, final String phoneNumber) {
        final CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n" + phoneNumber, "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {
            @Override
            public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                if (dialogResult == CommonDialog.DialogResult.Yes) {
                    // ACTION_CALL places the call directly instead of opening the dialer, and
                    // Android requires the CALL_PHONE permission for it; for example "12345"
                    // becomes the URI tel:12345.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
            }
        });
    }
}
