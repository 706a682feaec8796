/*
 * Binds the items list, which starts empty, to the ListView of the text layout through a
 * TestPushAdapter built in onCreate.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.cyrelor.android.R;

import java.util.ArrayList;
import java.util.List;


import unnamed.TestPushAdapter;
import android.support.annotation.Nullable;

public class TestPushActivity extends Activity {
    private ListView listView;
    private TestPushAdapter adapter;
    /**
     * This is the list instance handed to the adapter in onCreate.
     */
    private List<String> items = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new TestPushAdapter(this, items);
        listView.setAdapter(adapter);
    }

}
