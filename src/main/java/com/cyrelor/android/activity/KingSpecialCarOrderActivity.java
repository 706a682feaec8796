/*
 * Collects an order for a special-car service (current and target grade, mode, server, phone
 * system and contact) and then opens PaymentSpecialActivity with it. initData reads a
 * SpecialCarBean and a grade Bundle from the Intent, fills the mode list and the server and system
 * options, and asks for a price when both grades are known. The grade pickers require the current
 * grade to be below the target grade, and each valid change calls queryPrice again. The price
 * response is stored in specialPrice; both its callback and the mode listener take the displayed
 * total from the entry matching bussTypeId, never below bussPrice. Submit checks the fields in a
 * fixed order, then builds a SpecialCarPayBean from them and from the shown total.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.bean.DefaultGradeBean;
import com.cyrelor.android.bean.SpecialCarBean;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.bean.SpecialCarPayBean;
import com.cyrelor.android.bean.SpecialPriceBean;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SpecialCarModeAdapter;
import unnamed.UserApi;
import unnamed.BaseActivity2;
import unnamed.ErrorCallback;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import unnamed.DrawableDividerDecoration;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单填写
 */
public class KingSpecialCarOrderActivity extends BaseActivity2 {
    private TextView nowGradeView;
    private TextView targetGradeView;
    private RecyclerView recyclerView;
    private TextView serverView;
    private TextView systemView;
    private TextView totalPriceView;
    private TextView tipsView;

    private Drawable dividerDrawable;
    private SpecialCarModeAdapter modeAdapter;
    private List<SpecialCarDetailTopBean.BussTypeBean> bussTypes = new ArrayList<>();
    /**
     * initData replaces these lists with the ones held by the SpecialCarBean, which may be null;
     * the click handlers check for that before use.
     */
    private List<DefaultApplyBean.ServerBean> servers = new ArrayList<>();
    private List<DefaultApplyBean.SystemBean> systems = new ArrayList<>();
    private EditText contactEdit;
    private TextView submitView;
    private ScrollView scrollView;

