/*
 * Builds an order screen from a PlaceOrderAndPayBean passed in the Intent, lets the user pick a
 * mode, time, venue, quantity and contact service, and sends the filled bean to Payment2Activity.
 * initData reads the discount rate and card name from NiujiaoApplication and picks a default mode
 * from the bean's first game price entry. The picker callbacks in onClick and the result handler
 * onActivityResult write each choice into both the views and orderBean, so the bean is the shared
 * state that reaches payment. The shown total is unit price times count times discount rate, and
 * it is recomputed when the mode or the count changes. submitOrder only checks the collected
 * fields before it starts payment.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.bean.UserGodRateBean;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.IntCallback;
import unnamed.PriceListCallback;
import unnamed.PriceBeanCallback;
import unnamed.TimePickListener;
import unnamed.SelectPopup;

public class PlaceOrderActivity extends BaseActivity2 {

    /**
     * Order being built: read from the "placeorderandpaybean" extra, changed by each selection,
     * then passed to payment as the "payBean" extra.
     */
    private PlaceOrderAndPayBean orderBean;
    /**
     * Value of the "from" extra, 0 when absent; 12 means the "priceList" extra holds
     * YuezhanDetailNewBean price beans, any other value means UserGodRateBean entries.
     */
    private int fromType;
    /**
     * Mode list used only when fromType is 12; it stays null otherwise.
     */
    private List<YuezhanDetailNewBean.MiddleBean.PriceBean> godPriceList;
    /**
     * Mode list used for every other fromType; it stays null when fromType is 12.
     */
    private List<UserGodRateBean.PriceListEntity> priceList;
    private TextView modelText;
    private TextView timeText;
    private TextView countText;
    private TextView serverText;
    /**
     * Venue name and address come back from SearchLocationActivity in onActivityResult.
     */
    private String cafeName;
    private String cafeAddress;
    private TextView localeText;
    private TextView moneyText;
    private TextView noDiscountText;
    private TextView cardNameText;
    private TextView discountPriceText;
    /**
     * Channel name shown in front of "特权" in the discount row.
     */
    private String userCardName;
    private LinearLayout discountLayout;
    private ImageView saleTipsImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_order;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("下单页");
        saleTipsImage = (ImageView) findViewById(R.id.iv_sale_tips);
        // Loads the sale tips banner from the URL held in NiujiaoApplication.saleImg.
        PicassoUtil.loadImageNoHandle(saleTipsImage, NiujiaoApplication.saleImg, 0, 0);
    }


    @Override
    public void initData() {
        // Rate applied to every total. Only a value of exactly 1 counts as no discount, and in
        // that case the struck-through original price and the discount row are hidden.
        discountRate = NiujiaoApplication.getScale();
        userCardName = NiujiaoApplication.getChannelName();
        fromType = getIntent().getIntExtra("from", 0);
        // Everything below depends on this bean; when it is missing, no view is looked up and no
        // click listener is set, so the screen does not respond.
        orderBean = (PlaceOrderAndPayBean) getIntent().getSerializableExtra("placeorderandpaybean");
        if (fromType == 12) {
            // Unchecked cast: the extra must hold elements of this type, otherwise a
            // ClassCastException appears only when an element is later read.
            godPriceList = (List<YuezhanDetailNewBean.MiddleBean.PriceBean>) getIntent().getSerializableExtra("priceList");
        } else {
            priceList = (List<UserGodRateBean.PriceListEntity>) getIntent().getSerializableExtra("priceList");
        }
        if (orderBean != null) {
            ImageView headImage = (ImageView) findViewById(R.id.place_order_head);
            TextView nameText = (TextView) findViewById(R.id.place_order_name);
            PicassoUtil.loadImageNoHandle(headImage, orderBean.getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);
            nameText.setText(orderBean.getNickname());
            findViewById(R.id.place_order_model).setOnClickListener(this);
            findViewById(R.id.place_order_time).setOnClickListener(this);
            View localeView = findViewById(R.id.place_order_locale);
            localeView.setOnClickListener(this);
            modelText = (TextView) findViewById(R.id.model_tv);
            timeText = (TextView) findViewById(R.id.time_tv);
            localeText = (TextView) findViewById(R.id.locale_tv);
            findViewById(R.id.place_order_count).setOnClickListener(this);
            countText = (TextView) findViewById(R.id.count_tv);
            findViewById(R.id.place_order_server).setOnClickListener(this);
            serverText = (TextView) findViewById(R.id.server_tv);
            localeLayout = localeView;
            noDiscountText = (TextView) findViewById(R.id.tv_no_discount);
            // The original price is drawn struck through.
            noDiscountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            moneyText = (TextView) findViewById(R.id.money_tv);
            discountLayout = (LinearLayout) findViewById(R.id.layout_discount);
            cardNameText = (TextView) findViewById(R.id.tv_card_name);
            discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
            ((TextView) findViewById(R.id.place_order_pay)).setOnClickListener(this);

            // Only the first game price entry is read. The list must be non-empty and both price
            // objects non-null, or these lines throw.
            List<PlaceOrderAndPayBean.Game_priceBean> price = orderBean.getGame_price();
            PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity online = price.get(0).getPrice().getOnline();
            PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity unline = price.get(0).getPrice().getUnline();
            // A price of 0 marks a mode as not offered, so it is left out. Online is added first,
            // so it becomes the default when both modes exist.
            if (online.getPrice() != 0) {
                gameTitles.add(online.getGame());//设置线上服务名称
                gamePrices.add(online.getPrice());//设置服务对应的价格
            }

            if (unline.getPrice() != 0) {
                gameTitles.add(unline.getGame());
                gamePrices.add(unline.getPrice());
            }

            // If neither mode has a price, both lists stay empty and the model, price and battle
            // type are left unset.
            if (gameTitles.size() > 0) {
                modelText.setText(gameTitles.get(0));
                // Nothing sets orderCount before the count picker runs, so it is still 0 here and
                // the product below is 0.
                unitPrice = gamePrices.get(0);
                //设置服务总价
                if (unitPrice * orderCount > 0) {
                    // Example with unitPrice 20, count 2 and rate 0.5: shows 原价¥40, ¥20.0, and a
                    // saving of 20.0 元.
                    if (discountRate == 1) {
                        moneyText.setText("¥" + unitPrice * orderCount * discountRate);
                        noDiscountText.setVisibility(View.GONE);
                        discountLayout.setVisibility(View.GONE);
                    } else {
                        noDiscountText.setText("原价¥" + unitPrice * orderCount);
                        moneyText.setText("¥" + unitPrice * orderCount * discountRate);
                        cardNameText.setText(userCardName + "特权");
                        discountPriceText.setText("每单节省" + unitPrice * orderCount * (1-discountRate) + "元");
                    }
                } else {
                    // This branch runs on first load because orderCount is 0; the double product
                    // then prints as "¥0.0" for any rate.
                    moneyText.setText("¥" + unitPrice * orderCount * discountRate);
                }

                // Seeds the bean with the default unit price and the current count, which is "0"
                // at this point.
                orderBean.setPrice(String.valueOf(unitPrice));
                orderBean.setNumber(String.valueOf(orderCount));
                // A title containing "线上" marks an online mode: the venue row is hidden and battle
                // type "1" is set. Any other title shows the venue row and sets "2".
                if (gameTitles.get(0).contains("线上")) {
                    localeView.setVisibility(View.GONE);
                    orderBean.setBattle_type("1");
                } else {
                    localeView.setVisibility(View.VISIBLE);
                    orderBean.setBattle_type("2");
                }
            }
        }
    }


    /**
     * Checks mode, service, count and price in that order and shows a toast for the first one
     * missing. selectedPrice is set only by the mode picker, so the default mode chosen in
     * initData alone does not pass the first check.
     */
    private void submitOrder() {
        String model = modelText.getText().toString();
        if (StringUtil.empty(selectedPrice)) {
            Toast.makeText(this, "请选择模式", Toast.LENGTH_SHORT).show();
        } else if (serviceId != 1 && serviceId != 2) {
            Toast.makeText(this, "请选择区服", Toast.LENGTH_SHORT).show();
        } else {
            String count = countText.getText().toString();
            if (orderCount == 0) {
                Toast.makeText(this, "请选择数量", Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtil.empty(moneyText.getText().toString())) {
                    Toast.makeText(this, "请选择价格", Toast.LENGTH_SHORT).show();
                } else {
                    // Payment receives orderBean as it stands, including any fields that were
                    // never selected.
                    Intent intent = new Intent(this, Payment2Activity.class);
                    intent.putExtra("payBean", orderBean);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks registered in initData. Each picker reports back through a callback
        // that updates both the views and orderBean.
        switch (v.getId()) {
            case R.id.place_order_model:
                // fromType selects which list and picker variant is shown; the two callbacks then
                // run the same pricing steps on different bean types. If the list is null, the
                // click does nothing.
                if (fromType == 12) {
                    if (godPriceList != null) {
                        PickerViewUtil.showModelView2(this, godPriceList, new PriceBeanCallback() {
                            @Override
                            public void accept(YuezhanDetailNewBean.MiddleBean.PriceBean priceBean) {
                                modelText.setText(priceBean.getTitle());
                                // The numeric price is turned into a string so both picker paths
                                // share selectedPrice, which later code parses back with
                                // Integer.parseInt.
                                selectedPrice = "" + priceBean.getPrice();
                                priceId = priceBean.getPrice_id();
                                // Relabels a count that was already chosen: price id
                                // "2c103ce112156958" is counted in 小时, every other id in 局.
                                if (orderCount > 0) {
                                    if ("2c103ce112156958".equals(priceId)) {
                                        countText.setText(orderCount + "小时");
                                    } else {
                                        countText.setText(orderCount + "局");
                                    }
                                }
                                // Recomputes the total from the new price and the current count. A
                                // count of 0 falls through to the plain display below and leaves
                                // the discount views and total money unchanged.
                                if (Integer.parseInt(selectedPrice) * orderCount > 0) {
                                    if (discountRate == 1) {
                                        moneyText.setText("¥" + Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                        noDiscountText.setVisibility(View.GONE);
                                        discountLayout.setVisibility(View.GONE);
                                    } else {
                                        noDiscountText.setVisibility(View.VISIBLE);
                                        discountLayout.setVisibility(View.VISIBLE);
                                        // Example with price 30, count 2 and rate 0.5: the
                                        // original is 60, and the discounted product is 30.0
                                        // before MathUtil.formatDouble1 is applied.
                                        noDiscountText.setText("原价¥" + Integer.parseInt(selectedPrice) * orderCount);
                                        moneyText.setText("¥" + MathUtil.formatDouble1(Integer.parseInt(selectedPrice) * orderCount * discountRate));
                                        cardNameText.setText(userCardName + "特权");
                                        // The saving is computed against the formatted discounted
                                        // total, not against the raw product.
                                        double discountPrice = Integer.parseInt(selectedPrice) * orderCount - MathUtil.formatDouble1(Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                        discountPriceText.setText("每单节省" + MathUtil.formatDouble1(discountPrice) + "元");
                                    }
                                    // Total money is stored with one decimal by %.1f applied to
                                    // the raw product, for example "30.0". It is only updated when
                                    // the total is positive.
                                    orderBean.setTotle_money(String.format("%.1f", Integer.parseInt(selectedPrice) * orderCount * discountRate));
                                } else {
                                    moneyText.setText("¥" + Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                }
                                // Price, price id and mode title are written to the bean even when
                                // the total is 0.
                                orderBean.setPrice(selectedPrice);
                                orderBean.setGpid(priceId);
                                orderBean.setGame_model(priceBean.getTitle());
                            }
                        });
                    }
                } else {
                    if (priceList != null) {
                        // Same steps as the fromType 12 branch, but the price already arrives as a
                        // string and the id comes from getData_id.
                        PickerViewUtil.showModelView(this, priceList, new PriceListCallback() {
                            @Override
                            public void accept(UserGodRateBean.PriceListEntity priceListEntity) {
                                modelText.setText(priceListEntity.getTitle());
                                // The Integer.parseInt calls below throw NumberFormatException if
                                // this string is not a plain integer.
                                selectedPrice = priceListEntity.getPrice();
                                priceId = priceListEntity.getData_id();
                                if (orderCount > 0) {
                                    if ("2c103ce112156958".equals(priceId)) {
                                        countText.setText(orderCount + "小时");
                                    } else {
                                        countText.setText(orderCount + "局");
                                    }
                                }
                                if (Integer.parseInt(selectedPrice) * orderCount > 0) {
                                    if (discountRate == 1) {
                                        moneyText.setText("¥" + Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                        noDiscountText.setVisibility(View.GONE);
                                        discountLayout.setVisibility(View.GONE);
                                    } else {
                                        noDiscountText.setVisibility(View.VISIBLE);
                                        discountLayout.setVisibility(View.VISIBLE);
                                        noDiscountText.setText("原价¥" + Integer.parseInt(selectedPrice) * orderCount);
                                        moneyText.setText("¥" + MathUtil.formatDouble1(Integer.parseInt(selectedPrice) * orderCount * discountRate));
                                        cardNameText.setText(userCardName + "特权");
                                        double discountPrice = Integer.parseInt(selectedPrice) * orderCount - MathUtil.formatDouble1(Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                        discountPriceText.setText("每单节省" + MathUtil.formatDouble1(discountPrice) + "元");
                                    }
                                    orderBean.setTotle_money(String.format("%.1f", Integer.parseInt(selectedPrice) * orderCount * discountRate));
                                } else {
                                    moneyText.setText("¥" + Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                }
                                orderBean.setPrice(selectedPrice);
                                orderBean.setGpid(priceId);
                                orderBean.setGame_model(priceListEntity.getTitle());
                            }
                        });
                    }
                }


                break;
            case R.id.place_order_time:
                //时间选择器
                PickerViewUtil.showTimeView(this, timeText, new TimePickListener() {
                    @Override
                    public void onTimeSelected(long time) {
                        // timeText is passed to the picker and read back here as showTime, while
                        // the long value is stored as start_time.
                        orderBean.setStart_time(String.valueOf(time));
                        orderBean.setShowTime(timeText.getText().toString());
                    }
                }, false);
                break;
            case R.id.place_order_locale:
                Intent intent = new Intent(this, SearchLocationActivity.class);
                // Passes the other user's id; the chosen venue comes back through
                // onActivityResult.
                intent.putExtra("uid", orderBean.getOtherid());
                startActivityForResult(intent, 0);
                break;
            case R.id.place_order_count:
                ArrayList<Integer> list = new ArrayList<>();
                // Offers the counts 1 to 5.
                for (int i = 1; i < 6; i++) {
                    list.add(i);
                }
                // The unit follows the selected price id. Before any mode is picked, priceId is
                // "", so 局 is used.
                if ("2c103ce112156958".equals(priceId)) {
                    unitLabel = "小时";
                } else {
                    unitLabel = "局";
                }
                PickerViewUtil.showCountView(this, list, unitLabel, new IntCallback() {
                    @Override
                    public void accept(int data) {
                        // orderCount drives every later total. While no mode has been picked, only
                        // the count label and the bean's number change.
                        orderCount = data;
                        countText.setText(orderCount + unitLabel);
                        if (!TextUtils.isEmpty(selectedPrice)) {
                            // Same pricing as the mode callbacks, using the new count. Example:
                            // price 30, count 3 and rate 1 show ¥90.0 and hide both discount
                            // views.
                            if (Integer.parseInt(selectedPrice) * orderCount > 0) {
                                if (discountRate == 1) {
                                    moneyText.setText("¥" + Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                    noDiscountText.setVisibility(View.GONE);
                                    discountLayout.setVisibility(View.GONE);
                                } else {
                                    noDiscountText.setVisibility(View.VISIBLE);
                                    discountLayout.setVisibility(View.VISIBLE);
                                    noDiscountText.setText("原价¥" + Integer.parseInt(selectedPrice) * orderCount);
                                    moneyText.setText("¥" + MathUtil.formatDouble1(Integer.parseInt(selectedPrice) * orderCount * discountRate));
                                    cardNameText.setText(userCardName + "特权");
                                    double discountPrice = Integer.parseInt(selectedPrice) * orderCount - MathUtil.formatDouble1(Integer.parseInt(selectedPrice) * orderCount * discountRate);
                                    discountPriceText.setText("每单节省" + MathUtil.formatDouble1(discountPrice) + "元");
                                }
                                orderBean.setTotle_money(String.format("%.1f", Integer.parseInt(selectedPrice) * orderCount * discountRate));
                            } else {
                                moneyText.setText("¥" + Integer.parseInt(selectedPrice) * orderCount * discountRate);
                            }
                        }
                        // The bean's number is updated on every pick, whether or not a price
                        // exists.
                        orderBean.setNumber(String.valueOf(data));
                    }
                });
                break;
            case R.id.place_order_server:
                // The display names decide the service id, so these strings and the equality
                // checks below must match.
                final String[] serverNames = new String[]{"微信", "QQ"};
                PopWindowUtil.showSelect(this, "", serverNames, new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int index) {
                        serverText.setText(serverNames[index]);
                        // 微信 maps to service id 2 and QQ to 1; submitOrder accepts only these two
                        // values.
                        if ("微信".equals(serverNames[index])) {
                            serviceId = 2;
                            orderBean.setSid(2);
                        }
                        if ("QQ".equals(serverNames[index])) {
                            serviceId = 1;
                            orderBean.setSid(1);
                        }
                    }
                });
                break;
            case R.id.place_order_pay:
                submitOrder();
                break;
        }
    }

    /**
     * initData fills titles and prices together, so index i in one list matches index i in the
     * other.
     */
    private List<String> gameTitles = new ArrayList<>();
    private List<Integer> gamePrices = new ArrayList<>();
    /**
     * Price of the mode chosen in the picker, as a string. It is null until that picker runs, and
     * the count callback skips pricing while it is empty.
     */
    private String selectedPrice;
    /**
     * Starts as "" and is compared against one fixed id to choose between the 小时 and 局 units.
     */
    private String priceId = "";
    private String unitLabel = "";
    /**
     * Price of the default mode set in initData; mode picks update selectedPrice instead.
     */
    private int unitPrice;
    /**
     * Chosen quantity, 0 until the count picker runs.
     */
    private int orderCount;
    private int serviceId;
    private View localeLayout;
    /**
     * Starts at 1 (no discount) and is replaced with NiujiaoApplication.getScale() in initData.
     */
    private double discountRate = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result with data is read as a venue, whatever the request code; a
        // cancelled search keeps the previous choice.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The name is shown in localeText, and both the name and the address are stored in
                // the bean.
                cafeName = data.getStringExtra("cafeName");
                cafeAddress = data.getStringExtra("cafeAddr");
                localeText.setText(cafeName);
                orderBean.setAddress_name(cafeName);
                orderBean.setAddress(cafeAddress);
            }
        }
    }
}
