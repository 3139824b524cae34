/*
 * Shows one product or solution item whose title and HTML body come from the launching intent, and
 * offers a right-hand title button that saves the item as a favourite. setupView reads the id,
 * type, title and content extras, renders the content in a WebView, and hides the button when a
 * showright extra is present. Pressing the button sends a user with no stored user id to the login
 * screen. Otherwise addFavorite posts the id and type through HttpManager and reports the outcome
 * in a toast.
 */
package net.jaldanix.pegasus.app.activities.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class ProductSolutionDetails extends BaseActivity {

    /**
     * Item id from the intent, 0 if the extra is absent; it is sent to the server as a string.
     */
    private int id;
    private int type = 0;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsolution_details);
        setupView();
    }

    private void setupView() {
        setupTitle();
        setRight("收藏");
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        type = intent.getIntExtra("type", 0);
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        setTitle(title);
        mWebView = (WebView) findViewById(R.id.webview_data);
        // Only the presence of the extra matters here; its value is never read.
        if (intent.hasExtra("showright")) {
            hideRight();
        }
        initData(content);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        String uid = new ApkSharedPreferences(mContext).getUserID();
        if (TextUtils.isEmpty(uid)) {//未登录
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            addFavorite();
        }
    }

    public void initData(String data) {
        // The content is passed in as an HTML string with empty base and history URLs, so the
        // WebView renders it rather than fetching a page.
        mWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
    }

    private void addFavorite() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("收藏中...");
        String memberid = new ApkSharedPreferences(mContext).getUserID();
        // The member id is read again from preferences rather than taken from onRightClick, so
        // this call stands on its own.
        HttpManager.addProFavorite(mContext, memberid, id + "", type, new DataCallBack() {
            @Override
            public void onError(String msg) {
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                dialog.closeProgressDialog();
            }

            @Override
            public <T> void onDataCallback(T data) {
                // The progress dialog closes on every response path. A null response and a nonzero
                // errcode both count as failure, and only the nonzero case appends the server's
                // errmsg.
                dialog.closeProgressDialog();
                ResponseInfo info = (ResponseInfo) data;
                if (info != null) {
                    if (info.errcode == 0) {
                        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "收藏失败:" + info.errmsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