    /**
     * A grade id of 0 means no grade has been chosen; submit and the price query both rely on
     * this.
     */
    private int nowGradeId;
    private int targetGradeId;
    private String nowGradeName="";
    private String targetGradeName="";
    private NetDialogUtil netDialog;
    /**
     * specialPrice stays null until the first price response arrives; until then, choosing a mode
     * only records bussTypeId.
     */
    private SpecialPriceBean specialPrice;
    private int bussPrice;//最低价
    /**
     * This is the type id used for pricing and for the pay bean until the user picks a mode.
     */
    private int bussTypeId = 10;
    private SpecialCarBean specialCar;
    /**
     * An empty server or system id means none has been chosen, and submit is blocked.
     */
    private String serverId = "";
    private String systemId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_king_special_car_order;
    }

    @Override
    public void initView() {
        setTitle("专车订单");
        netDialog = new NetDialogUtil(this);
        nowGradeView = (TextView) findViewById(R.id.tv_now_grade);
        // Every clickable view routes to onClick, which branches on the view id.
        nowGradeView.setOnClickListener(this);
        targetGradeView = (TextView) findViewById(R.id.tv_target_grade);
        targetGradeView.setOnClickListener(this);
        serverView = (TextView) findViewById(R.id.tv_server);
        serverView.setOnClickListener(this);
        systemView = (TextView) findViewById(R.id.tv_system);
        systemView.setOnClickListener(this);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,20);

        contactEdit = (EditText) findViewById(R.id.et_contact_information);

        dividerDrawable = getResources().getDrawable(R.drawable.heros_header_divider_bg);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // A single-row horizontal staggered grid lets the modes scroll sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.addItemDecoration(new DrawableDividerDecoration(this, LinearLayoutManager.HORIZONTAL,dividerDrawable));
        modeAdapter = new SpecialCarModeAdapter(this, bussTypes);
        recyclerView.setAdapter(modeAdapter);
        modeAdapter.setOnModeSelectListener(new SpecialCarModeAdapter.OnModeSelectListener() {
            @Override
            public void onModeSelected(SpecialCarDetailTopBean.BussTypeBean bussType) {
                // bussTypeId is recorded even before any price has loaded, so a later showPrice
                // uses this selection.
                bussTypeId = bussType.getType_id();
                if (specialPrice!=null){
                    // The shown total is never below bussPrice. For example, a list price of 80
                    // with bussPrice 100 shows ¥100 and reveals the tip. Only the entry whose
                    // type_id matches the chosen mode counts; with no match the total is cleared.
                    totalPriceView.setText("");
                    tipsView.setVisibility(View.GONE);
                    for (SpecialPriceBean.ListBean listBean : specialPrice.getList()) {
                        if (bussType.getType_id() == listBean.getType_id()) {
                            if (listBean.getPrice()<bussPrice){
                                totalPriceView.setText("¥" + bussPrice);
                                tipsView.setVisibility(View.VISIBLE);
                                scrollToBottom(totalPriceView);
                            }else {
                                totalPriceView.setText("¥" + listBean.getPrice());
                                tipsView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override 
    public void initData() {
        if (getIntent()!=null){
            specialCar = (SpecialCarBean) getIntent().getSerializableExtra("special_car");
            Bundle gradeInfo = getIntent().getBundleExtra("grade_info");
            if (specialCar!=null){
                if (specialCar.getBuss()!=null){
                    // Without a buss entry, bussPrice stays 0, so any listed price passes the
                    // minimum check.
                    bussPrice = specialCar.getBuss().getBuss_price();
                }

            }
            if (gradeInfo !=null){

                // Bundle.getInt returns 0 for a missing key, which leaves that grade unselected.
                nowGradeId = gradeInfo.getInt("now_grade_id");
                targetGradeId =gradeInfo.getInt("target_grade_id");
                nowGradeName = gradeInfo.getString("now_grade_name");
                targetGradeName = gradeInfo.getString("target_grade_name");

            }
            if (!TextUtils.isEmpty(nowGradeName))
                nowGradeView.setText(nowGradeName);
            if (!TextUtils.isEmpty(targetGradeName))
                targetGradeView.setText(targetGradeName);
            
            if (specialCar!=null){
                servers = specialCar.getServer();
                systems = specialCar.getSystem();
                if (specialCar.getBuss_type()!=null&&specialCar.getBuss_type().size()>0){
                    bussTypes.clear();
                    bussTypes.addAll(specialCar.getBuss_type());
                    // The adapter holds the same bussTypes list object, so the list is cleared and
                    // refilled rather than replaced.
                    modeAdapter.notifyDataChanged();
                    
                }
            }
            
        }
        // The price is queried here only when the Intent supplied both grades; otherwise it waits
        // for the pickers.
        if (nowGradeId>0&&targetGradeId>0)
            queryPrice();

    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The grade list is read and parsed from the asset on every click, before the id switch;
        // nowBeans and targetBeans are separate lists holding the same items.
        String result = FileUtils.readAssets(this, "default_grade.json");
        ArrayList<DefaultGradeBean> allGradeBeans = GsonUtil.parseData(result, DefaultGradeBean.class);
        final ArrayList<DefaultGradeBean> nowBeans = new ArrayList<>();
        final ArrayList<DefaultGradeBean> targetBeans = new ArrayList<>();
        for (DefaultGradeBean allGradeBean : allGradeBeans) {
            targetBeans.add(allGradeBean);
            nowBeans.add(allGradeBean);
        }
        switch (v.getId()) {
            case R.id.tv_now_grade:
                if (nowBeans!=null&&nowBeans.size()>0){
                    // The picker reports the choice through onError, with code as the grade id and
                    // msg as its name; only positive codes are used. Example: with target 8 set,
                    // picking 8 or higher shows a toast and keeps the old grade, while picking 5
                    // sets it and queries the price again. With no target yet, the pick is stored
                    // without a query.
                    PickerViewUtil.showAllGrade(this, nowGradeView, nowBeans, new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            if (code>0&&targetGradeId==0){
                                nowGradeId = code;
                                nowGradeView.setText(msg);
                            }else if (code>0&&targetGradeId>0){
                                if (code>=targetGradeId){
                                    Toast.makeText(KingSpecialCarOrderActivity.this,"当前段位不能高于目标段位",Toast.LENGTH_SHORT).show();
                                }else {
                                    nowGradeId = code;
                                    nowGradeView.setText(msg);
                                    queryPrice();
                                }
                            }
                                
                            
                        }
                    });
                }
                break;
            case R.id.tv_target_grade:
                if (targetBeans!=null&&targetBeans.size()>0)
                    PickerViewUtil.showAllGrade(this, targetGradeView, targetBeans, new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            // This mirrors the current-grade picker: the target must be strictly
                            // above the current grade, and a price query runs only when both are
                            // set.
                            if (code>0&&nowGradeId==0){
                                targetGradeId = code;
                                targetGradeView.setText(msg);
                            }else if (nowGradeId>0&&code>0){
                                if (nowGradeId>=code){
                                    Toast.makeText(KingSpecialCarOrderActivity.this,"目标段位必须高于当前段位",Toast.LENGTH_SHORT).show();
                                }else {
                                    targetGradeId = code;
                                    targetGradeView.setText(msg);
                                    queryPrice();
                                }
                            }
                        }
                    });
                break;
            case R.id.tv_server:
                if (servers!=null&&servers.size()>0){
                    // The titles are built in the same order as servers, so the chosen index
                    // selects the matching bean.
                    String[] titles = new String[servers.size()];
                    for (int i = 0; i < servers.size(); i++) {
                        titles[i] = servers.get(i).getName();
                    }
                    PopWindowUtil.showSelect(this, "", titles, new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int selectNum) {
                            if (servers.get(selectNum)!=null){
                                serverView.setText(servers.get(selectNum).getName());
                                serverId = servers.get(selectNum).getId();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_system:
                if (systems!=null&&systems.size()>0){
                    // As with servers, the title order matches systems so selectNum picks the
                    // right entry.
                    String[] titles = new String[systems.size()];
                    for (int i = 0; i < systems.size(); i++) {
                        titles[i] = systems.get(i).getName();
                    }
                    PopWindowUtil.showSelect(this, "", titles, new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int selectNum) {
                            if (systems.get(selectNum)!=null){
                                systemView.setText(systems.get(selectNum).getName());
                                systemId = systems.get(selectNum).getId();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_submit:
                // The checks run in this order and stop at the first missing field, showing one
                // toast at a time.
                if (nowGradeId == 0){
                    Toast.makeText(this,"请选择当前段位",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (targetGradeId == 0){
                    Toast.makeText(this,"请选择目标段位",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(serverId)){
                    Toast.makeText(this,"请选择游戏区服",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(systemId)){
                    Toast.makeText(this,"请选择手机系统",Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if (TextUtils.isEmpty(contactEdit.getText().toString().trim())){
                    Toast.makeText(this,"请填写您的联系方式",Toast.LENGTH_SHORT).show();
                    return;
                }

            SpecialCarPayBean payBean = new SpecialCarPayBean();
                // The total is shown as "¥" followed by the number, so substring(1) removes the
                // symbol; an empty total leaves the price unset on the bean.
                if (!TextUtils.isEmpty(totalPriceView.getText().toString())){
                    payBean.setPrice(totalPriceView.getText().toString().substring(1));
                }
                payBean.setBuss_id(specialCar.getBuss().getBuss_id()+"");
                payBean.setBuss_type(bussTypeId+"");
                payBean.setStart_grade(nowGradeId+"");
                payBean.setEnd_grade(targetGradeId+"");
                payBean.setInformation(contactEdit.getText().toString().trim());
                payBean.setSyid(systemId);
                payBean.setSid(serverId);
                payBean.setLevel_uid(specialCar.getLevel_uid());

                Intent intent = new Intent(this,PaymentSpecialActivity.class);
                // The buss object travels alongside the pay bean, and "from" marks which tab
                // opened the payment screen.
                intent.putExtra("special_car_pay",specialCar.getBuss());
                intent.putExtra("from","tab_special");
                intent.putExtra("paybean",payBean);
                startActivity(intent);

                break;
        } 
    }

    /**
     * Sends the two grade codes with level_uid fixed at "0" and shows the wait dialog. The request
     * runs on the io scheduler and delivers its result on the main thread.
     */
    private void queryPrice() { 
        Map<String, String> data = new HashMap<>();
        data.put("start_code",nowGradeId + "");
        data.put("end_code",targetGradeId + "");
        data.put("level_uid","0");
        netDialog.showWaitDialog();
        UserApi.getSpecialPrice(data)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        showPrice((SpecialPriceBean) data);
                    }

                    // Hides the dialog, replaces specialPrice, and clears the total and the tip
                    // before searching for the entry matching bussTypeId. If no entry matches, the
                    // total stays empty and submit sends no price.
                    public void showPrice(SpecialPriceBean specialPriceBean) { 
                        netDialog.hideWaitDialog();
                        specialPrice = specialPriceBean;

                        totalPriceView.setText("");
                        tipsView.setVisibility(View.GONE);
                        for (SpecialPriceBean.ListBean listBean : specialPrice.getList()) {
                            if (bussTypeId == listBean.getType_id()){
                                if (listBean.getPrice()<bussPrice){
                                    totalPriceView.setText("¥" + bussPrice);
                                    tipsView.setVisibility(View.VISIBLE);
                                    scrollToBottom(totalPriceView);
                                }else {
                                    totalPriceView.setText("¥" + listBean.getPrice());
                                    tipsView.setVisibility(View.GONE);
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is also hidden on failure; otherwise it would stay on screen.
                        super.onError(e);
                        netDialog.hideWaitDialog();
                    }
                });
    } 

    /**
     * post delays the scroll to a later main-thread message, so the text and visibility changes
     * just made are applied before scrolling to the bottom.
     */
    private void scrollToBottom(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
