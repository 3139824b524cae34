/*
 * Acts as the repair tab of a bottom navigation bar and shows repair fragments in a ViewPager
 * under a tab indicator. onCreate must inject the views before setupView or the pager are touched.
 * The right title button opens the repair submission screen, and onClick starts the screen for
 * tab1, tab2 or tab4. Back must be pressed twice within two seconds to exit the app.
 */
package net.jaldanix.pegasus.app.activities.repair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.TabPageIndicator;

import net.jaldanix.pegasus.app.AppManager;
import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchActivity;
import net.jaldanix.pegasus.app.activities.usercenter.UserCenterIndexActivity;
import net.jaldanix.pegasus.app.adapters.RepairFragmentAdapter;

public class RepairsActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.indicator)
    TabPageIndicator indicator;
    @InjectView(R.id.tab3)
    RadioButton rbtnRepair;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_indicator_layout_repair);
        // The injected fields stay null until this call, so it has to precede setupView and the
        // pager setup.
        ButterKnife.inject(this);
        setupView();
        pager.setAdapter(new RepairFragmentAdapter(this, getSupportFragmentManager()));
        // TabPageIndicator reads the pager's adapter when attached, so this follows setAdapter.
        indicator.setViewPager(pager);
        // Marks this screen's own tab as selected. tab3 has no case in onClick, so it launches
        // nothing.
        rbtnRepair.setChecked(true);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(mContext, RepairsSumbitActivity.class);
        startActivity(intent);
    }

    private void setupView() {
        setupTitle();
        hideLeft();
        setRight("新增");
        setTitle(getString(R.string.device_repairs));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tab1:
                intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.tab2:
                intent = new Intent(mContext, OrderSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tab4:
                intent = new Intent(mContext, UserCenterIndexActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // doubleBackToExit is inherited. The first press sets it and shows a prompt, a second
        // press within 2000 ms exits through AppManager, and after that the delayed runnable
        // clears the flag so the cycle starts over.
        if (doubleBackToExit) {
            try {
                // Any exception from the exit call is only printed, and the activity keeps
                // running.
                AppManager.getAppManager().AppExit(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            doubleBackToExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.quit_prompt), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }
            }, 2000);
        }
    }

}
