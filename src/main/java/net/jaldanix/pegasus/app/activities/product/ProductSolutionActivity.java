/*
 * Hosts two fragments in one content frame and lets a two-button radio group swap between them.
 * onCreate builds both fragments, shows the product fragment at once, then wires the radio group.
 * Every switch goes through switchTab, which hides whichever fragment was shown last, adds the new
 * one on first use with its class name as tag, and shows it. mLastFragment is the only state the
 * switches share, and it must track the visible fragment for the hide step to work.
 */
package net.jaldanix.pegasus.app.activities.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseFragmentActivity;
import net.jaldanix.pegasus.app.fragments.ProductSolutionProductFragment;
import net.jaldanix.pegasus.app.fragments.ProductSolutionSolutionFragment;

public class ProductSolutionActivity extends BaseFragmentActivity {

    private RadioGroup mRGNavigation;
    private RadioButton mTab1, mTab2;

    private ProductSolutionProductFragment mProductFragment;
    private ProductSolutionSolutionFragment mSolutionFragment;

    /**
     * Fragment shown by the latest switchTab call; it is null until the first switch, so the first
     * transaction hides nothing.
     */
    private Fragment mLastFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);
        mSolutionFragment = new ProductSolutionSolutionFragment();
        if (mProductFragment == null) {
            mProductFragment = new ProductSolutionProductFragment();
        }
        // switchTab runs before setupView, so the product fragment is already visible before the
        // radio listener exists.
        switchTab(mProductFragment);
        setupView();
    }

    private void setupView() {
        setupTitle();
        hideRight();
        setTitle("产品方案");
        mTab1 = (RadioButton) findViewById(R.id.radio_tab1);
        mTab1.setText("产品中心");
        mTab2 = (RadioButton) findViewById(R.id.radio_tab2);
        mTab2.setText("解决方案");
        mRGNavigation = (RadioGroup) findViewById(R.id.radio_navigation);
        mRGNavigation
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        switch (checkedId) {
                            case R.id.radio_tab1:
                                if (mProductFragment == null) {
                                    mProductFragment = new ProductSolutionProductFragment();
                                }
                                switchTab(mProductFragment);
                                break;
                            case R.id.radio_tab2:
                                switchTab(mSolutionFragment);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void switchTab(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if (mLastFragment != null) {
            fragmentTransaction.hide(mLastFragment);
        }
        // A fragment is added only while it is not attached, so it is never added twice. Later
        // switches just hide and show the same instance.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.content_frame, fragment, fragment
                    .getClass().getName());
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
        // Set after commit so the next switch hides this fragment. Switching to the fragment
        // already shown hides and reshows it in one transaction.
        mLastFragment = fragment;
    }
}
