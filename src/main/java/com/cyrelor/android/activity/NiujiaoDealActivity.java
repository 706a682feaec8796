/*
 * Shows the certification agreement page in a WebView and reports the user's choice. Agree or
 * disagree posts an EventDeal through EventBus, then closes the page; the back button closes it
 * without posting anything.
 */
package com.cyrelor.android.activity;

import android.view.View;
import android.webkit.WebView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.EventDeal;

import unnamed.ApiConstants;
import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;

/**
 * @Description :王者驾到大神协议
 */
public class NiujiaoDealActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_niujiao_deal;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("王者驾到大神协议");
        WebView dealWeb = (WebView) findViewById(R.id.deal_web);
        dealWeb.loadUrl(ApiConstants.API_BASE_URL + ApiConstants.AGREEMENT_CERTIFICATION_PATH);
        findViewById(R.id.deal_not_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, so subscribers receive the refusal even
                // though this page is closing.
                EventBus.getDefault().post(new EventDeal(false));
                finish();
            }
        });
        findViewById(R.id.deal_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventDeal(true));
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
