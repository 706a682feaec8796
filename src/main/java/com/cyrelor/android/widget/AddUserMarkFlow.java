/*
 * Shows a user's impression tags as a wrapping row of chips, and lets the viewer like, add and
 * delete them through UserService calls. bind stores the list, the flags and the current user's
 * uid and token, then calls renderMarks, which rebuilds every child view from marks. The like, add
 * and delete handlers each change the shared marks list and then call renderMarks again, so the
 * chips always reflect that list. Like and add results arrive on the main thread through
 * ResponseSubscriber before the list is touched; deletion edits the list at once.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.UserImpressBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.List;

import org.json.JSONObject;

import unnamed.UserService;
import unnamed.BasePopupWindow2;
import unnamed.ResponseSubscriber;
import unnamed.CustomDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自定义动态标签
 */
public class AddUserMarkFlow extends FlowLayout {
    /**
     * Filled from UserUtil in bind and sent, together with userToken, with every like, add and
     * delete request.
     */
    String userUid = "";
    String userToken = "";
    private Context context;
    private List<UserImpressBean> marks;
    private NetDialogUtil dialogUtil;
    /**
     * When true, each chip gets a long-press that opens the delete popup.
     */
    private boolean deletable;
    private String sourceId = "";
    /**
     * Chooses the trailing add button: "1" shows it with a prompt text, "2" hides it, and any
     * other value, the empty default included, shows it with the layout's own text.
     */
    String markMode = "";

    public AddUserMarkFlow(Context context) {
        super(context);
        this.context = context;
    }

    public AddUserMarkFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public AddUserMarkFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Must run before renderMarks, since marks stays null until it is set here; each call also
     * rereads the user's credentials and creates a new dialog helper.
     */
    public void bind(List<UserImpressBean> marks, boolean deletable, String sourceId,String markMode) {
        this.marks = marks;
        this.deletable = deletable;
        this.sourceId = sourceId;
        if (this.markMode != null){
            this.markMode = markMode;
        }
        userUid = UserUtil.getUserUid(context);
        userToken = UserUtil.getUserToken(context);
        dialogUtil = new NetDialogUtil(context);
        renderMarks();
    }


