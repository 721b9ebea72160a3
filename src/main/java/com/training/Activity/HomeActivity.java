/*
 * Shows one of four tab fragments inside the fl_home container of the main screen. initview adds
 * all four fragments hidden in a single transaction. It then maps the checked radio button's child
 * index to the same index in fragments, and showFragment makes that one visible while hiding the
 * others. Checking the first button at the end of initview fires the listener, so the home tab is
 * the first one shown. setMsgRed toggles the red dot view independently of the tabs.
 */
package com.training.Activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.training.Base.BaseActivity;
import com.training.Base.BasePresenter;
import com.training.Fragment.CourseFragment;
import com.training.Fragment.HomeFragment;
import com.training.Fragment.MessageFragment;
import com.training.Fragment.MineFragment;
import com.training.R;

/**
 * Main screen: four tabs whose fragments are added once and shown or hidden.
 */
public class HomeActivity extends BaseActivity {
    public RadioGroup radioGroup;
    private View iv_red;
    private Fragment[] fragments;

    @Override
    protected BasePresenter createP() {
        // No presenter is needed here; BaseActivity skips attachView when createP returns null.
        return null;
    }

    @Override
    protected void initview() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        iv_red = findViewById(R.id.iv_red);
        // Child i of radioGroup shows fragments[i], added with tag i
        fragments = new Fragment[]{new HomeFragment(), new CourseFragment(), new MessageFragment(), new MineFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Each fragment gets tag "0" to "3" and is hidden as it is added, so nothing is
            // visible until a tab is checked.
            transaction.add(R.id.fl_home, fragments[i], "" + i).hide(fragments[i]);
        }
        transaction.commit();
        // The listener has to be registered before the first button is checked below; the other
        // way round, the initial check would not call showFragment and every tab would stay
        // hidden.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragment(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * Builds one transaction that shows fragments[index] and hides all the others. An index
     * outside 0..3, such as -1 when the checked view is not a direct child, hides every fragment.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    // Red dot on the message tab
    public void setMsgRed(boolean show, boolean isMsg) {
        // GONE rather than INVISIBLE, so the hidden dot takes up no room in the layout.
        iv_red.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean hidetitle() {
        // The base title bar is hidden, so settitle's value is never displayed.
        return true;
    }

    @Override
    protected String settitle() {
        return "";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_home;
    }
}
