package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cyrelor.android.R;

import unnamed.ActivityRegistry;
import unnamed.BottomNavView;
import unnamed.HomeFragment;
import unnamed.HomeFragment2;
import unnamed.MatchFragment;
import unnamed.MeFragment;
import unnamed.MessageFragment;
import unnamed.SpecialCarFragment;
import unnamed.VideoCategoryFragment;

/**
 * The main screen: the tabs in the bottom bar, each a fragment that is added on its first
 * selection and hidden while another tab shows. from_message=true opens the message tab.
 */
public class MainActivity extends AppCompatActivity implements BottomNavView.OnNavigationItemSelectedListener {

    private static final int TAB_MESSAGE = 5;

    private final Fragment[] tabs = {new HomeFragment(), new HomeFragment2(), new MatchFragment(),
            new SpecialCarFragment(), new VideoCategoryFragment(), new MessageFragment(), new MeFragment()};
    private BottomNavView bottomNav;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().push(this);
        setContentView(R.layout.activity_main);
        bottomNav = (BottomNavView) findViewById(R.id.main_bottom_nav);
        bottomNav.setOnNavigationItemSelectedListener(this);
        if (savedInstanceState != null) {
            FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    tabs[i] = restored;
                    restoreTransaction.hide(restored);
                }
            }
            restoreTransaction.commit();
        }
        selectTab(getIntent().getBooleanExtra("from_message", false) ? TAB_MESSAGE : 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("from_message", false)) {
            selectTab(TAB_MESSAGE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        for (int i = 0; i < bottomNav.getMenu().size(); i++) {
            if (bottomNav.getMenu().getItem(i) == item) {
                showTab(i);
            }
        }
        return true;
    }

    private void selectTab(int index) {
        bottomNav.getMenu().getItem(index).setChecked(true);
        showTab(index);
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_content, tabs[index], "tab" + index);
        }
        transaction.commit();
        current = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().finishActivity(this);
    }
}
