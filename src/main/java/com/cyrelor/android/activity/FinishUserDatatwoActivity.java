/*
 * Collects the second part of a new user's profile, a set of tags and at least one game, and
 * submits it with the first-step values carried in the Intent. initData reads those values and
 * starts two independent requests: one fills userLabels from a JSON tag list, and the other fills
 * gameList for the game picker. A tag counts as chosen when its UserLabelBean state is "1", and
 * every change rebuilds the whole tag row. Chosen games sit in selectedGames. The finish menu item
 * runs submitUserInfo, which validates, sends the profile, saves it locally and closes this screen
 * and the earlier sign-up screens.
 */
package com.cyrelor.android.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.GameListBean;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.bean.RequestSetuserinfoBean;
import com.cyrelor.android.bean.UserLabelBean;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityRegistry;
import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import unnamed.CustomDialog;
import unnamed.FlagHolder;
import unnamed.GameSelectCallback;
import unnamed.ToggleHolder;
import unnamed.UserService;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 完善个人资料
 */
public class FinishUserDatatwoActivity extends BaseActivity2 implements View.OnClickListener {
	private FlowLayout flowLayout;
    private View tagView;
	private RelativeLayout gameLayout;
	private TextView gamesText;
	private LinearLayout gamesLayout;
	private NetDialogUtil netDialogUtil;
	/**
	 * These default to "", but initData replaces them with getStringExtra results, which are null
	 * when an extra is absent. submitUserInfo only tests them with TextUtils.isEmpty or equals,
	 * and both accept null.
	 */
	private String nickname = "";
	private String sex = "";
	private String age = "";
	private String constellation = "";
	private String avatarStr = "";
	private String birthday = "";
	/**
	 * Filled only by the game dialog callback in onClick and cleared each time that dialog opens,
	 * so it holds the picks from the latest opening.
	 */
	private List<GameListBean.GameEntity> selectedGames = new ArrayList<GameListBean.GameEntity>();
	private List<String> selectedTagNames = new ArrayList<String>();
	/**
	 * Holds every tag shown in the row, from the server or typed into the add dialog. Each tag
	 * view's click listener captures its index in this list.
	 */
	private List<UserLabelBean> userLabels = new ArrayList<>();
	/**
	 * The choices offered by the game dialog. loadGames appends to it when its response arrives,
	 * so opening the dialog before then offers whatever the list holds at that moment.
	 */
	private List<GameListBean.GameEntity> gameList = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_finish_userdata_two;
	}

	@Override
	public void initView() {
		setTitle("完善个人资料(2/2)");

        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
		gameLayout = (RelativeLayout) findViewById(R.id.rlyt_game);
		gameLayout.setOnClickListener(this);
		gamesText = (TextView) findViewById(R.id.txt_games);
		gamesLayout = (LinearLayout) findViewById(R.id.llyt_games);

	}

	@Override
	public void initData() {
		netDialogUtil = new NetDialogUtil(this);
		nickname = getIntent().getStringExtra("nickname");
		sex = getIntent().getStringExtra("sex");
		age = getIntent().getStringExtra("age");
		constellation = getIntent().getStringExtra("xingzuo");
		avatarStr = getIntent().getStringExtra("avatarstr");
		birthday = getIntent().getStringExtra("birthday");

		userLabels.clear();
		gameList.clear();
		selectedGames.clear();
        selectedTagNames.clear();

		// The two requests may finish in either order. The tag row stays empty until the tag
		// response arrives, because only parseTags draws it first.
		loadTags();
		loadGames();
	}

	private void loadTags() {
		UserService.getUserAddress()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this) {
					@Override
					public void onSuccess(Object completeTag) {
						parseTags((String)completeTag);
					}

                    // Expects a JSON object whose "tags" array holds strings, and each non-empty
                    // string becomes an unselected label. For {"tags":["a","","b"]} two labels,
                    // "a" and "b", are added with state "0".
                    public void parseTags(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray jsonArray = jsonObject.getJSONArray("tags");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (jsonArray != null) {
                                        String tag = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(tag)) {
                                            UserLabelBean label = new UserLabelBean();
                                            label.setLabel(tag);
                                            label.setState("0");
                                            userLabels.add(label);
                                            refreshTagViews();
                                        }
                                    }
                                }
                            } catch (JSONException e) {}
                        }
                        // Runs even when the result is empty or parsing stopped at a
                        // JSONException. Labels parsed before the failure are kept, and the add
                        // tile still appears.
                        refreshTagViews();
                    }
				});
	}

	private void loadGames() {
		UserService.getGameList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this) {
					@Override
					public void onSuccess(Object completeTag) {
						handleGames((GameListBean) completeTag);
					}

                    public void handleGames(GameListBean gamelist) {
                        if (gamelist != null) {
                            gameList.addAll(gamelist.getGame());
                        }
                    }
				});
	}

    /**
     * Removes all children, inflates one view per label styled by its state, then appends the add
     * tile last so it always ends the row. The single params object gives every child a 10dp right
     * and 20dp bottom gap.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void refreshTagViews() {
        flowLayout.removeAllViews();
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.rightMargin = ScreenUtil.dp2px(10.0F);
		params.bottomMargin = ScreenUtil.dp2px(20.0F);

		for(int i = 0; i < userLabels.size(); i ++){
			tagView = View.inflate(this, R.layout.item_tag_text, null);
			final TextView textView = (TextView) tagView.findViewById(R.id.txt_tag);
			textView.setText(userLabels.get(i).getLabel());
			if("1".equals(userLabels.get(i).getState())) {
				textView.setTextColor(getResources().getColor(R.color.blue_76a3ff));
				textView.setBackground(getResources().getDrawable(R.drawable.blue_user_mark_shape));
			}else {
				textView.setTextColor(getResources().getColor(R.color.gray_999CAA));
				textView.setBackground(getResources().getDrawable(R.drawable.gray_userdata_white_bg));
			}
			// The anonymous listener needs a fixed index, so i is copied into a final local. The
			// label itself is looked up again at click time.
			final int index = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the state and rebuilds every view, so the clicked view is discarded.
					// For example, a tag at "0" becomes "1" and shows the blue style after the
					// rebuild.
					if("1".equals(userLabels.get(index).getState())) {
						userLabels.get(index).setState("0");
						refreshTagViews();
					}else {
						userLabels.get(index).setState("1");
						refreshTagViews();
					}
				}
			});

			flowLayout.addView(tagView, params);
		}

		View addmark = View.inflate(this, R.layout.user_impress_addmark, null);
		TextView txtAdd = (TextView) addmark.findViewById(R.id.text);
		txtAdd.setText("贴标签");
		addmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddTagDialog();
			}
		});
		flowLayout.addView(addmark, params);
    }

	private void showAddTagDialog() {
		CustomDialog addMarkdialog = new CustomDialog(this) {
			@Override
			public void initView(View v) {
				final EditText et_mark = (EditText) v.findViewById(R.id.et_mark);
				final TextView text_num = (TextView) v.findViewById(R.id.text_num);
				TextView cancel = (TextView) v.findViewById(R.id.cancel);
				TextView ok = (TextView) v.findViewById(R.id.ok);

				et_mark.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				et_mark.setSingleLine(false);
				et_mark.setHorizontallyScrolling(false);
				et_mark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
				et_mark.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						text_num.setText(s.length() + "/5");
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
						// Trimming means input made only of spaces counts as empty: a toast
						// appears and the dialog stays open. A non-empty tag is appended with
						// state "1" even when an identical label already exists, and then the
						// dialog closes.
						String tag = et_mark.getEditableText().toString().trim();
						if(!TextUtils.isEmpty(tag)){
							UserLabelBean label = new UserLabelBean();
							label.setLabel(tag);
							label.setState("1");
							userLabels.add(label);
							refreshTagViews();
							dismiss();
						}else{
							Toast.makeText(FinishUserDatatwoActivity.this,"请输入添加的标签",Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		};
		addMarkdialog.setLayoutID(R.layout.usermark_add_dialog);
		addMarkdialog.show();
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_finish_userdata, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.finish:
			submitUserInfo();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Validation runs after the request is built. If either the game string or the tag string is
	 * empty, a toast is shown and the method returns before the wait dialog or any network call.
	 */
	private void submitUserInfo() {
		StringBuilder games = new StringBuilder();
		StringBuilder tags = new StringBuilder();

		//遍历获取用户选择的游戏
		for (int i = 0; i < selectedGames.size(); i++) {
			// Joins game ids with commas, skipping null entries and empty ids. Picks with ids "3"
			// and "7" give "3,7".
			if (selectedGames.get(i) != null && !TextUtils.isEmpty(selectedGames.get(i).getGame_id())) {
				if (i == selectedGames.size() - 1) {
					games.append(selectedGames.get(i).getGame_id());
				} else {
					games.append(selectedGames.get(i).getGame_id()).append(",");
				}
			}
		}

		//遍历获取用户选择的标签
		selectedTagNames.clear();
		for (int i = 0; i < userLabels.size(); i++) {
			// A label counts only when its state equals "1". The names are then comma-joined the
			// same way, so labels "a" and "b" give "a,b".
			if (userLabels.get(i) != null && !TextUtils.isEmpty(userLabels.get(i).getState()) && "1".equals(userLabels.get(i).getState())) {
				selectedTagNames.add(userLabels.get(i).getLabel());
			}
		}
		for (int i = 0; i < selectedTagNames.size(); i++) {
			if (!TextUtils.isEmpty(selectedTagNames.get(i))) {
				if (i == selectedTagNames.size() - 1) {
					tags.append(selectedTagNames.get(i));
				} else {
					tags.append(selectedTagNames.get(i)).append(",");
				}
			}
		}
		final RequestSetuserinfoBean requestBean = new RequestSetuserinfoBean();

		final String uid = NiujiaoApplication.getInstance().getUuid();
		if (!TextUtils.isEmpty(uid)) {
			requestBean.setUid(uid);
		}

		final String token = NiujiaoApplication.getInstance().getToken();
		if (!TextUtils.isEmpty(token)) {
			requestBean.setToken(token);
		}

		requestBean.setComplete(0);

		if (!TextUtils.isEmpty(avatarStr)) {
			requestBean.setAvatar(avatarStr);
		}

		if (!TextUtils.isEmpty(nickname)) {
			requestBean.setNickname(nickname);
		}

		// "男" maps to 1 and "女" maps to 2. Any other value, including null, leaves gender unset.
		if ("男".equals(sex)) {
			requestBean.setGender(1);
		} else if ("女".equals(sex)) {
			requestBean.setGender(2);
		}

		if (!TextUtils.isEmpty(age)) {
			requestBean.setAge(age);
		}

		if (!TextUtils.isEmpty(birthday)) {
			requestBean.setBirthday(birthday);
		}

		if (!TextUtils.isEmpty(constellation)) {
			requestBean.setConstellation(constellation);
		}
		requestBean.setAddress("");
		requestBean.setInfo("");

		// The game check runs first, so when neither games nor tags are chosen only the game
		// check's toast appears.
		if (!TextUtils.isEmpty(games.toString())) {
			requestBean.setGameId(games.toString());
		} else {
			Toast.makeText(this, "至少选择一个", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(tags.toString())) {
			requestBean.setTagName(tags.toString());
		} else {
			Toast.makeText(this, "至少选择一个", Toast.LENGTH_SHORT).show();
			return;
		}

		netDialogUtil.showWaitDialog();
		UserService.updateProfile(requestBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this) {
					@Override
					public void onSuccess(Object data) {
						handleSubmitResult((String) data);
					}

                    // Copies the submitted fields and the picked games into the stored user info
                    // and saves it. If no stored info exists, that step is skipped, but the
                    // screens are still closed and the events still posted.
                    public void handleSubmitResult(String data) {
                        netDialogUtil.hideWaitDialog();
                        MyLoginInfoData _01_userData = UserUtil.getUserInfo(FinishUserDatatwoActivity.this);
                        if (_01_userData != null) {
                            _01_userData.setUid(uid);
                            _01_userData.setToken(token);
                            _01_userData.setAge(requestBean.getAge());
                            _01_userData.setAvatar(requestBean.getAvatar());
                            _01_userData.setBirthday(requestBean.getBirthday());
                            _01_userData.setGender(requestBean.getGender());
                            _01_userData.setConstellation(requestBean.getConstellation());
                            _01_userData.setNickname(requestBean.getNickname());

                            // Builds the stored game list from selectedGames alone, replacing
                            // whatever list was stored before. Null picks are skipped.
                            List<MyLoginInfoData.LoginGame> _01_gameList = new ArrayList<MyLoginInfoData.LoginGame>();
                            for (int i = 0; i < selectedGames.size(); i++) {
                                if (selectedGames.get(i) != null) {
                                    MyLoginInfoData.LoginGame _02_game = new MyLoginInfoData.LoginGame();
                                    _02_game.setGame_id(selectedGames.get(i).getGame_id());
                                    _02_game.setGame_name(selectedGames.get(i).getGame_name());
                                    _02_game.setGame_logo(selectedGames.get(i).getGame_logo());
                                    _01_gameList.add(_02_game);
                                }
                            }
                            _01_userData.setGame(_01_gameList);
                            UserUtil.setUserInfo(FinishUserDatatwoActivity.this, _01_userData);
                        }

                        // Reloads the saved info into the application object, then finishes the
                        // login, registration and first profile screens before closing this one.
                        NiujiaoApplication.getInstance().setUserInfo(UserUtil.getUserInfo(FinishUserDatatwoActivity.this));
                        ActivityRegistry.getInstance().finishActivityByClass(LoginActivity.class);
                        ActivityRegistry.getInstance().finishActivityByClass(RegisterActivity.class);
                        ActivityRegistry.getInstance().finishActivityByClass(FinishUserDataoneActivity.class);
                        EventBus.getDefault().post(new FlagHolder(true));
                        EventBus.getDefault().post(new ToggleHolder(true));
                        closeActivity();
                    }
                    // Only the wait dialog is hidden, so the screen and its selections stay and
                    // the user can submit again.
                    @Override
					public void onError(Throwable error) {
						super.onError(error);
						netDialogUtil.hideWaitDialog();
					}
				});

	}

	private void closeActivity() {
		SoftkeyboardUtil.keyboardcancel(this);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyt_game:
            // Clears earlier picks before the dialog opens, and the callback then appends the new
            // ones. If the callback never fires, no game stays selected.
            selectedGames.clear();
            DialogUtil.showUserGameDialog(this, new ArrayList<String>(), gameList, gamesText, gamesLayout, new GameSelectCallback() {
                @Override
                public void onSelect(List<GameListBean.GameEntity> games) {
                    selectedGames.addAll(games);
                }
            });
            break;
		default:
			break;
		}

	}

}
