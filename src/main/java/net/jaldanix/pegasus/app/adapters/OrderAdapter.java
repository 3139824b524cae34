/*
 * Shows orders as an expandable list in which each group is one order with its number and date,
 * and each child is one goods line with a name, an amount, a status label and a contact button.
 * setDatas supplies the order list, the activity and a callback, and it must run before the list
 * asks for counts or views, because every getter reads mOrderList directly. A child's raw status
 * is remapped first, and the result both picks the label and decides whose name and phone the
 * contact button uses. Tapping the button goes through call, which asks for confirmation before
 * dialing.
 */
package net.jaldanix.pegasus.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.StateManager;
import net.jaldanix.pegasus.company.httpbean.SearchOrderList;
import net.jaldanix.pegasus.company.utils.CommonDialog;

/**
 * The Class OrderAdapter.
 */
public class OrderAdapter extends BaseExpandableListAdapter {
    /**
     * Holds a child row's views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public class ViewHolderChild {
        public TextView btn_concact;
        public TextView txt_name;
        public TextView txt_num;
        public TextView txt_state;
    }

    public class ViewHolderGroup {
        // 描画用View储存ViewHolder
        public TextView txt_date;
        public TextView txt_orderno;
    }

    /**
     * Takes an order index and a goods index; setDatas stores it along with the list.
     */
    public interface onItemCallback {
        void onItemClick(int orderIndex,int goodsIndex);
    }

    /**
     * The Constant layoutInflater.
     */
    private final LayoutInflater mLayoutInflater;

    private Context mContext;
    private Activity mActivity;
    private List<SearchOrderList.OrderInfo> mOrderList;
    /**
     * One holder field is shared by all group rows, and getGroupView reassigns it before each use,
     * so its value between calls carries no meaning.
     */
    private ViewHolderGroup mViewHolderGroup;

    private onItemCallback mItemCallback;

