/*
 * Shows the user's red packet history and switches between received records (redType 0) and sent
 * records (redType 1), paging through them with a load-more list. Every load goes through
 * loadRecords, and three fields shape its request: flushType chooses whether a reply replaces the
 * rows or is appended to them, redType picks the list, and requestId is the paging cursor from the
 * last non-empty page. The adapter is built over the records list itself, so changing that list
 * and calling notifyDataSetChanged updates the screen. Tapping a tab reloads with flushType 0, and
 * reaching the bottom loads with flushType 1.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.RedPackageRecordBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.StatusBarUtils;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResponseSubscriber;
import unnamed.BaseActivity;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import unnamed.RedPackageRecordAdapter;
import rx.schedulers.Schedulers;
import unnamed.UserApi;

public class RedPackageRecordActivity extends BaseActivity implements View.OnClickListener {

    private int flushType = 0; //刷新类型0:下拉刷新，1:上拉加载
    private int redType = 0; //红包类型0:接收，1:发送
    private String requestId = "0"; //分页ID,默认为"0"

    private ImageView backIcon; //返回按钮
    private View receivedLayout; //接收记录
    private View sendLayout; //发送记录
    private TextView receivedText; //接收红包个数
    private TextView sendText; //发送红包个数
    private LoadMoreListView recordList; //记录列表

    /**
     * The adapter is given this same list instance, so it is only changed in place with clear and
     * addAll and must not be reassigned, or the adapter would keep showing the old list.
     */
    private List<RedPackageRecordBean.ListBean> records = new ArrayList<>(); //红包记录列表
    private RedPackageRecordAdapter recordAdapter; //红包记录适配器
    private NetDialogUtil waitDialog; //等待框

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package_record);

        initViews();
        initData();
    }


    public void initViews() {

        waitDialog = new NetDialogUtil(this);

        StatusBarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.red_cf3a50));

        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        receivedLayout = findViewById(R.id.layout_received);
        receivedLayout.setOnClickListener(this);

        sendLayout = findViewById(R.id.layout_send);
        sendLayout.setOnClickListener(this);

        receivedText = (TextView) findViewById(R.id.tv_received);
        sendText = (TextView) findViewById(R.id.tv_send);

        recordList = (LoadMoreListView) findViewById(R.id.listview_record);
        recordAdapter = new RedPackageRecordAdapter(this, records);
        recordList.setAdapter(recordAdapter);
        recordList.setOnScrollBottom(new LoadMoreListView.OnScrollBottomListener() {
            @Override
            public void onReachBottom() {
                // Reaching the bottom switches to append mode and asks for the records after
                // requestId, which are added to the rows instead of replacing them.
                flushType = 1;
                loadRecords();
            }

            @Override
            public void onLeaveBottom() {
            }
        });
    }

    public void initData() {
        loadRecords();
    }

    /**
     * Sends uid, the current flushType, requestId and redType. requestId is taken from each page
     * that brings records. The wait dialog is hidden on both success and error.
     */
    private void loadRecords() {

        // The dialog opened here is closed in showRecords on success and in onError on failure, so
        // each request closes it once.
        waitDialog.showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserUtil.getUserUid(this));
        params.put("flushtype", flushType + "");
        params.put("requestId", requestId);
        params.put("redtype", redType + "");

        // Puts the list footer into its loading state before the request; the empty-page branch
        // below ends it with finishLoading.
        recordList.showLoading();

        UserApi.getRedBagHistory(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(this) {

            @Override
            public void onSuccess(Object data) {
                showRecords((RedPackageRecordBean) data);
            }

            public void showRecords(RedPackageRecordBean response) {
                waitDialog.hideWaitDialog();
                // The received and sent totals are refreshed from every reply, even when its list
                // is empty, so both tabs always show the latest counts.
                receivedText.setText("" + response.getReceive());
                sendText.setText("" + response.getSend());
                // The cursor advances only when a page brings records, so an empty page keeps the
                // previous requestId for the next request.
                if (response.getList() != null && response.getList().size() > 0) {
                    requestId = response.getRequestId();
                    // Example: on a refresh a page of 10 records replaces whatever was shown. When
                    // appending, a page of 10 after 20 existing rows gives 30 rows.
                    if (flushType == 0) {
                        records.clear();
                        records.addAll(response.getList());
                    } else {
                        records.addAll(response.getList());
                    }
                } else {
                    // An empty page on a refresh clears the rows, so switching to a tab with no
                    // records does not leave the other tab's rows on screen. An empty page in
                    // either mode ends the load-more footer.
                    if (flushType == 0) {
                        records.clear();
                    }
                    recordList.finishLoading("");
                }

                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                waitDialog.hideWaitDialog();
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_received:
                // Both tabs force refresh mode, so the new tab's first page replaces the rows
                // instead of being appended to the previous tab's rows.
                flushType = 0;
                redType = 0;
                loadRecords();
                break;
            case R.id.layout_send:
                flushType = 0;
                redType = 1;
                loadRecords();
                break;
        }
    }
}
