/*
 * Screen where the user rates a finished battle: they give a star score, tick tags from a list
 * chosen by that score, may type a comment, pick how many rounds were won, and submit everything
 * through YuezhanApi.submitRate. initView binds the views and maps the round radios to winRounds;
 * initData reads the rated user's details and battle id from the Intent, starts loadRateDefault,
 * and wires the rating bar, comment counter and submit button. loadRateDefault fills badTags and
 * goodTags from the server, or from the JSON built by setDefaultRateJson when the request fails or
 * the data is incomplete, so setDefaultRateJson must run first. The shared fields badTags,
 * goodTags and selectedTags link the rating bar, the tag checkboxes and the submit step.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.EventChangeYuezhanBean;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.bean.RateDefaultBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.FlowLayout;
import com.cyrelor.android.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.YuezhanApi;
import unnamed.BaseActivity2;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderRatingActivity extends BaseActivity2 {

    private TextView ratingDescText;
    private RatingBar ratingBar;
    private EditText commentEdit;
    private TextView inputCountText;
    private Button submitButton;
    private RoundImageView userPhoto;
    private ImageView authIcon;
    private TextView nicknameText;
    private RadioGroup roundCountGroup;
    private RadioButton roundCountRadio0;
    private RadioButton roundCountRadio1;
    private RadioButton roundCountRadio2;
    private RadioButton roundCountRadio3;
    private RadioButton roundCountRadio4;
    private RadioButton roundCountRadio5;
    private FlowLayout labelLayout;

    /**
     * Id of the rated battle, taken from the "battle_id" extra; 0 when the extra is absent. It is
     * sent as a string to both the default-rate request and the submit request, and passed as
     * "bid" to the complaint screen.
     */
    private int battleId = 0;
    /**
     * Taken from the "level_uid" extra; used here only to pass on to ComplaintActivity.
     */
    String levelUid = "";
    /**
     * Last value reported by the rating bar. 0 means no score yet, and the submit button refuses
     * to send in that state.
     */
    float ratingValue = 0.0f;
    /**
     * Rate configuration that was last applied, either the server's or one parsed from the local
     * default JSON.
     */
    private RateDefaultBean rateDefault;
    private String defaultRateJson;
    /**
     * Tag ids of the checkboxes currently ticked, in the order they were ticked. It is cleared
     * each time the tag list is rebuilt, so it only ever holds ids from the list on screen.
     */
    private List<String> selectedTags = new ArrayList<String>();

    /**
     * Scratch references reused by each pass of the tag-building loops; after a rebuild they point
     * at the last tag that was added.
     */
    private View labelItemView;
    private CheckBox labelCheckBox;
    /**
     * Stay null until the default-rate request finishes, and showBadTags and showGoodTags do
     * nothing while they are null.
     */
    private List<RateDefaultBean.RatedBadBean> badTags;
    private List<RateDefaultBean.RatedGoodBean> goodTags;
    private NetDialogUtil netDialog;
    private int userLevel;
    private String userAvatar = "";
    private String userNick = "";
    /**
     * Round count ("num") from the server bean; it decides which win radios are shown.
     */
    private int roundCount;
    /**
     * Number of rounds won, as the string "0" to "5". It starts null, so submitting is blocked
     * until a radio is picked, or until a round count of 0 sets it to "0".
     */
    private String winRounds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_rating;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        // The title is a fixed Chinese string rather than a string resource.
        setTitle("订单评价");

        ratingDescText = (TextView) findViewById(R.id.rating_content);
        ratingBar = (RatingBar) findViewById(R.id.rb);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        inputCountText = (TextView) findViewById(R.id.input_num);
        submitButton = (Button) findViewById(R.id.btn_submit);

        userPhoto = (RoundImageView) findViewById(R.id.userphoto);
        authIcon = (ImageView) findViewById(R.id.auth);
        nicknameText = (TextView) findViewById(R.id.nickname);

        roundCountGroup = (RadioGroup) findViewById(R.id.layout_sure_num);
        roundCountRadio0 = (RadioButton) findViewById(R.id.radioButton0);
        roundCountRadio1 = (RadioButton) findViewById(R.id.radioButton1);
        roundCountRadio2 = (RadioButton) findViewById(R.id.radioButton2);
        roundCountRadio3 = (RadioButton) findViewById(R.id.radioButton3);
        roundCountRadio4 = (RadioButton) findViewById(R.id.radioButton4);
        roundCountRadio5 = (RadioButton) findViewById(R.id.radioButton5);
        labelLayout = (FlowLayout) findViewById(R.id.layout_lables);

        // Each radio id becomes the matching win count as a string, for example radioButton3 gives
        // "3". An id not in the switch leaves winRounds unchanged.
        roundCountGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton0:
                        winRounds = "0";
                        break;
                    case R.id.radioButton1:
                        winRounds = "1";
                        break;
                    case R.id.radioButton2:
                        winRounds = "2";
                        break;
                    case R.id.radioButton3:
                        winRounds = "3";
                        break;
                    case R.id.radioButton4:
                        winRounds = "4";
                        break;
                    case R.id.radioButton5:
                        winRounds = "5";
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Must run before loadRateDefault, because the error path and the fallback path parse
        // defaultRateJson.
        setDefaultRateJson();
        // The wait dialog is shown while the rating is being submitted and hidden on both success
        // and error.
        netDialog = new NetDialogUtil(this);
        battleId = getIntent().getIntExtra("battle_id", 0);
        // The nickname and avatar come only from the Intent; when an extra is missing the value is
        // null.
        userNick = getIntent().getStringExtra("user_nick");
        userAvatar = getIntent().getStringExtra("user_avatar");
        userLevel = getIntent().getIntExtra("user_level", 0);
        levelUid = getIntent().getStringExtra("level_uid");
        MyLoginInfoData info = UserUtil.getUserInfo(this);
        // User info supplies the level only when the intent carries no "user_level" extra.
        if (info != null && !getIntent().hasExtra("user_level")) {
            userLevel = info.getLevel();
        }
        nicknameText.setText(userNick);
        PicassoUtil.loadImageNoHandle(userPhoto, userAvatar, R.drawable.date_detailicon_seatbig, R.drawable.date_detailicon_seatbig);
        // Level 1 gets the yellow badge and level 2 the blue one; any other level, including the
        // default 0, hides the badge.
        if (1 == userLevel) {
            authIcon.setImageResource(R.drawable.vip_icon_yellow3);
        } else if (2 == userLevel) {
            authIcon.setImageResource(R.drawable.vip_icon_blue);
        } else {
            authIcon.setVisibility(View.GONE);
        }
        // The request runs asynchronously and its result is delivered on the main thread. Until it
        // arrives the tag lists are null, so a rating given earlier shows no tags;
        // refreshTagsForRating then draws the list for that rating.
        loadRateDefault();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Every rating change rebuilds the tag list and clears the ticked tags, even when
                // the new score falls in the same good or bad group. For example, moving from 3 to
                // 4 stars rebuilds the good list and unticks everything.
                ratingValue = rating;
                // The buckets split at whole stars: 0 to 1 becomes 1, 1.5 and 2 become 2, 2.5 and
                // 3 become 3, and so on. A rating of 0 also falls into the lowest bucket and shows
                // the bad tags.
                if (rating <= 1) {
                    ratingDescText.setText("非常不满意，各方面都很差");
                    updateTagList(1);
                } else if (rating > 1 && rating <= 2) {
                    ratingDescText.setText("不满意，比较差");
                    updateTagList(2);
                } else if (rating > 2 && rating <= 3) {
                    ratingDescText.setText("一般，需要改善");
                    updateTagList(3);
                } else if (rating > 3 && rating <= 4) {
                    ratingDescText.setText("较满意，但仍可改善");
                    updateTagList(4);
                } else if (rating > 4 && rating <= 5) {
                    ratingDescText.setText("非常满意，无可挑剔");
                    updateTagList(5);
                }

            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fills the rating_num_limit format string with the current character count, so
                // the counter is updated on every edit.
                String inputNumStr = getResources().getString(R.string.rating_num_limit);
                inputCountText.setText(String.format(inputNumStr, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: score first, then at least one tag, then a win
                // count. Only the first failing check shows its message.
                if (ratingValue == 0) {
                    Toast.makeText(OrderRatingActivity.this, "请对该大神进行打分评价", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(joinSelectedTags())) {
                    Toast.makeText(OrderRatingActivity.this, "请对该大神进行标签选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(winRounds)) {
                    Toast.makeText(OrderRatingActivity.this, "请选择胜利的局数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(winRounds)) {
                    // The comment is trimmed and may be empty; it is sent either way.
                    String comment = commentEdit.getEditableText().toString().trim();
                    // The server receives the star rating doubled and cut to an int. For example,
                    // 3.5 stars gives 7 and 5 stars gives 10.
                    int score = (int) (ratingValue * 2);
                    netDialog.showWaitDialog();
                    // Tag ids are sent comma-joined, for example "9,12".
                    String tags = joinSelectedTags();
                    YuezhanApi.submitRate(UserUtil.getUserUid(OrderRatingActivity.this), "" + battleId, score + "", tags, comment, winRounds)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(OrderRatingActivity.this) {
                        @Override
                        public void onSuccess(Object o) {
                            // The response is cast to String; nothing else uses it.
                            onSubmitSuccess((String) o);
                        }

                        public void onSubmitSuccess(String s) {
                            netDialog.hideWaitDialog();
                            // Tells EventBus subscribers that the battle data has changed before
                            // this screen closes.
                            EventBus.getDefault().post(new EventChangeYuezhanBean(true));
                            closeAndFinish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog is hidden and the screen stays open, so the user can
                            // press submit again.
                            super.onError(e);
                            netDialog.hideWaitDialog();
                        }
                    });
                } else {
                    Toast.makeText(OrderRatingActivity.this, "请选择胜利局数", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the complaint action to the toolbar.
        getMenuInflater().inflate(R.menu.menu_complaint, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.complaint: {
                // Opens the complaint screen for the same battle. The battle id is passed as a
                // string under "bid", next to the "level_uid" extra.
                Intent complaintIntent = new Intent(this, ComplaintActivity.class);
                complaintIntent.putExtra("level_uid", levelUid);
                complaintIntent.putExtra("bid", battleId + "");
                startActivity(complaintIntent);
                handled = true;
            }
            break;
            default:
                // Any other item, such as the back button, goes to the base class.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Builds the local fallback configuration: eight bad tags with ids 1 to 8, eight good tags
     * with ids 9 to 16, and num 5, which shows all six win radios. applyRateDefault and the error
     * path parse it with GsonUtil.
     */
    private void setDefaultRateJson() {
        defaultRateJson = "{\n" +
                "    \"num\": 5,\n" +
                "    \"rated_bad\": [\n" +
                "        {\n" +
                "            \"tag_id\": \"1\",\n" +
                "            \"tag_name\": \"响应不及时\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"2\",\n" +
                "            \"tag_name\": \"技术有点坑\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"3\",\n" +
                "            \"tag_name\": \"态度一般\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"4\",\n" +
                "            \"tag_name\": \"浪的飞起\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"5\",\n" +
                "            \"tag_name\": \"送人头\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"6\",\n" +
                "            \"tag_name\": \"真的很菜\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"7\",\n" +
                "            \"tag_name\": \"游戏意识差\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"8\",\n" +
                "            \"tag_name\": \"没输出\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"rated_good\": [\n" +
                "        {\n" +
                "            \"tag_id\": \"9\",\n" +
                "            \"tag_name\": \"Carry全场\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"10\",\n" +
                "            \"tag_name\": \"6的飞起\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"11\",\n" +
                "            \"tag_name\": \"意识无敌\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"12\",\n" +
                "            \"tag_name\": \"带我躺赢\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"13\",\n" +
                "            \"tag_name\": \"态度nice\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"14\",\n" +
                "            \"tag_name\": \"超高颜值\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"15\",\n" +
                "            \"tag_name\": \"配合默契\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"tag_id\": \"16\",\n" +
                "            \"tag_name\": \"王者教练\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"user\": {\n" +
                "        \"age\": \"35\",\n" +
                "        \"avatar\": \"http://static.example/771810c513bac35d1c03e938054a13f0.\",\n" +
                "        \"birthday\": \"1981-08-31\",\n" +
                "        \"cecontent\": \"\",\n" +
                "        \"cepeople\": \"\",\n" +
                "        \"cinfo\": \"\",\n" +
                "        \"constellation\": \"处女座\",\n" +
                "        \"gameLogos\": \"http://static.example/bec1a431e4927615bf4118fc4c2cca0d.png\",\n" +
                "        \"gender\": \"1\",\n" +
                "        \"level\": \"1\",\n" +
                "        \"mobile\": \"00000000000\",\n" +
                "        \"nickname\": \"示例用户\",\n" +
                "        \"status\": \"0\",\n" +
                "        \"tagNames\": \"王者大腿\",\n" +
                "        \"uid\": \"5d80deb74d8ab7ac\"\n" +
                "    }\n" +
                "}";
    }

    /**
     * Joins selectedTags with commas and no trailing separator, for example ["3","5","7"] gives
     * "3,5,7". An empty list gives "", and the submit button treats that as "no tag chosen".
     */
    private String joinSelectedTags() {
        StringBuffer buffer = new StringBuffer();
        if (selectedTags.size() == 0) {
            return "";
        }
        for (int i = 0; i < selectedTags.size(); i++) {
            if (i == 0) {
                buffer.append(selectedTags.get(i).toString());
            } else {
                buffer.append("," + selectedTags.get(i).toString());
            }
        }
        return buffer.toString();
    }

    /**
     * Writes each selected tag id to the error log under the tag "wl".
     */
    private void logSelectedTags() {
        for (int i = 0; i < selectedTags.size(); i++) {
            Log.e("wl", selectedTags.get(i).toString());
        }
    }

    /**
     * Scores 1 and 2 show the bad tags; 3, 4 and 5 show the good tags. Any other value changes
     * nothing.
     */
    private void updateTagList(int rating) {
        switch (rating) {
            case 1:
                showBadTags();
                break;
            case 2:
                showBadTags();
                break;
            case 3:
                showGoodTags();
                break;
            case 4:
                showGoodTags();
                break;
            case 5:
                showGoodTags();
                break;
        }
    }

    private void showBadTags() {
        // Margins give 10dp of space to the right of and below each tag chip in the FlowLayout.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = ScreenUtil.dp2px(10.0f);
        layoutParams.bottomMargin = ScreenUtil.dp2px(10.0f);
        // Returning before clearing means that, until loadRateDefault has finished, the previous
        // chips and selection stay as they are.
        if (badTags == null) {
            return;
        }
        // Old chips are removed and the selection is cleared together, so selectedTags never keeps
        // ids whose checkboxes are gone.
        labelLayout.removeAllViews();
        selectedTags.clear();
        for (int i = 0; i < badTags.size(); i++) {
            labelItemView = View.inflate(this, R.layout.item_rate_label, null);
            labelCheckBox = (CheckBox) labelItemView.findViewById(R.id.cb);
            labelCheckBox.setText(badTags.get(i).getTag_name());
            // The index is copied into a final local so each listener looks up its own tag id in
            // badTags.
            final int index = i;
            labelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Ticking adds the tag id and unticking removes one copy of it, so
                        // selectedTags follows the checkbox states of the chips on screen.
                        selectedTags.add(badTags.get(index).getTag_id());
                    } else {
                        selectedTags.remove(badTags.get(index).getTag_id());
                    }

                }
            });
            labelLayout.addView(labelItemView, layoutParams);
        }

    }

    /**
     * Same as showBadTags, but builds the chips from goodTags.
     */
    private void showGoodTags() {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = ScreenUtil.dp2px(10.0f);
        layoutParams.bottomMargin = ScreenUtil.dp2px(10.0f);
        if (goodTags == null) {
            return;
        }
        labelLayout.removeAllViews();
        selectedTags.clear();
        for (int i = 0; i < goodTags.size(); i++) {
            labelItemView = View.inflate(this, R.layout.item_rate_label, null);
            labelCheckBox = (CheckBox) labelItemView.findViewById(R.id.cb);
            labelCheckBox.setText(goodTags.get(i).getTag_name());
            final int index = i;
            labelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedTags.add(goodTags.get(index).getTag_id());
                    } else {
                        selectedTags.remove(goodTags.get(index).getTag_id());
                    }

                }
            });
            labelLayout.addView(labelItemView, layoutParams);
        }
    }

    private void loadRateDefault() {
        // Requests the rate configuration for this battle on an IO thread and handles the result
        // on the main thread.
        YuezhanApi.getRateDefault("" + battleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(){

                    public void handleRateDefault(final RateDefaultBean data) {
                        // Stores the server data, applies it, and redraws the tags in case the
                        // user rated before the response arrived.
                        rateDefault = data;
                        applyRateDefault(data);
                        refreshTagsForRating();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleRateDefault((RateDefaultBean) data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On any error, the whole local default is used instead, including its
                        // round count of 5.
                        rateDefault = GsonUtil.GsonToBean(defaultRateJson, RateDefaultBean.class);
                        applyRateDefault(rateDefault);
                        refreshTagsForRating();
                    }
                });
    }

    /**
     * Rounds the stored rating up to a whole bucket, matching the rating listener. For example,
     * 2.5 becomes 3 (good tags) and 1.5 becomes 2 (bad tags). When nothing has been rated yet, no
     * list is drawn.
     */
    private void refreshTagsForRating() {
        if (ratingValue > 0) {
            updateTagList((int) Math.ceil(ratingValue));
        }
    }

    /**
     * Picks the tag source. A null bean uses the local default entirely. A bean missing either
     * list uses both lists from the local default, but still takes the round count from the server
     * bean. Only a bean with both lists non-empty is used as is.
     */
    private void applyRateDefault(RateDefaultBean bean) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = ScreenUtil.dp2px(10.0f);
        layoutParams.bottomMargin = ScreenUtil.dp2px(10.0f);

        //如果为空则使用本地默认数据
        if (bean == null) {
            // The parsed default is passed back into this method, where its lists and num are
            // applied by the branches below.
            rateDefault = GsonUtil.GsonToBean(defaultRateJson, RateDefaultBean.class);
            applyRateDefault(rateDefault);
        } else {
            if (bean.getRated_good()==null || bean.getRated_good().size() == 0) {
                rateDefault = GsonUtil.GsonToBean(defaultRateJson, RateDefaultBean.class);
                if (rateDefault != null) {
                    badTags = rateDefault.getRated_bad();
                    goodTags = rateDefault.getRated_good();
                    // Even when the tags come from the local default, the round count still comes
                    // from the server bean.
                    roundCount = bean.getNum();
                    updateRoundCountVisibility(roundCount);
                }
            } else {
                if (bean.getRated_bad() == null || bean.getRated_bad().size() == 0) {
                    rateDefault = GsonUtil.GsonToBean(defaultRateJson, RateDefaultBean.class);
                    if (rateDefault != null) {
                        badTags = rateDefault.getRated_bad();
                        goodTags = rateDefault.getRated_good();
                        roundCount = bean.getNum();
                        updateRoundCountVisibility(roundCount);
                    }
                } else {
                    badTags = bean.getRated_bad();
                    goodTags = bean.getRated_good();
                    roundCount = bean.getNum();
                    updateRoundCountVisibility(roundCount);
                }
            }
        }
    }

    /**
     * Count n makes radios 0 through n visible, so the user can pick from 0 to n wins; for
     * example, 3 shows 0 to 3. With the local default (num 5), all six show. A count of 0, or any
     * value outside 1 to 5, hides the whole group; a count of 0 also sets winRounds to "0". No
     * individual radio is ever set back to GONE here.
     */
    private void updateRoundCountVisibility(int roundCount) {
        switch (roundCount) {
            case 1:
                roundCountRadio0.setVisibility(View.VISIBLE);
                roundCountRadio1.setVisibility(View.VISIBLE);
                break;
            case 2:
                roundCountRadio0.setVisibility(View.VISIBLE);
                roundCountRadio1.setVisibility(View.VISIBLE);
                roundCountRadio2.setVisibility(View.VISIBLE);
                break;
            case 3:
                roundCountRadio0.setVisibility(View.VISIBLE);
                roundCountRadio1.setVisibility(View.VISIBLE);
                roundCountRadio2.setVisibility(View.VISIBLE);
                roundCountRadio3.setVisibility(View.VISIBLE);
                break;
            case 4:
                roundCountRadio0.setVisibility(View.VISIBLE);
                roundCountRadio1.setVisibility(View.VISIBLE);
                roundCountRadio2.setVisibility(View.VISIBLE);
                roundCountRadio3.setVisibility(View.VISIBLE);
                roundCountRadio4.setVisibility(View.VISIBLE);
                break;
            case 5:
                roundCountRadio0.setVisibility(View.VISIBLE);
                roundCountRadio1.setVisibility(View.VISIBLE);
                roundCountRadio2.setVisibility(View.VISIBLE);
                roundCountRadio3.setVisibility(View.VISIBLE);
                roundCountRadio4.setVisibility(View.VISIBLE);
                roundCountRadio5.setVisibility(View.VISIBLE);
                break;
            case 0:
                // With no rounds there are no wins to pick, and none are sent.
                winRounds = "0";
                roundCountGroup.setVisibility(View.GONE);
                break;
            default:
                roundCountGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Calls the keyboard utility before finishing the activity.
     */
    private void closeAndFinish() {
        SoftkeyboardUtil.keyboardcancel(this);
        finish();
    }
}
