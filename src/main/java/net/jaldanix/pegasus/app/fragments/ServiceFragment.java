/*
 * Lists the engineers of one department, named in the fragment arguments, and lets the user pick
 * one to book. onCreate reads the department and a caller mode from the host activity's intent,
 * and onCreateView starts the server request. A reply with error code 0 builds the adapter.
 * Tapping a row passes the engineer to the detail screen through the static ServiceActivity.mUsers
 * field. The row's book button first requires a stored user id, then either returns the engineer
 * to a booking screen that asked for one or opens a new booking screen.
 */
package net.jaldanix.pegasus.app.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.booking.BookServiceActivity;
import net.jaldanix.pegasus.app.activities.service.EngineerActivtiy;
import net.jaldanix.pegasus.app.activities.service.ServiceActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.EngineerInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;

public class ServiceFragment extends BaseFragment {
    /**
     * Extra_Name is the intent extra key, and its value is compared with Extra_Key_Book to decide
     * whether the book button returns a result or starts a booking.
     */
    public static String Extra_Name = "Come_From";
    public static String Extra_Key_Book = "BookServiceActivity";
    public static String Extra_Key_Home = "MainActivity";
    /**
     * The mode this fragment's own activity was opened with.
     */
    public String Extra_Key = Extra_Key_Home;

    private CommonAdapter<EngineerInfo.Users> mCommonAdapter;
    private ListView mListDatas;
    private List<EngineerInfo.Users> mMods;
    private String department;

    public static ServiceFragment getInstance(String department) {
        Bundle bundle = new Bundle();
        bundle.putString("department", department);
        ServiceFragment pager = new ServiceFragment();
        pager.setArguments(bundle);
        return pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is missing, which replaces the home
            // default. A null key then takes the same path as home in the button listener, because
            // equals is called on the constant.
            Extra_Key = intent.getStringExtra(Extra_Name);
        }

        department = getArguments().getString("department");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
        mListDatas = (ListView) view.findViewById(R.id.list_datas);
        mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, EngineerActivtiy.class);
                // The selected engineer travels through a static field rather than an extra, so it
                // has to be set before startActivity; this intent itself carries no extras.
                ServiceActivity.mUsers = mCommonAdapter.getItem(position);
                startActivity(intent);
            }
        });
        initData(department);

        return view;
    }

    private void initData(String departMentID) {
        // onError does nothing, so a failed request leaves the list without an adapter and empty.
        HttpManager.getServerList(mContext, departMentID, new DataCallBack() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                if (DataClass != null) {
                    EngineerInfo info = (EngineerInfo) DataClass;
                    // A non-zero errcode is dropped the same way; only errcode 0 replaces the list
                    // and the adapter.
                    if (info.errcode == 0) {
                        mMods = info.users;
                        mCommonAdapter = new CommonAdapter<EngineerInfo.Users>(mContext, mMods, R.layout.item_servicecenter) {
                            @Override
                            public void convert(ViewHolder helper, EngineerInfo.Users item) {
                                helper.setText(R.id.txt_name, item.name);
                                helper.setText(R.id.txt_level, item.job);
                                helper.setText(R.id.txt_phone, "资历:" + item.Qualified);
                                helper.setButtonOnClick(R.id.btn_book, mOnButtonClickListener);
                                // A new loader is created for every bind. Rows without a pic show
                                // the layout's default image, also when reused. The image view is
                                // tagged with this engineer's address, so a late bitmap lands only
                                // on a row that still shows this engineer.
                                helper.setImageResource(R.id.img_avatar, 0, null);
                                if (!TextUtils.isEmpty(item.pic)) {
                                    final String imgUrl = HttpUrl.getImageUrl(item.pic);
                                    helper.getView(R.id.img_avatar).setTag(imgUrl);
                                    new AsyncImageLoader().loadBitmapByServer(mContext, imgUrl, new AsyncImageLoader.ImageCallback() {
                                        @Override
                                        public void imageLoaded(Bitmap imageBitmap) {
                                            if (imgUrl.equals(helper.getView(R.id.img_avatar).getTag())) {
                                                helper.setImageBitmap(R.id.img_avatar,imageBitmap);
                                            }
                                        }
                                    });
                                }
                            }
                        };

                        mListDatas.setAdapter(mCommonAdapter);
                    }
                }
            }
        });
    }


    private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {

        @Override
        public void OnItemClick(int position, View v) {

            // When no user id is stored, checkLogin opens the login screen and returns false, so
            // the tap goes no further.
            if (checkLogin()) {
                EngineerInfo.Users mod = mCommonAdapter.getItem(position);

                // In booking mode the id and name go back to the calling activity with the
                // inherited mResultCode, and finish returns to it. Any other mode opens a new
                // booking screen with the same two extras.
                if (Extra_Key_Book.equals(Extra_Key)) {

                    Intent data = new Intent();
                    data.putExtra("id", mod.id);
                    data.putExtra("name", mod.name);
                    getActivity().setResult(mResultCode, data);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(mContext, BookServiceActivity.class);
                    intent.putExtra("id", mod.id);
                    intent.putExtra("name", mod.name);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 检查用户登录状态
     */
    private boolean checkLogin() {
        // Login is judged only by a non-empty user id in the preferences. The login screen is
        // started here as a side effect, so callers need not start it themselves.
        boolean isLogin = true;
        ApkSharedPreferences preferences = new ApkSharedPreferences(mContext);
        if (TextUtils.isEmpty(preferences.getUserID())) {
            isLogin = false;
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }

        return isLogin;
    }

}
