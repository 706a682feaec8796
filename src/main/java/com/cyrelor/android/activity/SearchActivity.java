/*
 * Hosts a search screen with two fragments in one container, a default fragment and a monitor
 * fragment, and only the one named to showFragment is visible. The fragments and their tags are
 * kept in two parallel lists that are matched by index. Every edit to the search box shows the
 * monitor fragment and passes the full text to the listener registered through setSearchListener,
 * so a listener must be registered before the first edit. The activity adds itself to the activity
 * registry in onCreate and asks the registry to finish it in onDestroy.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrelor.android.R;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRegistry;
import unnamed.BaseActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.annotation.Nullable;
import unnamed.SearchDefaultFragment;
import unnamed.SearchMonitorFragment;
import unnamed.SearchUserAdapter;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText searchEdit; //搜索输入框
    private ListView listView;
    private View noDataView; //搜索无结果提示
    private View headerView; //联想列表头

    private LoadMoreListView resultList; //搜索结果列表
    /**
     * The entry at index i of fragments belongs to the tag at index i of fragmentTags, so both
     * lists must be changed together.
     */
    private List<Fragment> fragments;
    private List<String> fragmentTags;
    private FragmentManager fragmentManager;
    private SearchDefaultFragment defaultFragment;
    private SearchMonitorFragment monitorFragment;

    private SearchUserAdapter monitorAdapter;
    private SearchUserAdapter resultAdapter;

    private boolean pendingSearch;
    /**
     * Called on every text change without a null check; it is set only through setSearchListener.
     */
    private SearTextListener searchListener;

    /**
     * Receives the complete current text of the search box after each edit, not only the changed
     * characters.
     */
    public interface SearTextListener {
        void onTextChange(String base);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActivityRegistry.getInstance().push(this);


        fragmentManager = getFragmentManagerCompat();

        initFragments();
        initViews();
    }


    private void initFragments() {
        fragments = new ArrayList<>();

        fragmentTags = new ArrayList<>();

        // After a recreation the fragment manager has restored both fragments; they are reused
        // instead of being added a second time.
        Fragment restoredDefault = fragmentManager.findFragmentByTag("SearDefault");
        Fragment restoredMonitor = fragmentManager.findFragmentByTag("SearMonitor");
        defaultFragment = restoredDefault != null ? (SearchDefaultFragment) restoredDefault : new SearchDefaultFragment();
        fragments.add(defaultFragment);
        fragmentTags.add("SearDefault");

        monitorFragment = restoredMonitor != null ? (SearchMonitorFragment) restoredMonitor : new SearchMonitorFragment();
        fragments.add(monitorFragment);
        fragmentTags.add("SearMonitor");

        // Only fragments the manager did not restore are added, all in one transaction, so each
        // tag is in the container once.
        FragmentTransaction transactionCompat = fragmentManager.beginTransaction();

        if (restoredDefault == null) {
            transactionCompat.add(R.id.id_search_fram, defaultFragment, "SearDefault");
        }
        if (restoredMonitor == null) {
            transactionCompat.add(R.id.id_search_fram, monitorFragment, "SearMonitor");
        }
        transactionCompat.commit();
        // The monitor fragment is visible from the start and the default fragment starts hidden.
        showFragment("SearMonitor");
    }

    private void showFragment(String tag) {
        FragmentTransaction fragmentTransactionCompat = fragmentManager.beginTransaction();

        int nums = fragments.size();
        // Shows the fragment whose tag matches and hides every other one, all in one transaction,
        // so exactly the chosen page is visible.
        for (int i = 0; i < nums; i++) {
            String pageTag = fragmentTags.get(i);
            Fragment fragment = fragments.get(i);
            if (tag == pageTag) {
                fragmentTransactionCompat.show(fragment);
            } else {
                fragmentTransactionCompat.hide(fragment);
            }
        }
        fragmentTransactionCompat.commit();
    }


    public void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this);
        headerView = View.inflate(this, R.layout.header_search, null);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        noDataView = findViewById(R.id.layout_no_data);
    }

    public void setInputEnabled(EditText input, boolean enabled) {
        input.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final String key = s.toString();

        int length = s.length();
        // Any edit switches back to the monitor fragment, even if another fragment was showing.
        showFragment("SearMonitor");
        searchListener.onTextChange(key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    public void setSearchListener(SearTextListener searchListener) {
        this.searchListener = searchListener;
    }
}
