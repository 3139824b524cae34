/*
 * Points-centre screen: it shows the stored nickname and point balance, refreshes the balance from
 * the server, and hosts a tabbed pager whose pages come from MarketFragmentAdapter. onCreate has
 * to bind the injected views and find the text views before initData runs, because the server
 * callback writes into txt_intgrial. Tapping the details row opens IntegralHistoryActivity.
 */
package net.jaldanix.pegasus.app.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.TabPageIndicator;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.adapters.MarketFragmentAdapter;
import net.jaldanix.pegasus.company.httpbean.Information;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

public class MarketActivity extends BaseActivity implements View.OnClickListener {
    private TextView txt_name, txt_intgrial;
    private LinearLayout mLinearDetails;
    @InjectView(R.id.indicator)
    TabPageIndicator indicator;
    @InjectView(R.id.pager)
    ViewPager pager;
    private ApkSharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        // Must run after setContentView and before pager and indicator are used, since it fills
        // those two fields from the layout.
        ButterKnife.inject(this);
        mPreferences = new ApkSharedPreferences(mContext);
        setupView();
        initData();
        // The indicator reads its tabs from the pager's adapter, so the adapter has to be set
        // first.
        pager.setAdapter(new MarketFragmentAdapter(this, getSupportFragmentManager()));
        indicator.setViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String nikename = new ApkSharedPreferences(mContext).getNikeName();
        if (!TextUtils.isEmpty(nikename)) {
            txt_name.setText(nikename);
        }
        txt_intgrial.setText(String.valueOf(new ApkSharedPreferences(mContext).getPoint()));
    }

    private void initData() {
        // On error nothing changes, and the balance last stored locally stays on screen. On
        // success the server value is stored first and then shown back from preferences.
        HttpManager.getInformation(mContext, mPreferences.getUserID(), new DataCallBack() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public <T> void onDataCallback(T data) {

                if (data != null) {
                    Information info = (Information) data;
                    mPreferences.setPoint(info.point);
                    txt_intgrial.setText(String.valueOf(mPreferences.getPoint()));
                }
            }
        });
    }

    private void setupView() {
        setupTitle();
        hideRight();
        setTitle("积分中心");
        mLinearDetails = (LinearLayout) findViewById(R.id.linear_details);
        mLinearDetails.setOnClickListener(this);
        txt_name = (TextView) findViewById(R.id.txt_name);
        String nikename = new ApkSharedPreferences(mContext).getNikeName();
        if (!TextUtils.isEmpty(nikename)) {
            txt_name.setText(nikename);
        }
        txt_intgrial = (TextView) findViewById(R.id.txt_intgrial);
        txt_intgrial.setText(String.valueOf(new ApkSharedPreferences(mContext).getPoint()));

    }

    @Override
    public void onClick(View v) {
        if (v == mLinearDetails) {
            Intent intent = new Intent(mContext, IntegralHistoryActivity.class);
            startActivity(intent);
        }

    }

}
