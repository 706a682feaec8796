/*
 * Shows the user's balance and a list of recharge packages, loaded by loadAccountData through
 * UserService.getBalance with the uid and token from UserUtil. A successful reply fills the
 * balance, the discount tip and the shared moneyList, which MoneyAdapter draws as rows. Network,
 * parse and other errors swap in an error layout whose text reloads the data when tapped. Tapping
 * a package passes its price and id to PayUtils.toRecharge_v3. TextHolder events then report the
 * outcome, and a "success" reloads the balance. The activity listens on EventBus from
 * initData(Bundle) until onDestroy. A ToggleHolder2 carrying false shows a dialog whose button
 * closes the screen.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.CreateOrderBean;
import com.cyrelor.android.bean.MyAccountBean;
import com.cyrelor.android.bean.WechatPayBean;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PayUtils;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import rx.schedulers.Schedulers;
import com.cyrelor.android.util.TLog;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextHolder;
import unnamed.ToggleHolder2;
import unnamed.UserService;
import unnamed.UserApi;

public class MyAccountActivity extends BaseActivity2 {

    /**
     * Sent as the "type" field in both createRechargeOrder and requestWechatPay.
     */
    public static final String PAY_TYPE_WECHAT = "1";
    private RelativeLayout vipCardLayout;
    /**
     * Stays empty unless initData finds a non-empty NiujiaoApplication.vipUrl. In that case the
     * card is hidden, so its click handler cannot run with an empty base.
     */
    private String vipCardUrl = "";
    private ListView listView;
    private RelativeLayout niubiLayout;
    private TextView niubiNumText;
    private TextView rechargeButton;
    private RelativeLayout errorLayout;
    private LinearLayout correctLayout;
    private TextView errorText;
    private NetDialogUtil waitDialog;
    private PayUtils payUtils;
    private TextView discountTipsText;
    /**
     * The adapter is given this same list instance, and updateAccountView changes it in place with
     * clear and addAll. Assigning a new list here would leave the adapter drawing the old one.
     */
    private List<MyAccountBean.MoneyEntity> moneyList = new ArrayList<>();
    MoneyAdapter myMoneyAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Pairs with the unregister in onDestroy; the TextHolder and ToggleHolder2 handlers
        // receive events only while registered.
        EventBus.getDefault().register(this);
        waitDialog = new NetDialogUtil(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        setTitle("我的账户");
        listView = (ListView) findViewById(R.id.listview);
        niubiLayout = (RelativeLayout) findViewById(R.id.rlyt_niubi);
        niubiNumText = (TextView) findViewById(R.id.niubi_num);
        rechargeButton = (TextView) findViewById(R.id.recharge);
        myMoneyAdapter = new MoneyAdapter();
        // Must be called before setAdapter, because getCount reads the list straight away.
        myMoneyAdapter.setMoneyList(moneyList);
        listView.setAdapter(myMoneyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The click position indexes moneyList directly, which works because the adapter
                // draws that same list with no header rows.
                MyAccountBean.MoneyEntity moneyEntity = moneyList.get(position);
                if (moneyEntity != null) {
                    payUtils = new PayUtils(MyAccountActivity.this);
                    // The package's pprice is passed as the amount and its id is turned into a
                    // string, so id 3 is passed as "3".
                    payUtils.toRecharge_v3(moneyEntity.getPprice(), moneyEntity.getId() + "");
                }
            }
        });
        errorText = (TextView) findViewById(R.id.tv_error);
        correctLayout = (LinearLayout) findViewById(R.id.ll_correct);
        errorLayout = (RelativeLayout) findViewById(R.id.layout_error);
        discountTipsText = (TextView) findViewById(R.id.tv_discount_tips);
        vipCardLayout = (RelativeLayout) findViewById(R.id.rlayout_vip_card);
        vipCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this, H5ContainerActivity.class);
                // The current uid is added as a "?uid=" query to the configured VIP url before the
                // page opens in H5ContainerActivity.
                intent.putExtra("url", vipCardUrl + "?uid=" + UserUtil.getUserUid(MyAccountActivity.this));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // TextUtils.isEmpty treats both null and "" as empty, so either value hides the VIP card.
        if (TextUtils.isEmpty(NiujiaoApplication.vipUrl)) {
            vipCardLayout.setVisibility(View.GONE);
        } else {
            vipCardLayout.setVisibility(View.VISIBLE);
            vipCardUrl = NiujiaoApplication.vipUrl;
        }
        loadAccountData();
    }

    private void loadAccountData() {
        String uid = UserUtil.getUserUid(this);
        String token = UserUtil.getUserToken(this);
        // Callbacks run on the main thread, so each handler below can change views and the wait
        // dialog directly.
        UserService.getBalance(uid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<MyAccountBean>(this) {
                    @Override
                    public void onSuccess(MyAccountBean myAccountBean) {
                        handleResult(myAccountBean);
                    }

                    public void handleResult(MyAccountBean myAccountBean) {
                        // A success also brings back the content layout, undoing showNetworkError.
                        // A null bean leaves the previous values on screen.
                        waitDialog.hideWaitDialog();
                        correctLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        if (myAccountBean != null) {
                            updateAccountView(myAccountBean);
                        }
                    }

                    @Override
                    public void onApiError(int errno, String msg, Object data) {
                        waitDialog.hideWaitDialog();
                        super.onApiError(errno, msg, data);
                        if (errno == 20005) {
                            startActivity(new Intent(MyAccountActivity.this, LoginActivity.class));
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        waitDialog.hideWaitDialog();
                        showNetworkError();
                    }

                    @Override
                    public void onParseError(Throwable e) {
                        waitDialog.hideWaitDialog();
                        showNetworkError();
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        waitDialog.hideWaitDialog();
                        showNetworkError();
                    }
                });
    }

    /**
     * The balance and tip are set only when the reply has a user, and the recharge button appears
     * only when there is at least one package. An empty or null money list hides the button, but
     * moneyList keeps its previous entries.
     */
    private void updateAccountView(MyAccountBean myAccountBean) {
        if (myAccountBean.getUser() != null) {
            // recharge_money is shown as the text MathUtil.getTwoDecimal returns.
            niubiNumText.setText(MathUtil.getTwoDecimal(myAccountBean.getUser().getRecharge_money()));
            discountTipsText.setText(myAccountBean.getUser().getInfo());
        }
        if (myAccountBean.getMoney() != null && myAccountBean.getMoney().size() > 0) {
            rechargeButton.setVisibility(View.VISIBLE);
            moneyList.clear();
            moneyList.addAll(myAccountBean.getMoney());
            // The adapter is created in initView, so this guard matters only if a reply arrives
            // before initView has run.
            if (myMoneyAdapter != null) {
                myMoneyAdapter.notifyDataSetChanged();
            }
        } else {
            rechargeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    // wechat
    private void createRechargeOrder(final String mount) {
        // Creates an order with advanceOrder for the given amount, then passes the order code from
        // the reply and the same amount on to requestWechatPay. On error only the exception
        // message is shown as a toast.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(this));
        map.put("token", UserUtil.getUserToken(this));
        map.put("type", PAY_TYPE_WECHAT);
        map.put("money", mount);
        UserApi.advanceOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CreateOrderBean>(this) {
                    @Override
                    public void onSuccess(CreateOrderBean bean) {
                        handleResult(bean);
                    }

                    public void handleResult(CreateOrderBean bean) {
                        // The returned code is used as the "order" field of the WeChat payment
                        // request.
                        requestWechatPay(bean.getCode(), mount);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Sends the order code, the amount, the uid, the token and the WeChat type to wxCreateOrder.
     * On success it hands the WechatPayBean to PayUtils.turnToWXPay and hides the wait dialog.
     */
    private void requestWechatPay(String orderCode, String mount) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(this));
        map.put("token", UserUtil.getUserToken(this));
        map.put("money", mount);
        map.put("order", orderCode);
        map.put("type", PAY_TYPE_WECHAT);
        UserApi.wxCreateOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<WechatPayBean>(this) {
                    @Override
                    public void onSuccess(WechatPayBean bean) {
                        handleResult(bean);
                    }

                    public void handleResult(WechatPayBean bean) {
                        PayUtils pay = new PayUtils(MyAccountActivity.this);
                        pay.turnToWXPay(bean);
                        waitDialog.hideWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Draws one row for each entry of the list set through setMoneyList; getCount and getView read
     * that list directly, so it must be set before the adapter is used.
     */
    class MoneyAdapter extends BaseAdapter {

        List<MyAccountBean.MoneyEntity> moneyList;

        public void setMoneyList(List<MyAccountBean.MoneyEntity> moneylist) {
            this.moneyList = moneylist;
        }

        @Override
        public int getCount() {
            return moneyList.size();
        }

        @Override
        public Object getItem(int position) {
            return moneyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the positions, so they change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; its child views are
            // looked up once and kept in the tag as a ViewHolder.
            if (convertView == null) {
                convertView = View.inflate(MyAccountActivity.this, R.layout.item_my_account, null);
                viewHolder = new ViewHolder();
                viewHolder.niubiText = (TextView) convertView.findViewById(R.id.item_niubi);
                viewHolder.yuanText = (TextView) convertView.findViewById(R.id.item_yuan);
                viewHolder.introText = (TextView) convertView.findViewById(R.id.tv_introduce);
                viewHolder.lineView = convertView.findViewById(R.id.line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (moneyList.get(position) != null) {
                if (!TextUtils.isEmpty(moneyList.get(position).getOprice())) {
                    // Each text gets its unit added when the value is present, for example oprice
                    // "100" becomes "100牛币" and pprice "10" becomes "¥10". A missing value sets ""
                    // so a recycled row does not keep old text.
                    viewHolder.niubiText.setText(moneyList.get(position).getOprice() + "牛币");
                } else {
                    viewHolder.niubiText.setText("");
                }
                if (!TextUtils.isEmpty(moneyList.get(position).getPprice())) {
                    viewHolder.yuanText.setText("¥" + moneyList.get(position).getPprice());
                } else {
                    viewHolder.yuanText.setText("");
                }
                if (!TextUtils.isEmpty(moneyList.get(position).getPrompt())) {
                    viewHolder.introText.setText(moneyList.get(position).getPrompt());
                } else {
                    viewHolder.introText.setText("");
                }
            }
            // The divider is 1 px high. The last row's divider runs the full width, while the
            // others are inset by 16dp on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            if (position == moneyList.size() - 1) {
                params.leftMargin = 0;
                params.rightMargin = 0;
            } else {
                params.leftMargin = ScreenUtil.dp2px(16.0F);
                params.rightMargin = ScreenUtil.dp2px(16.0F);
            }
            viewHolder.lineView.setLayoutParams(params);
            return convertView;
        }

        class ViewHolder {
            TextView niubiText;
            TextView yuanText;
            TextView introText;
            View lineView;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder holder) {
        if (holder != null) {
            String text = holder.getText();
            if ("success".equals(text)) {
                TLog.debug("********MyaCOUNT");
                Toast toast = Toast.makeText(this, "充值成功！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                loadAccountData();
            } else if ("cancel".equals(text)) {
                TLog.debug("********MyaCOUNT取消充值");
                Toast toast = Toast.makeText(this, "取消充值！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast.makeText(this, "充值失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder2 holder) {
        // Only a false value acts: a dialog says the account has been logged in on another device,
        // and its button finishes this activity.
        if (!holder.getChecked()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.crateSureDialogWithIsCancle(
                            MyAccountActivity.this, "您的账号已在其他设备登录",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, false).show();
                }
            });
        }
    }

    /**
     * Hides the content and shows the error layout with a "network error, tap to refresh" text.
     * Tapping shows the wait dialog, which the next reply hides, and calls loadAccountData again;
     * each call replaces the earlier click listener.
     */
    private void showNetworkError() {
        correctLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText("网络错误\n点击刷新");
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.showWaitDialog();
                loadAccountData();
            }
        });
    }
}
