/*
 * Builds and shows the app's modal dialogs: a confirm/cancel prompt, two 8-character name editors,
 * a recharge-amount entry, a multi-select game picker, and plain loading and confirm dialogs. Most
 * methods subclass CustomDialog inline, wire the views in initView, then set a layout id and call
 * show. Input is checked on the main thread, and network work goes through UserService or UserApi
 * on Schedulers.io(), with results delivered back on the main thread. The game picker and its
 * GameAdapter share the static selectGameList, which both clear when a picker is built and which
 * holds the ticked games when the user confirms.
 */
package com.cyrelor.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.cyrelor.android.bean.GameListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TextCallback;
import unnamed.GameSelectCallback;
import unnamed.ConfirmListener;
import unnamed.RechargeCallback;
import unnamed.CustomDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.ResponseSubscriber;
import unnamed.UserApi;
import unnamed.UserService;

public class DialogUtil {

    /**
     * Not used by showUserGameDialog, which creates a fresh adapter for each dialog, so no Context
     * is kept here.
     */
    static  GameAdapter gameAdapter ;
    private static EditText et;//输入框  
    /**
     * Shared by every game picker: cleared when a picker is built, filled on confirm, then handed
     * to GameSelectCallback as this same list object, so a later showUserGameDialog call empties
     * what an earlier callback received.
     */
    private static List<GameListBean.GameEntity> selectGameList = new ArrayList<>();

    /**
     * Does nothing while the static et is null; the dialogs below use their own local EditText,
     * not this field.
     */
    public static void setEditTxtInputType(int intputType) {
        if (et != null) et.setInputType(intputType);
    }

    /**
     * 设置输入框字符数
     */
    public static void setEditTxtNumLength(int nunLen) {
        // LengthFilter cuts input to nunLen characters, and setFilters replaces any filters
        // already on the field rather than adding to them.
        InputFilter[] filters = {new InputFilter.LengthFilter(nunLen)};
        if (et != null) et.setFilters(filters);
    }

