/*
 * Builds the app's custom dialogs: a logout confirmation, a nickname editor that checks the name
 * with UserService before accepting it, a multi-select position list, and plain loading and
 * confirm dialogs. The position list keeps shared static state: one GameAdapter reused by every
 * dialog, and one positionBeanList that each dialog clears when its view is set up and fills when
 * the user confirms. The adapter's checkedPositions set is the only record of which rows are
 * ticked; rows write to it on each check change, and the confirm button reads from it. The
 * setEditTxt methods act on the static et field and do nothing while it is null.
 */
package com.cyrelor.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DefaultUserinfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.ConfirmListener;
import unnamed.PositionListCallback;
import unnamed.ResponseSubscriber;
import unnamed.TextCallback2;
import unnamed.UserService;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogPositionUtil {

    /**
     * Changes only the static et, not the local EditText inside showNameDialog, which shadows it.
     */
    public static void setEditTxtInputType(int inputType) {
        if (et != null) et.setInputType(inputType);
    }

    /**
     * Replaces every existing filter on et with a single length cap; a length of 8 lets at most 8
     * characters be typed or pasted.
     */
    public static void setEditTxtNumLength(int length) {
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        if (et != null) et.setFilters(filters);
    }

    /**
     * A null title is shown as empty text. Cancel only dismisses, while ok runs the listener
     * before dismissing, so the listener runs while the dialog is still on screen.
     */
    public static void showLoginoffDialog(Context context, final String title, final ConfirmListener okListener) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View view) {
                TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
                TextView tv_cancal = (TextView) view.findViewById(R.id.cancel);
                TextView tv_ok = (TextView) view.findViewById(R.id.ok);
                if (title != null) {
                    tv_title.setText(title);
                } else {
                    tv_title.setText("");
                }
                tv_cancal.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        okListener.onConfirm();
                        dismiss();
                    }
                });
            }
        };
        dialog.setLayoutID(R.layout.isexit_dialog);
        dialog.show();
    }


    /**
     * Shows an input dialog for a nickname. On ok, a non-empty name is sent to
     * UserService.verifyNickname on the io scheduler, and the reply is handled on the main thread.
     * Only a reply whose status is 1 updates showTv, calls the callback and closes the dialog.
     */
    public static void showNameDialog(final String uid, final String token, Context context, final String title, final String hint, final TextView showTv, final TextCallback2 callback) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View view) {
                TextView tv_title = view.findViewById(R.id.dialog_title);
                tv_title.setText(title);
                final EditText et = view.findViewById(R.id.et_mark);
                et.setHint(hint);
                final TextView text_num = view.findViewById(R.id.text_num);
                TextView tv_cancal = view.findViewById(R.id.cancel);
                final TextView tv_ok = view.findViewById(R.id.ok);
                tv_ok.setText("完成");
                text_num.setText("0/8");
                et.setSingleLine(false);
                et.setHorizontallyScrolling(false);
                // The 8-character cap matches the counter's fixed /8 text and the initial 0/8, so
                // changing one means changing all three.
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Runs on every edit, so typing abc shows 3/8; the filter keeps the count
                        // from passing 8.
                        text_num.setText(charSequence.length() + "/8");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                tv_cancal.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final String name = et.getText().toString();
                        // An empty name sends no request and leaves the dialog open.
                        if (StringUtil.notEmpty(name)) {
                            UserService.verifyNickname(uid, token, name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>(context) {
                                @Override
                                public void onSuccess(String s) {
                                    // An empty reply is ignored, and the dialog stays open.
                                    if (TextUtils.isEmpty(s)) {
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        int status = jsonObject.getInt("status");
                                        // Status 0 means the name is taken and only shows a toast.
                                        // Any other status, or JSON that fails to parse, does
                                        // nothing visible and leaves the dialog open for another
                                        // try.
                                        if (1 == status) {
                                            showTv.setText(name);
                                            if (callback != null) {
                                                callback.accept(name);
                                            }
                                            dismiss();
                                        } else if (status == 0) {
                                            Toast.makeText(context, "昵称已有，重新输入一个吧", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };

        dialog.setLayoutID(R.layout.usermark_add_dialog);
        dialog.show();
    }

    /**
     * Created by the first position dialog and reused afterwards. Each dialog sets its own Context
     * on it.
     */
    static GameAdapter gameAdapter;
    private static EditText et;
    private static List<DefaultUserinfo.PositionBean> positionBeanList = new ArrayList<>();

    /**
     * Shows a list of positions, each with a checkbox, and pre-ticks those whose id is in
     * mygamesid. Confirm passes the ticked items to the callback in gameList order, and shows a
     * toast instead when none are ticked.
     */
    public static void showPositionDialog(Context context, final List<String> mygamesid, final List<DefaultUserinfo.PositionBean> gameList, final TextView view, final LinearLayout layout, final PositionListCallback callback) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View pView) {
                // Clears the items gathered by any earlier position dialog so they do not carry
                // into this one's result.
                positionBeanList.clear();
                TextView tv_sure = (TextView) pView.findViewById(R.id.txt_sure);
                ImageView cancel = (ImageView) pView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                final ListView lv_game = (ListView) pView.findViewById(R.id.lv_game);
                if (gameAdapter == null) {
                    gameAdapter = new GameAdapter(context);
                }
                gameAdapter.context = context;
                // setList rebuilds checkedPositions from mygamesid, so ticks left from a previous
                // dialog are dropped.
                gameAdapter.setList(gameList, mygamesid);
                lv_game.setAdapter(gameAdapter);
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter keeps the checked state of every item, whether or not its
                        // row is currently laid out.
                        for (int i = 0; i < gameList.size(); i++) {
                            if (gameAdapter.checkedPositions.contains(i)) {
                                // Walking the indices in order keeps the result in gameList order;
                                // for example, ticks on rows 2 and 0 give item 0 then item 2.
                                positionBeanList.add(gameList.get(i));
                            }
                        }
                        if (positionBeanList == null || positionBeanList.size() <= 0) {
                            Toast.makeText(context, "至少选择一个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The callback receives the shared static list itself, so a caller holding
                        // that reference sees it emptied when the next position dialog sets up its
                        // view.
                        callback.accept(positionBeanList);
                        dismiss();
                    }
                });
            }
        };

        dialog.setLayoutID(R.layout.dialog_my_game);
        dialog.show();
    }

    /**
     * Adapter over gameList whose tick state lives in checkedPositions. The state is keyed by row
     * index rather than by view, so it survives row recycling and scrolling.
     */
    static class GameAdapter extends BaseAdapter {
        Context context;
        List<DefaultUserinfo.PositionBean> gameList;
        List<String> mygamesid;
        Set<Integer> checkedPositions = new HashSet<>();

        public GameAdapter(Context context) {
            positionBeanList.clear();
            this.context = context;
        }

        /**
         * Stores both lists and rebuilds checkedPositions: index i is ticked when mygamesid
         * contains the id of gameList item i. With ids A, B, C and mygamesid holding B, only index
         * 1 is ticked. A null mygamesid ticks nothing, and a null gameList throws.
         */
        public void setList(List<DefaultUserinfo.PositionBean> gameList, List<String> mygamesid) {
            this.gameList = gameList;
            this.mygamesid = mygamesid;
            if (this.mygamesid != null && this.mygamesid.size() > 0) {
                for (int i = 0; i < this.mygamesid.size(); i++) {
                }
            }
            checkedPositions.clear();
            for (int i = 0; i < gameList.size(); i++) {
                if (mygamesid != null && mygamesid.contains(gameList.get(i).getId())) {
                    checkedPositions.add(i);
                }
            }
        }

        @Override
        public int getCount() {
            // gameList stays null until setList runs, so setList must be called before the list
            // asks for its count.
            return gameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids stay stable only while gameList is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameHolder holder;
            // Each row view is inflated once and then reused; the holder stored in its tag saves
            // repeated findViewById calls on recycled rows.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_add_my_game, null);
                holder = new GameHolder();
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.img_game = (ImageView) convertView.findViewById(R.id.img_game);
                holder.txt_game = (TextView) convertView.findViewById(R.id.txt_game);
                convertView.setTag(holder);
            } else {
                holder = (GameHolder) convertView.getTag();
            }
            // A recycled row still carries the listener for its previous position, so that
            // listener is removed before setChecked. Without this step, setChecked would fire it
            // and tick or untick the wrong index.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(checkedPositions.contains(position));
            // pos is captured on each bind, so each new listener updates the index the row now
            // shows.
            final int pos = position;
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedPositions.add(pos);
                    } else {
                        checkedPositions.remove(pos);
                    }
                }
            });
            // A recycled row keeps its last text, so an empty name is written explicitly as empty
            // text.
            if (!TextUtils.isEmpty(gameList.get(position).getName())) {
                holder.txt_game.setText(gameList.get(position).getName());
            } else {
                holder.txt_game.setText("");
            }
            return convertView;
        }

        class GameHolder {
            CheckBox checkbox;
            ImageView img_game;
            TextView txt_game;
        }
    }

    //  创建加载对话框
    public static Dialog crateLoadingDialog(Context context) {
        // 得到加载view
        LayoutInflater li = LayoutInflater.from(context);
        // Only the loading_layout container from the inflated view becomes the content, stretched
        // to fill the dialog. The dialog is returned unshown, and the back key can cancel it.
        View v = li.inflate(R.layout.loading_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.loading_layout);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    //  创建确认对话框
    public static Dialog crateSureDialog(Context context, String title, View.OnClickListener listener) {
        // 得到加载view
        LayoutInflater li = LayoutInflater.from(context);
        // Builds the same style of dialog with a title and a sure button. Tapping sure only
        // forwards the click to listener and does not dismiss the dialog, so the caller has to
        // close it.
        View v = li.inflate(R.layout.sure_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.sure_layout);
        TextView titleTV = (TextView) v.findViewById(R.id.dialog_title);
        titleTV.setText(title);
        TextView sureTV = (TextView) v.findViewById(R.id.sure_tv);
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    //  创建确认对话框，canCancle为false时拦截返回键
    public static Dialog crateSureDialogWithIsCancle(Context context, String title, final View.OnClickListener listener, boolean canCancle) {
        // 得到加载view
        LayoutInflater li = LayoutInflater.from(context);
        // Works like crateSureDialog, but tapping sure runs the listener and then dismisses. When
        // canCancle is true, the dialog keeps Dialog's default back behaviour.
        View v = li.inflate(R.layout.sure_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.sure_layout);
        TextView titleTV = (TextView) v.findViewById(R.id.dialog_title);
        titleTV.setText(title);
        TextView sureTV = (TextView) v.findViewById(R.id.sure_tv);
        // 创建自定义样式dialog
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // With canCancle false the dialog stays cancelable, but the key listener returns true for
        // back events whose repeat count is 0. That consumes the back press before the dialog's
        // own handling can close it.
        if (!canCancle) {
            loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                loadingDialog.dismiss();
            }
        });
        return loadingDialog;
    }

}
