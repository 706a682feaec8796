/*
 * Shows a match host's details and game terms from a serialized YuezhanDetailBean passed in the
 * launching Intent, then places an advance order and hands off to PaymentActivity. initData copies
 * the host's nickname, avatar, price and game id into fields, and these fields stay in use after
 * the views are filled. The submit click sends price and game id to UserApi.advanceOrder on an IO
 * thread, with callbacks delivered on the main thread. On success the returned order code and the
 * stored fields become Intent extras under the same keys PaymentActivity reads; API error 20005
 * opens LoginActivity and other errors show the server message.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CreateOrderBean;
import com.cyrelor.android.bean.YuezhanDetailBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity2;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.UserApi;

/**
 * 类描述 提交订单页面
 */
public class OrderSubmitActivity extends BaseActivity2 {

    private TextView tvUsername, tvModelName, tvServerName, tvTimeLength, tvStartTime, tvPrice;
    private ImageView ivUserPhoto, ivUserLevel;
    private Button btnSubmit;
    /**
     * Filled by initData and read later by submitOrder and its success callback, which forwards
     * them as extras to PaymentActivity.
     */
    private String nickname, price, gameUniqueId, avatar, orderNo;
    private YuezhanDetailBean yuezhanDetail;
    private int level;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_submit;
    }

    @Override
    public void initView() {
        setTitle("提交订单");
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvModelName = (TextView) findViewById(R.id.tv_model_name);
        tvServerName = (TextView) findViewById(R.id.tv_server_name);
        tvTimeLength = (TextView) findViewById(R.id.tv_time_length);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivUserPhoto = (ImageView) findViewById(R.id.iv_user_photo);
        ivUserLevel = (ImageView) findViewById(R.id.iv_user_level);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The bean must have been put as a Serializable under "yuezhan_detail"; if it is
            // absent, every view keeps its layout default.
            yuezhanDetail = (YuezhanDetailBean) intent.getSerializableExtra("yuezhan_detail");

            if (yuezhanDetail != null) {

                YuezhanDetailBean.UserinfoBean userInfo = yuezhanDetail.getUserinfo();
                YuezhanDetailBean.GameDescBean gameDescBean = yuezhanDetail.getGame_desc();

                if (userInfo != null) {
                    nickname = userInfo.getNickname();
                    tvUsername.setText(nickname);

                    avatar = userInfo.getAvatar();
                    // The default head drawable serves as both the placeholder and the error
                    // image.
                    PicassoUtil.loadImageNoHandle(ivUserPhoto, avatar, R.drawable.me__image_head, R.drawable.me__image_head, true);
                    level = userInfo.getLevel();

                    // Level 0 hides the badge and level 1 shows it; any other value leaves the
                    // badge's layout visibility unchanged.
                    if (level == 0) {
                        ivUserLevel.setVisibility(View.GONE);
                    }

                    if (level == 1) {
                        ivUserLevel.setVisibility(View.VISIBLE);
                    }

                }
                if (gameDescBean != null) {
                    int pattern = gameDescBean.getPattern();
                    // Only patterns 0 and 1 map to a mode label; any other value leaves the model
                    // name text unset.
                    if (pattern == 0) {
                        tvModelName.setText("五人开黑");
                    }
                    if (pattern == 1) {
                        tvModelName.setText("一对一");
                    }
                    tvServerName.setText(gameDescBean.getArea_name());
                    // start_time is in seconds and is multiplied by 1000L to get milliseconds for
                    // TimeUtil; the L keeps the product in long arithmetic, so 3,000,000 s becomes
                    // 3,000,000,000 ms instead of overflowing an int.
                    tvStartTime.setText(TimeUtil.formatTime(gameDescBean.getStart_time() * 1000L));
                    // Kept as text because it is sent as a form value and passed on as a String
                    // extra; for example, 30 shows as "¥30".
                    price = String.valueOf(gameDescBean.getPrice());
                    tvPrice.setText("¥" + price);
                    gameUniqueId = gameDescBean.getGame_unique_id();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Sends the values captured in initData; if no game description arrived, both
                // arguments are null.
                submitOrder(price, gameUniqueId);
                break;
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * uid and token come from UserUtil and type is fixed to "2"; observing on the main thread lets
     * the callbacks start activities and show toasts.
     */
    private void submitOrder(final String price, final String gameUniqueId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(this));
        map.put("token", UserUtil.getUserToken(this));
        map.put("type", "2");
        map.put("money", price);
        map.put("game_unique_id", gameUniqueId);
        UserApi.advanceOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        // The payload is cast straight to CreateOrderBean, so advanceOrder must
                        // deliver that type.
                        startPayment((CreateOrderBean) data);
                    }

                    public void startPayment(CreateOrderBean createOrderBean) {
                        if (createOrderBean != null) {
                            // The order code becomes the orderNo that PaymentActivity uses for its
                            // expire-time query and its pay call; a null bean starts nothing.
                            orderNo = createOrderBean.getCode();
                            Intent intent = new Intent(OrderSubmitActivity.this, PaymentActivity.class);
                            intent.putExtra("game_id", gameUniqueId);
                            intent.putExtra("price", price);
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("image_url", avatar);
                            intent.putExtra("orderNo", orderNo);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message, Object data) {
                        // The base handling runs first; then code 20005 sends the user to
                        // LoginActivity instead of showing the message toast.
                        super.onApiError(code, message, data);
                        if (code == 20005) {
                            startActivity(new Intent(OrderSubmitActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(OrderSubmitActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