    /**
     * Instantiates a new tree view adapter.
     *
     * @param context the context
     */
    public OrderAdapter(final Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置数据
     */
    public void setDatas(final Activity activity, final List<SearchOrderList.OrderInfo> datas,
                         onItemCallback itemCallback) {
        // Only swaps references and does not notify the view, so a caller that changes the data
        // after the list is shown must call notifyDataSetChanged itself.
        mActivity = activity;
        mOrderList = datas;
        mItemCallback = itemCallback;
    }

    @Override
    public SearchOrderList.OrderInfo.Goods getChild(final int groupPosition,
                                    final int childPosition) {
        // Indexes straight into the order's goods list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return mOrderList.get(groupPosition).goods.get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are only positions, and because hasStableIds returns false the list does not rely on
        // them surviving data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {
        // 该Item描画用View储存ViewHolder
        ViewHolderChild mViewHolderChild = null;

        // convertView 空时则生成，非空时使用前面已经生成的
        if (convertView == null) {
            // 此处生成实际描画Item布局
            convertView = mLayoutInflater.inflate(
                    R.layout.item_searchorder_child, null);
            // A freshly inflated row gets its holder built once and attached as its tag, and the
            // else branch recovers that holder from a recycled row.
            mViewHolderChild = new ViewHolderChild();
            mViewHolderChild.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            mViewHolderChild.txt_num = (TextView) convertView
                    .findViewById(R.id.txt_num);
            mViewHolderChild.txt_state = (TextView) convertView
                    .findViewById(R.id.txt_state);
            mViewHolderChild.btn_concact = (TextView) convertView
                    .findViewById(R.id.btn_concact);
            convertView.setTag(mViewHolderChild);
        } else {
            mViewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        SearchOrderList.OrderInfo.Goods goods = mOrderList.get(groupPosition).goods.get(childPosition);
        mViewHolderChild.txt_name.setText(goods.name);
        // A unit suffix is appended to the amount, so 2 shows as "2台".
        mViewHolderChild.txt_num.setText(goods.amount + "台");
        // Raw status is remapped before display: "4" with isreturning 1 becomes "5", "5" becomes
        // "6", "6" becomes "7", and anything else passes through, so a raw "5" shows the label for
        // "6". Status must not be null, because equals is called on it.
        String sts = goods.status;
        if (goods.status.equals("4") && goods.isreturning == 1) {
            sts = "5";
        } else if (goods.status.equals("5")) {
            sts = "6";
        } else if (goods.status.equals("6")) {
            sts = "7";
        }
        // Final copies let the click listeners capture the chosen contact.
        final String cName, mobile;
        String name = "";
        String phoneNumber = "";
        // The status contact is the default, and when the remapped status is "3" and ship data
        // exists, the delivery person's name and the consignee phone replace it.
        if (goods.statuscontacts != null) {
            name = goods.statuscontacts.contactname;
            phoneNumber = goods.statuscontacts.contactphone;
        }
        if (sts.equals("3") && goods.ship != null) {
            name = goods.ship.delivername;
            phoneNumber = goods.ship.consigneephone;
        }

        mViewHolderChild.btn_concact.setText(name);
        cName = name;
        mobile = phoneNumber;
        // An empty or null name falls back to a fixed customer-service label and number, so the
        // button is visible in both branches.
        if (!TextUtils.isEmpty(cName)) {
            mViewHolderChild.btn_concact.setVisibility(View.VISIBLE);
            mViewHolderChild.btn_concact.setText(name);
            mViewHolderChild.btn_concact
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            call(cName, mobile);
                        }
                    });
        } else {
            mViewHolderChild.btn_concact.setVisibility(View.VISIBLE);
            mViewHolderChild.btn_concact.setText("客服");
            mViewHolderChild.btn_concact
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            call("客服", "02100000000");
                        }
                    });
        }
        // The label comes from the remapped code, not the raw status.
        mViewHolderChild.txt_state.setText(StateManager.getOrderstatus(sts));
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Counts read the list directly, so a null order list or null goods list throws here.
        return mOrderList.get(groupPosition).goods.size();
    }

    @Override
    public SearchOrderList.OrderInfo getGroup(final int groupPosition) {
        // 返回有数据的树目录
        return mOrderList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // total
        return mOrderList.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // return the ID of the group
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // convertView 空时则生成，非空时使用前面已经生成的
        if (convertView == null) {
            // 此处生成实际描画Item布局
            convertView = mLayoutInflater.inflate(
                    R.layout.item_searchorder_group, null);
            // Follows the same holder pattern as child rows, except that the holder goes into the
            // shared field.
            mViewHolderGroup = new ViewHolderGroup();
            mViewHolderGroup.txt_orderno = (TextView) convertView
                    .findViewById(R.id.txt_orderno);
            mViewHolderGroup.txt_date = (TextView) convertView
                    .findViewById(R.id.txt_date);
            convertView.setTag(mViewHolderGroup);
        } else {
            mViewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        // The order number gets a fixed prefix, and the date string is shown as given.
        SearchOrderList.OrderInfo item = mOrderList.get(groupPosition);
        mViewHolderGroup.txt_orderno.setText("订单编号:" + item.orderid);
        mViewHolderGroup.txt_date.setText(item.orderdate);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    public void call(final String departmentName, final String phoneNumber) {
        // The dialog is built on the activity passed to setDatas, so call must not run before
        // setDatas.
        CommonDialog commonDialog = new CommonDialog(mActivity);
        commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n"
                        + phoneNumber, "提示", "确定", "取消",
                new CommonDialog.DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                        // Only the Yes result dials; any other result closes without action.
                        if (dialogResult == CommonDialog.DialogResult.Yes) {
                            // ACTION_CALL dials at once instead of opening the dialer, which
                            // Android allows only when the call-phone permission has been granted.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phoneNumber));
                            mActivity.startActivity(intent);
                        }
                    }
                });
    }

}