    /**
     * Clears all children, then inflates one chip per mark in list order and adds the optional add
     * button last. The single params object is shared by every child, giving each a 10dp right
     * margin and a 20dp bottom margin. With five marks, the first three chips are blue and the
     * last two are gray.
     */
    public void renderMarks() {
        removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        params.rightMargin = ScreenUtil.dp2px(10);
        params.bottomMargin = ScreenUtil.dp2px(20);
        for (int i = 0; i < marks.size(); i++) {
            View markView = View.inflate(context, R.layout.item_user_mark, null);
            TextView text1 = (TextView) markView.findViewById(R.id.text1);
            TextView text2 = (TextView) markView.findViewById(R.id.text2);
            LinearLayout llytText = (LinearLayout) markView.findViewById(R.id.llyt_text);
            text1.setText(marks.get(i).getText1());
            text2.setText(marks.get(i).getNum());
            // Colour depends only on list position, not on the count, so reordering marks changes
            // which chips are blue.
            if (i < 3) {//设置不同背景色
                llytText.setBackgroundResource(R.drawable.blue_user_mark_shape);
                text1.setTextColor(getResources().getColor(R.color.blue_76a3ff));
                text2.setTextColor(getResources().getColor(R.color.blue_76a3ff));
                text2.setBackgroundResource(R.drawable.white_user_marktext_blueshape);
            } else {
                llytText.setBackgroundResource(R.drawable.gray_user_mark_shape);
                text1.setTextColor(getResources().getColor(R.color.gray_999CAA));
                text2.setTextColor(getResources().getColor(R.color.gray_999CAA));
                text2.setBackgroundResource(R.drawable.white_user_marktext_grayshape);
            }
            // Only marks in state "0" get a click listener; after a like succeeds the mark becomes
            // "1", and the re-render leaves its chip without one.
            if ("0".equals(marks.get(i).getState())) {
                // The mark itself is kept, since marks may change while a like request is in
                // flight.
                final int position = i;
                final UserImpressBean mark = marks.get(i);
                markView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            UserService.clickLike(userUid, userToken, sourceId, marks.get(position).getTagid()).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResponseSubscriber(context) {
                                        @Override
                                        public void onSuccess(Object o) {
                                            handleSuccess((String) o);
                                        }

                                        public void handleSuccess(String data) {
                                            // Counts are held as strings, so num must be a decimal
                                            // integer; for example "7" becomes "8".
                                            int num = Integer.parseInt(mark.getNum()) + 1;
                                            mark.setNum(String.valueOf(num));
                                            mark.setState("1");
                                            renderMarks();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });
                    }
                });
            }
            if (deletable) {
                final int position = i;
                markView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeletePopup(v, position);
                        return true;
                    }
                });
            }
            addView(markView, params);
        }
        //添加加号按钮
        if (!TextUtils.isEmpty(markMode) && "1".equals(markMode)){
            // Mode "1": the add button, with its prompt text set here.
            View markView = View.inflate(context, R.layout.user_impress_addmark, null);
            TextView txt = (TextView) markView.findViewById(R.id.text);
            txt.setText("给ta贴标签");
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDialog();
                }
            });
            addView(markView,params);
        }else if (!TextUtils.isEmpty(markMode) && "2".equals(markMode)){

        }else{
            // Reached for every mode other than "1" and "2", including the empty default; the
            // layout's text is left unchanged.
            View markView = View.inflate(context, R.layout.user_impress_addmark, null);
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDialog();
                }
            });
            addView(markView,params);
        }

    }

    /**
     * 添加标签
     */
    private void showAddDialog() {
        // Dialog for entering a new tag of at most five characters, with a counter beside the
        // field showing the current length out of five.
        CustomDialog dialog = new CustomDialog(context) {
            @Override
            public void initView(View view) {
                final EditText et_mark = (EditText) view.findViewById(R.id.et_mark);
                final TextView text_num = (TextView) view.findViewById(R.id.text_num);
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                TextView ok = (TextView) view.findViewById(R.id.ok);
                et_mark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                text_num.setText("0" + "/5");
                et_mark.setSingleLine(false);
                et_mark.setHorizontallyScrolling(false);
                // The length filter caps the field at five characters, whether typed or pasted.
                et_mark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

                et_mark.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // s holds the full current text, so three characters show "3/5".
                        text_num.setText(s.length() + "/5");
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Surrounding whitespace is dropped before the empty check, so a field of
                        // only spaces shows the toast instead of sending a request.
                        final String markText = et_mark.getEditableText().toString().trim();//标签内容
                        if (!TextUtils.isEmpty(markText)) {
                            UserService.addTag(userUid, userToken, sourceId, markText).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResponseSubscriber(AddUserMarkFlow.this.context) {
                                        @Override
                                        public void onSuccess(Object o) {
                                            handleSuccess((String) o);
                                        }

                                        public void handleSuccess(String data) {
                                            try {
                                                // A body that is not JSON, or has no tagId key,
                                                // throws here; the exception is only printed,
                                                // nothing is added and the dialog stays open.
                                                String tagId = new JSONObject(data).getString("tagId");
                                                UserImpressBean bean = new UserImpressBean();
                                                bean.setText1(markText);
                                                // A new tag starts at count "0" and state "0", so it
                                                // is rendered as likeable.
                                                bean.setNum("0");
                                                bean.setState("0");
                                                if (!TextUtils.isEmpty(tagId)) {
                                                    bean.setTagid(tagId);
                                                } else {
                                                    bean.setTagid("");
                                                }
                                                // Appended at the end, so the new chip is blue only
                                                // if fewer than three marks came before it.
                                                marks.add(bean);
                                                renderMarks();
                                                dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(AddUserMarkFlow.this.context, "请输入添加的标签", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        dialog.setLayoutID(R.layout.usermark_add_dialog);
        dialog.show();
    }

    /**
     * 删除提示
     */
    private void showDeletePopup(View anchorView, final int position) {
        // Popup with a single delete action, shown above the long-pressed chip.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_delete_layout, null);
        final BasePopupWindow2 window = new BasePopupWindow2(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true) {
        };
        TextView pop_delete_tv = (TextView) contentView.findViewById(R.id.pop_delete_tv);
        pop_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not awaited: right after subscribing, the mark is removed from
                // marks and the chips are rebuilt, and the success handler does nothing.
                UserService.deleteTag(userUid, userToken, marks.get(position).getTagid()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber(context) {
                            @Override
                            public void onSuccess(Object o) {
                                handleSuccess((String) o);
                            }

                            public void handleSuccess(String data) {
                            }
                        });
                marks.remove(position);
                renderMarks();
                window.dismiss();
            }
        });
        // The popup is positioned as if it were 60dp wide and 40dp tall.
        int popuWidth = ScreenUtil.dp2px(60);
        int popuHeight = ScreenUtil.dp2px(40);
        // The x offset centres the popup over the chip, and the y offset lifts it above the chip's
        // top by its height plus 10px; for example, a 200px chip with popuWidth 120 gives an x
        // offset of 40.
        window.showAsDropDown(anchorView, (anchorView.getWidth() - popuWidth) / 2, -anchorView.getHeight() - popuHeight - 10);
    }
}