    public static void showLoginoffDialog(Context context, final String title, final ConfirmListener okListener) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View view) {
                TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
                TextView cancel_tv = (TextView) view.findViewById(R.id.cancel);
                TextView sure_tv = (TextView) view.findViewById(R.id.ok);
                // A null title is shown as an empty string rather than passed to setText.
                if (title != null) {
                    dialog_title.setText(title);
                } else {
                    dialog_title.setText("");
                }
                cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        dismiss();
                    }
                });

                sure_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        // The confirm action runs before the dialog closes, so the listener still
                        // runs while the dialog is on screen.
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
     * 修改游戏名称
     */
    public static void showGameNameDialog(final String accessToken, final String module, final Context context, final String title,
                                          final String hint, final TextView showTv, final TextCallback callback) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View view) {
                TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
                dialog_title.setText(title);
                // This local EditText hides the static et field, so setEditTxtInputType and
                // setEditTxtNumLength have no effect on this dialog.
                EditText et = (EditText) view.findViewById(R.id.et_mark);
                et.setHint(hint);
                final TextView text_num = (TextView) view.findViewById(R.id.text_num);
                TextView cancel_tv = (TextView) view.findViewById(R.id.cancel);
                TextView sure_tv = (TextView) view.findViewById(R.id.ok);
                sure_tv.setText("完成");

                // The counter starts at 0/8 and is updated on each text change, so it reads length
                // over the same cap the LengthFilter applies; it can never go past 8/8.
                text_num.setText("0/8");
                // Multi-line with no horizontal scrolling, so a long name wraps inside the box
                // while still capped at 8 characters.
                et.setSingleLine(false);
                et.setHorizontallyScrolling(false);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        text_num.setText(s.length() + "/8");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        dismiss();
                    }
                });

                sure_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        // The name is read when the user taps confirm, not kept from the watcher,
                        // so it reflects the final text.
                        final String name = et.getText().toString();
                        // When StringUtil.notEmpty rejects the name, nothing happens and the
                        // dialog stays open; otherwise the TextView is updated before the callback
                        // runs, and the dialog closes last.
                        if (StringUtil.notEmpty(name)) {
                            showTv.setText(name);
                            if (callback != null) {
                                callback.accept(name);
                            }

                            dismiss();
                        }
                    }
                });

            }
        };
        dialog.setLayoutID(R.layout.usermark_add_dialog);
        dialog.show();

    }

    /**
     * Same editor as showGameNameDialog, but the name is accepted only after the server confirms
     * it is free, so the dialog can stay open across a network round trip.
     */
    public static void showNameDialog(final String uid, final String token, final Context context, final String title,
                                      final String hint, final TextView showTv, final TextCallback callback) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View view) {
                TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
                dialog_title.setText(title);
                EditText et = (EditText) view.findViewById(R.id.et_mark);
                et.setHint(hint);
                final TextView text_num = (TextView) view.findViewById(R.id.text_num);
                TextView cancel_tv = (TextView) view.findViewById(R.id.cancel);
                TextView sure_tv = (TextView) view.findViewById(R.id.ok);
                sure_tv.setText("完成");

                text_num.setText("0/8");
                et.setSingleLine(false);
                et.setHorizontallyScrolling(false);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        text_num.setText(s.length() + "/8");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        dismiss();
                    }
                });

                sure_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        final String name = et.getText().toString();
                        if (StringUtil.notEmpty(name)) {
                            // The check runs on an IO thread, and its result is observed on the
                            // main thread so that showTv, the Toast and dismiss are touched from
                            // the UI thread.
                            UserService.verifyNickname(uid, token, name)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResponseSubscriber<String>(context) {
                                        @Override
                                        public void onSuccess(String response) {
                                            if (!TextUtils.isEmpty(response)) {
                                                try {
                                                    // The reply is JSON with an integer status. Status 1
                                                    // accepts the name, and 0 means it is taken and
                                                    // shows a Toast. Any other status, or a body that
                                                    // fails to parse, leaves the dialog open with no
                                                    // message.
                                                    int status = new JSONObject(response).getInt("status");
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
     * Moves an amount from income to balance after checking it against money, the most the user
     * may enter.
     */
    public static void toRecharge(final String uid, final Context context, final String title,

                                  final String money, final RechargeCallback callback) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View view) {
                TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
                dialog_title.setText(title);
                final EditText et = (EditText) view.findViewById(R.id.et_mark);
                TextView cancel_tv = (TextView) view.findViewById(R.id.cancel);
                TextView sure_tv = (TextView) view.findViewById(R.id.ok);
                sure_tv.setText("完成");


                et.setSingleLine(false);
                et.setHorizontallyScrolling(false);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                // TYPE_CLASS_NUMBER with the 8-character filter limits the keyboard to digits,
                // which is what Double.parseDouble below relies on.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);

                cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        dismiss();
                    }
                });

                sure_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        final String recharge_money = et.getText().toString();
                        // Three outcomes: empty input shows a prompt, an empty money string does
                        // nothing at all, and otherwise the amount is range-checked.
                        if (TextUtils.isEmpty(recharge_money)) {
                            Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.isEmpty(recharge_money) && !TextUtils.isEmpty(money)) {
                            double recharMoney = Double.parseDouble(recharge_money);
                            double allMoney = Double.parseDouble(money);
                            // Rejects zero and anything above the limit. With money "100", input
                            // "0" or "150" shows the error Toast, while "50" or "100" goes on to
                            // the request.
                            if (recharMoney == 0 || recharMoney > allMoney ) {
                                Toast.makeText(context, "请填写正确的充值金额", Toast.LENGTH_SHORT).show();
                            } else {
                                // The entered text, not the parsed double, is sent and later
                                // passed to the callback, so "050" reaches both as typed.
                                UserApi.incomeToBalance(uid, recharge_money)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResponseSubscriber<String>(context) {
                                            @Override
                                            public void onSuccess(String response) {
                                                // onSuccess reads nothing from the response; any
                                                // success delivery counts as done, and only then
                                                // does the dialog close.
                                                callback.onRecharge(recharge_money);
                                                dismiss();
                                            }
                                        });
                            }
                        }
                    }
                });

            }
        };
        dialog.setLayoutID(R.layout.usermark_add_dialog);
        dialog.show();

    }

    /**
     * 选择游戏
     */
    public static void showUserGameDialog(final Context context, final List<String> mygamesid, final List<GameListBean.GameEntity> gameList
            , final TextView txt_games, final LinearLayout llyt_games, final GameSelectCallback callback) {
        CustomDialog dialog = new CustomDialog(context) {

            @Override
            public void initView(View view) {
                // Cleared here so ticks from an earlier picker are not carried into this one.
                selectGameList.clear();
                final TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
                ImageView iv_cancel = (ImageView) view.findViewById(R.id.cancel);
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        dismiss();
                    }
                });
                final ListView lv_game = (ListView) view.findViewById(R.id.lv_game);
                // A new adapter per dialog; setList must run before setAdapter, because getCount
                // and getView read gameList and checked, which only setList assigns.
                final GameAdapter adapter = new GameAdapter(context);
                // Binds the adapter to this call's lists. Ticks start from mygamesid and then
                // follow the user's taps.
                adapter.setList(gameList, mygamesid);
                lv_game.setAdapter(adapter);
                txt_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        // Reads ticks from the adapter's state, indexed like gameList.
                        for (int i = 0; i < gameList.size(); i++) {

                            if (adapter.checked[i])
                                selectGameList.add(gameList.get(i));

                        }

                        // With nothing ticked, only a Toast shows and the dialog stays open;
                        // selectGameList is still empty, so a second tap starts clean.
                        if (selectGameList != null && selectGameList.size() > 0) {

                            llyt_games.setVisibility(View.VISIBLE);

                            List<String> gameImgs = new ArrayList<>();
                            txt_games.setVisibility(View.GONE);

                            // Only entries that are non-null and have a non-empty logo add a
                            // picture. With three games picked and one lacking a logo, two images
                            // are added, yet all three still reach the callback.
                            for (int i = 0; i < selectGameList.size(); i++) {
                                if (selectGameList.get(i) != null && !TextUtils.isEmpty(selectGameList.get(i).getGame_logo()))
                                    gameImgs.add(selectGameList.get(i).getGame_logo());
                            }
                            // When no picked game has a logo, addUserMark is skipped but
                            // llyt_games stays visible and txt_games stays hidden.
                            if (gameImgs != null && gameImgs.size() > 0) {
                                LayoutUtil.addUserMark(context, llyt_games, gameImgs);
                            }
                            if (callback != null) callback.onSelect(selectGameList);

                            dismiss();
                        } else
                        {
                            Toast.makeText(context, "至少选择一个", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        };
        dialog.setLayoutID(R.layout.dialog_my_game);
        dialog.show();

    }


    /**
     * Backs the picker list with a per-position tick array kept parallel to gameList; the dialog's
     * confirm handler reads that array directly.
     */
    static class GameAdapter extends BaseAdapter {
        Context context;
        List<GameListBean.GameEntity> gameList;
        List<String> mygamesid;
        boolean[] checked;

        public GameAdapter(Context context) {
            // Also clears the shared selection, so building an adapter alone resets any earlier
            // picker result.
            selectGameList.clear();
            this.context = context;

        }

        /**
         * Stores both lists as given, not copied, and sizes checked to gameList. An entry starts
         * ticked when mygamesid contains its game id: ids [a, b, c] with mygamesid [b] give
         * checked [false, true, false]. A null mygamesid leaves every entry unticked.
         */
        public void setList(List<GameListBean.GameEntity> gameList, List<String> mygamesid) {
            this.gameList = gameList;
            this.mygamesid = mygamesid;
            // The array is fixed at this size; if gameList later grows without another setList
            // call, getView and the confirm loop would index past checked.
            checked = new boolean[gameList.size()];
            for (int i = 0; i < checked.length; i++) {
                checked[i] = mygamesid != null && mygamesid.contains(gameList.get(i).getGame_id());
            }
            if (this.mygamesid != null && this.mygamesid.size() > 0) {
                for (int i = 0; i < this.mygamesid.size(); i++) {
                    TLog.log("GameAdapter------mygamesid-" + this.mygamesid.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            return gameList.size();
        }

        @Override
        public Object getItem(int i) {
            return gameList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable if the list is reordered.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final GameHolder holder;
            // Standard holder reuse: a new row is inflated and tagged once, and a recycled row
            // brings its holder back through getTag.
            if (view == null) {
                view = View.inflate(context, R.layout.item_add_my_game, null);
                holder = new GameHolder();
                holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.img_game = (ImageView) view.findViewById(R.id.img_game);
                holder.txt_game = (TextView) view.findViewById(R.id.txt_game);
                view.setTag(holder);
            } else {
                holder = (GameHolder) view.getTag();
            }

            // The tick is restored on every bind from the per-position state, which starts from
            // mygamesid and follows the user's taps.
            final int pos = i;
            // The old listener is detached first because a recycled row still carries the listener
            // bound to its previous position. Without this, moving a row from position 2 to 7
            // would have setChecked write position 7's tick into checked[2].
            holder.checkbox.setOnCheckedChangeListener(null);
            if (checked[i]) {
                TLog.log("GameAdapter---checkbox---mygamesid-" + gameList.get(i).getGame_id());
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
            // pos is captured per bind, so each tap updates the entry for the row as it is now
            // bound.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checked[pos] = isChecked;
                }
            });
            // The same placeholder drawable is passed for both loading and error; a row with an
            // empty name keeps whatever text the recycled view last showed.
            PicassoUtil.loadImageNoHandle(holder.img_game, gameList.get(i).getGame_logo(), R.drawable.icon_lol, R.drawable.icon_lol);
            if (!TextUtils.isEmpty(gameList.get(i).getGame_name()))
                holder.txt_game.setText(gameList.get(i).getGame_name());
            return view;
        }

        class GameHolder {
            CheckBox checkbox;
            ImageView img_game;
            TextView txt_game;

        }
    }

    // 复用加载dialog
    static public Dialog crateLoadingDialog(Context mContext) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.loading_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.loading_layout);

        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    // 复用dialog
    static public Dialog crateSureDialog(Context mContext, String title, final View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.sure_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.sure_layout);
        TextView titleTv = (TextView) v.findViewById(R.id.dialog_title);
        titleTv.setText(title);
        TextView sure_tv = (TextView) v.findViewById(R.id.sure_tv);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    // 复用dialog
    static public Dialog crateSureDialogWithIsCancle(Context mContext, String title, final View.OnClickListener listener, boolean isCancle) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.sure_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.sure_layout);
        TextView titleTv = (TextView) v.findViewById(R.id.dialog_title);
        titleTv.setText(title);
        TextView sure_tv = (TextView) v.findViewById(R.id.sure_tv);
        final Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // When isCancle is true, neither setCancelable nor a key listener is applied here, so the
        // Dialog keeps its own default behavior.
        if (!isCancle) {
            loadingDialog.setCancelable(true);

            // 拦截返回键
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes back-key events whose repeat count is 0, including
                    // the key-up, so the dialog is not cancelled by a single press; repeated
                    // key-down events return false and go on to the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }

        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onClick(view);
                loadingDialog.dismiss();
            }
        });

        return loadingDialog;
    }


}
