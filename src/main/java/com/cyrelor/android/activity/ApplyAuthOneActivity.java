/*
 * Runs the first step of a certification application. initData calls loadApplyData, which fetches
 * default data for the current user's uid and fills the grade, server and price-info lists. Taps
 * on the server row open a popup of server names, and taps on the grade row open a grade picker;
 * each choice stores an id and updates its label. The price adapter reports the chosen prices
 * through a callback into selectedPrices. On next step those prices are joined with commas and
 * checked by validateInputs, and ApplyAuthTwoActivity is started with the grade, server and
 * grade_price extras.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyPriceAdapter;
import unnamed.BaseActivity2;
import unnamed.GradeCallback;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import unnamed.UserApi;

public class ApplyAuthOneActivity extends BaseActivity2 {

    /**
     * 所有的段位
     */
    private List<DefaultApplyBean.GradeBean> grades = new ArrayList<>();

    /**
     * 所有的服务器
     */
    private List<DefaultApplyBean.ServerBean> servers = new ArrayList<>();

    /**
     * 默认申请资质
     */
    private List<DefaultApplyBean.InfoBean> infos = new ArrayList<>();

    /**
     * 当前选择的服务器
     */
    private String serverId = "";

    /**
     * 当前选择的游戏段位
     */
    private String gradeId = "";

    /**
     * 当前选择的游戏段位等级
     */
    private int gradeLevel;

    /**
     * 游戏段位价格
     */
    private String gradePrice;

    /**
     * Replaced as a whole by the adapter's selection callback. It starts empty, so pressing next
     * step before any selection leaves gradePrice empty and validation fails.
     */
    private List<String> selectedPrices = new ArrayList<>();

    private ListView listView;
    private ApplyPriceAdapter infoAdapter;
    private RelativeLayout serverLayout;
    private TextView serverText;
    private RelativeLayout gradeLayout;
    private TextView gradeText;
    private TextView nextStepText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_auth_one;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override public void initView() {
        setTitle("申请认证");
        serverLayout = (RelativeLayout) findViewById(R.id.layout_server);
        serverText = (TextView) findViewById(R.id.tv_server);
        serverLayout.setOnClickListener(this);
        gradeLayout = (RelativeLayout) findViewById(R.id.layout_level);
        gradeText = (TextView) findViewById(R.id.tv_level);
        gradeLayout.setOnClickListener(this);
        nextStepText = (TextView) findViewById(R.id.tv_next_step);
        nextStepText.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter receives the infos list itself; bindApplyData later adds rows into this same
        // list rather than reassigning it, then notifies the adapter.
        infoAdapter = new ApplyPriceAdapter(this, infos);
        listView.setAdapter(infoAdapter);
        infoAdapter.setListener(new ApplyPriceAdapter.OnSelectionChangedListener() {
            @Override public void onSelectionChanged(List<String> selectedPrice) {
                selectedPrices = selectedPrice;
            }
        });
    }

    @Override public void initData() {
        loadApplyData();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_level:
                // The picker gets whatever grades holds at tap time, which is the empty initial
                // list until the load has finished.
                PickerViewUtil.showGradeView(this, grades, new GradeCallback() {
                    @Override
                    public void accept(DefaultApplyBean.GradeBean gradeBean) {
                        gradeText.setText(gradeBean.getName());
                        gradeId = gradeBean.getId();
                        gradeLevel = gradeBean.getLevel();
                        // The level goes to the adapter before the refresh so the price rows are
                        // redrawn for the newly chosen grade.
                        infoAdapter.setLevel(gradeLevel);
                        infoAdapter.notifyDataSetChanged();

                    }
                });
                break;
            case R.id.layout_server:
                // Until the servers have loaded, or if none come back, tapping the server row does
                // nothing.
                if (servers.size() > 0) {
                    String[] names = new String[servers.size()];
                    for (int i = 0; i < servers.size(); i++) {
                        names[i] = servers.get(i).getName();
                    }
                    PopWindowUtil.showSelect(this, "", names, new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            // position indexes servers directly because names was filled in the
                            // same order.
                            if (servers.get(position) != null) {
                                serverText.setText(servers.get(position).getName());
                                serverId = servers.get(position).getId();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_next_step:
                StringBuffer sb = new StringBuffer();
                sb.delete(0, sb.length());
                // Reset on every tap so a price string from an earlier tap is not reused when the
                // selection is now empty.
                gradePrice = "";
                for (String s : selectedPrices) {
                    sb.append(s + ",");
                }
                // 去掉末尾的逗号
                if (sb.length() > 1) {
                    gradePrice = sb.substring(0, sb.length() - 1);
                }
                if (validateInputs()) {
                    Intent intent = new Intent(this, ApplyAuthTwoActivity.class);
                    intent.putExtra("grade", gradeId);
                    intent.putExtra("server", serverId);
                    intent.putExtra("grade_price", gradePrice);
                    startActivity(intent);
                }
                break;
            default:
                break;


        }

    }

    /**
     * Checks run in the order grade, server, price; the first empty value shows its toast and
     * stops the remaining checks.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(gradeId)) {
            Toast.makeText(this, "请选择您的当前段位", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(serverId)) {
            Toast.makeText(this, "请选择您所属的区服", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(gradePrice)) {
            Toast.makeText(this, "请选择段位价格", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 加载申请页面默认数据
     */
    private void loadApplyData() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // bindApplyData can touch the adapter directly.
        UserApi.getCertification(UserUtil.getUserUid(this)) // 获取申请页默认数据
                .subscribeOn(Schedulers.io()) // 在子线程中执行网络访问操作
                .observeOn(AndroidSchedulers.mainThread()) // 切回主线程中操作数据
                .subscribe(new ResponseSubscriber(this) {

                    @Override
                    public void onSuccess(Object object) {
                        // The response is cast to DefaultApplyBean without a type check.
                        bindApplyData((DefaultApplyBean) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error handling is left entirely to ResponseSubscriber.
                        super.onError(e);
                    }

                    public void bindApplyData(DefaultApplyBean bean) {
                        // grades and servers are reassigned to the response lists, while info rows
                        // are appended to the existing infos list that the adapter was given.
                        grades = bean.getGrade();
                        servers = bean.getServer();
                        infos.addAll(bean.getInfo());
                        infoAdapter.notifyDataSetChanged();
                    }
                });
    }


}
