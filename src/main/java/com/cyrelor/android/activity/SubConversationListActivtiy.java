/*
 * Shows the sub-conversation list layout and nothing more; what the layout holds does the work.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;

import com.cyrelor.android.R;
import android.support.v4.app.FragmentActivity;

public class SubConversationListActivtiy extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subconversationlist);

    }
}
