/*
 * Builds and checks the certification application form. Each row's value text view also holds the
 * field's current value, and it starts with a placeholder that validateForm treats as unset. At
 * creation the fragment registers with EventBus and loads mode and rank options from
 * CertificationService while a wait dialog is shown; dismissing that dialog unsubscribes the
 * request. Row clicks open dialogs, pickers or other activities, whose results come back either
 * through dialog callbacks or as EventBus events (description, agreement, city, photos).
 * validateForm copies the values into the host ApplyRenzhengActivity's ApplyBean and stops with a
 * toast at the first invalid field.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ApplyRenzhengActivity;
import com.cyrelor.android.activity.CityPickerActivity;
import com.cyrelor.android.activity.MyIntroductionActivity;
import com.cyrelor.android.activity.NiujiaoDealActivity;
import com.cyrelor.android.bean.ApplyBean;
import com.cyrelor.android.bean.EventDeal;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.bean.GameBean;
import com.cyrelor.android.bean.GameRank;
import com.cyrelor.android.bean.RenzhengGameBean;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.StringUtil;
import com.zhy.m.permission.MPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyRenzhengFragment extends BaseFragment2 implements
        View.OnClickListener {

    private TextView rankText;//段位
    private TextView desText, nameText, phoneText, sexText;
    private CheckBox agreeCheck;
    private GridView photoGrid;
    /**
     * The chosen image paths plus a literal "add" entry, kept last while fewer than MAX_PHOTOS
     * real paths are held. This same list instance is given to ImageAdapter, so changing it and
     * then calling notifyDataSetChanged updates the grid.
     */
    private List<String> photoPaths = new ArrayList<String>();
    private ImageAdapter photoAdapter;
    private static final int PERMISSION_REQUEST_CODE = 22;
    private NetDialogUtil waitDialog;
    private Subscription subscription;
    private TextView patternText, addressText;
    /**
     * Comma-joined names and ids of the ticked modes, e.g. ticks at 0 and 2 give "A,C". Both stay
     * empty until the mode dialog is confirmed, and an empty patternName fails validation.
     */
    private String patternName = "", patternId = "";
    private final int MAX_PHOTOS = 3;//最大上传图片数量
    /**
     * Selects which list in rankLists the rank picker shows. The shown code never assigns it, so
     * it stays 0, the index of the single list that loadRenzhengGames adds.
     */
    private int selectedRankIndex;
    private List<RenzhengGameBean.PatternBean> patterns;


    /**
     * One rank list per entry in games, at the same index.
     */
    private List<List<GameRank>> rankLists = new ArrayList<>();


    private List<GameBean> games = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renzheng_write, null);
        initViews(view);
        waitDialog = new NetDialogUtil(getActivity());
        // Shown before the request starts; handleData or onError hides it.
        waitDialog.showWaitDialog();
        waitDialog.setDismissListener(new LoadingDialogDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the wait dialog early cancels the pending request, so neither success
                // nor error handling runs afterwards.
                if (subscription != null) subscription.unsubscribe();
            }
        });
        loadRenzhengGames();
        return view;
    }

    private void initViews(View view) {
        //模式
        RelativeLayout modeLayout = (RelativeLayout) view.findViewById(R.id.apply_game);
        ((TextView) modeLayout.findViewById(R.id.me_item_tv)).setText("选择模式");
        patternText = (TextView) modeLayout.findViewById(R.id.item_tv);
        patternText.setText("请选择");
        modeLayout.setOnClickListener(this);

        //活动城市
        RelativeLayout addressLayout = (RelativeLayout) view.findViewById(R.id.apply_address);
        ((TextView) addressLayout.findViewById(R.id.me_item_tv)).setText("所在地");
        addressText = (TextView) addressLayout.findViewById(R.id.item_tv);
        addressText.setText("您提供线下LOL服务的城市");
        addressLayout.setOnClickListener(this);

        RelativeLayout rankLayout = (RelativeLayout) view.findViewById(R.id.apply_rank);
        ((TextView) rankLayout.findViewById(R.id.me_item_tv)).setText("段位");
        rankText = (TextView) rankLayout.findViewById(R.id.item_tv);
        rankText.setText("请选择");
        rankLayout.setOnClickListener(this);

        RelativeLayout desLayout = (RelativeLayout) view.findViewById(R.id.apply_my_des);
        ((TextView) desLayout.findViewById(R.id.me_item_tv)).setText("个人简介");
        desText = (TextView) desLayout.findViewById(R.id.item_tv);
        desText.setText("请填写");
        desLayout.setOnClickListener(this);

        RelativeLayout nameLayout = (RelativeLayout) view.findViewById(R.id.apply_name);
        ((TextView) nameLayout.findViewById(R.id.me_item_tv)).setText("真实姓名");
        nameText = (TextView) nameLayout.findViewById(R.id.item_tv);
        nameText.setText("请填写");
        nameLayout.setOnClickListener(this);

        RelativeLayout phoneLayout = (RelativeLayout) view.findViewById(R.id.apply_phone);
        ((TextView) phoneLayout.findViewById(R.id.me_item_tv)).setText("联系方式");
        phoneText = (TextView) phoneLayout.findViewById(R.id.item_tv);
        phoneText.setText("请填写");
        phoneLayout.setOnClickListener(this);

        RelativeLayout sexLayout = (RelativeLayout) view.findViewById(R.id.apply_sex);
        ((TextView) sexLayout.findViewById(R.id.me_item_tv)).setText("性别");
        sexText = (TextView) sexLayout.findViewById(R.id.item_tv);
        sexText.setText("男");
        sexLayout.setOnClickListener(this);

        agreeCheck = (CheckBox) view.findViewById(R.id.apply_check);
        agreeCheck.setChecked(true);
        TextView dealText = (TextView) view.findViewById(R.id.apply_niujiao_deal);
        dealText.setOnClickListener(this);

        photoGrid = (GridView) view.findViewById(R.id.gridView);


        // The list starts with only the marker, so the grid offers just the add slot.
        photoPaths.add("add");
        photoAdapter = new ImageAdapter(getActivity(), photoPaths, R.layout.item_send_photo);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.setOnAddClickListener(new ImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // The picker opens only when checkPhotoPermission returns true; otherwise that
                // method requests permissions and this click does nothing more.
                if (checkPhotoPermission())
                    openPhotoPicker();
            }
        });
    }

    private void loadRenzhengGames() {
        // Kept so that the wait dialog's dismiss listener can cancel the request.
        subscription = CertificationService.getGradingGames().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        handleData((RenzhengGameBean) data);
                    }

                    // Turns the response into one GameBean with id 0 and one matching rank list
                    // built from its grading entries. Every call appends, so a second successful
                    // load would add a second game and list.
                    public void handleData(RenzhengGameBean data) {
                        // Hidden first, so it closes even when data is null.
                        waitDialog.hideWaitDialog();
                        if (data != null) {
                            patterns = data.getPattern();

                            GameBean gameBean = new GameBean();
                            gameBean.setGame_name(data.getGame());
                            gameBean.setGame_id(0);
                            games.add(gameBean);

                            List<GameRank> ranks = new ArrayList<GameRank>();
                            for (RenzhengGameBean.GradingBean grading : data.getGrading()) {
                                GameRank gameRank = new GameRank();
                                gameRank.setRankname(grading.getRank());
                                gameRank.setRid(grading.getRid());
                                ranks.add(gameRank);
                            }
                            rankLists.add(ranks);

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Hides the dialog on failure as well. patterns stays null, so clicking
                        // the mode row then does nothing.
                        super.onError(throwable);
                        waitDialog.hideWaitDialog();

                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyBean applyBean) {
        // Only a non-empty description replaces the row text; an empty one keeps the current text.
        if (StringUtil.notEmpty(applyBean.getDes()))
            desText.setText(applyBean.getDes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventDeal deal) {
        // Keeps the checkbox in step with the choice made on the agreement screen.
        agreeCheck.setChecked(deal.isAgree());
    }

    /**
     * Checks fields in a fixed order (mode, city, rank, description, name, phone, agreement,
     * photos) and writes each valid value into the activity's ApplyBean as it goes. A failure
     * returns false right away, so the fields before it may already be written.
     */
    public boolean validateForm() {
        ApplyRenzhengActivity activity = (ApplyRenzhengActivity) getActivity();
        ApplyBean applyBean = activity.getApplyBean();
        // The game name is fixed rather than taken from the loaded games.
        applyBean.setGame("英雄联盟");

        if (StringUtil.empty(patternName)) {
            Toast.makeText(getActivity(), "请选择模式", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setPattern_name(patternName);
        applyBean.setPid(patternId);

        String address = addressText.getText().toString();
        // A city is required only when the joined mode names contain "线下". Otherwise the untouched
        // placeholder is stored as "无" on the next line.
        if (patternName.contains("线下") && (StringUtil.empty(address) || address.equals("您提供线下LOL服务的城市"))) {
            Toast.makeText(getActivity(), "请选择所在地", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setAddress(address.equals("您提供线下LOL服务的城市") ? "无" : address);


        String rank = rankText.getText().toString();
        if (StringUtil.empty(rank) || rank.equals("请选择")) {
            Toast.makeText(getActivity(), "请选择游戏段位", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setRank(rank);

        String des = desText.getText().toString();
        if (StringUtil.empty(des) || des.equals("请填写")) {
            Toast.makeText(getActivity(), "请填写个人简介", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setDes(des);

        String name = nameText.getText().toString();
        // Names shorter than two characters are rejected, so a one-character name fails here.
        if (StringUtil.empty(name) || name.equals("请填写") || name.length() < 2) {
            Toast.makeText(getActivity(), "姓名格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setName(name);

        String phone = phoneText.getText().toString();
        if (StringUtil.empty(phone) || phone.equals("请填写")) {
            Toast.makeText(getActivity(), "请填写联系方式", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setPhone(phone);
        String sex = sexText.getText().toString();
        // "男" maps to "1"; any other text maps to "2".
        if (sex.equals("男")) {
            applyBean.setSex("1");
        } else {
            applyBean.setSex("2");
        }
        boolean agree = agreeCheck.isChecked();
        if (!agree) {
            Toast.makeText(getActivity(), "请同意协议", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setAgree(agree);
        // The copy excludes the "add" marker. At least one photo is required, and the upper limit
        // comes from the marker logic that caps photoPaths.
        ArrayList imgPaths = getSelectedPhotoPaths();
        if (imgPaths.size() < 1) {
            Toast.makeText(getActivity(), "请上传凭证，最多三张", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyBean.setImgPaths(imgPaths);

        return true;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.apply_game:
                // Passes the loaded modes, which are null before loading succeeds.
                showPatternDialog(patterns);
                break;
            case R.id.apply_my_des:
                String mydes = desText.getText().toString();
                Intent mydesIntent = new Intent(getActivity(), MyIntroductionActivity.class);
                // The placeholder is not passed, so the editor opens empty. The edited text comes
                // back as an ApplyBean event.
                if (!mydes.equals("请填写"))
                    mydesIntent.putExtra("des", mydes);
                startActivity(mydesIntent);
                break;
            case R.id.apply_name:
                showNameOrPhoneDialog(0);
                break;
            case R.id.apply_phone:
                showNameOrPhoneDialog(1);
                break;

            case R.id.apply_address:
                Intent cityIntent = new Intent(getActivity(), CityPickerActivity.class);
                // The chosen city comes back as a CityInfo event, not as an activity result.
                cityIntent.putExtra("model", "renzheng");
                startActivity(cityIntent);
                break;
            case R.id.apply_rank:
                // Ignored until a rank list has been loaded.
                if (rankLists.size() > 0) {
                    List<GameRank> ranks = rankLists.get(selectedRankIndex);
                    PickerViewUtil.showRankView(getActivity(), ranks, new RankPickListener() {
                        @Override
                        public void onRankPicked(GameRank item) {
                            rankText.setText(item.getRankname());
                        }
                    });
                }
                break;

            case R.id.apply_sex:
                final String[] sexs = new String[]{"男", "女"};
                PopWindowUtil.showSelect(
                        getActivity(),
                        "",
                        sexs,
                        new SelectPopup.ItemClickListener() {
                            @Override
                            public void itemClick(int position) {
                                // position indexes sexs, so 0 is "男" and 1 is "女".
                                sexText.setText(sexs[position]);
                            }
                        }
                );
                break;

            case R.id.apply_niujiao_deal:
                Intent dealIntent = new Intent(getActivity(), NiujiaoDealActivity.class);
                startActivity(dealIntent);
                break;
        }
    }

    /**
     * @param type 0 姓名  1 电话
     */
    private void showNameOrPhoneDialog(final int type) {
        CustomDialog dialog = new CustomDialog(getActivity()) {
            @Override
            public void initView(View view) {
                TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
                final EditText inputText = (EditText) view.findViewById(R.id.et_mark);
                if (type == 0) {
                    dialogTitle.setText("填写真实姓名");
                } else {
                    dialogTitle.setText("填写联系方式");
                    // The phone variant uses the phone keypad and limits input to 11 characters.
                    inputText.setInputType(InputType.TYPE_CLASS_PHONE);
                    InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                    inputText.setFilters(filters);
                }
                TextView textNum = (TextView) view.findViewById(R.id.text_num);
                textNum.setVisibility(View.GONE);
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                TextView ok = (TextView) view.findViewById(R.id.ok);
                ok.setText("确定");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The raw text is written as entered, even when empty; validateForm
                        // rejects it later.
                        String name = inputText.getText().toString();
                        String mark = name;
                        if (type == 0) {
                            nameText.setText(mark);
                        } else {
                            phoneText.setText(mark);
                        }
                        dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        dialog.setLayoutID(R.layout.usermark_add_dialog);
        dialog.show();
    }

    /**
     * 模式
     */
    private void showPatternDialog(final List<RenzhengGameBean.PatternBean> patternList) {
        // Does nothing when modes have not loaded or the list is empty.
        if (patternList == null || patternList.size() <= 0) return;
        CustomDialog customDialog = new CustomDialog(getActivity()) {
            @Override
            public void initView(View view) {
                TextView gameTitle = (TextView) view.findViewById(R.id.game_title);
                gameTitle.setText("选择模式");
                TextView sure = (TextView) view.findViewById(R.id.txt_sure);
                ImageView cancel = (ImageView) view.findViewById(R.id.cancel);

                final ListView listView = (ListView) view.findViewById(R.id.lv_game);
                // The adapter receives the current patternId along with the list; the ticks are
                // later read from adapter.checked.
                final PatternAdapter adapter = new PatternAdapter(ApplyRenzhengFragment.this.getActivity(), patternList, patternId);
                listView.setAdapter(adapter);

                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset before rebuilding from the ticks, so unticking every row clears
                        // the selection.
                        patternName = "";
                        patternId = "";
                        // Reads ticks from the adapter's state, indexed like patternList.
                        for (int i = 0; i < patternList.size(); i++) {
                            if (adapter.checked[i]) {

                                patternName = patternName + patternList.get(i).getPattern_name() + ",";
                                patternId = patternId + patternList.get(i).getPid() + ",";
                            }
                        }


                        // drop the trailing separator
                        if (patternName.length() > 0) {
                            // e.g. "A,B," becomes "A,B".
                            patternName = patternName.substring(0, patternName.length() - 1);
                        }
                        // Set even when nothing is ticked, which leaves the row blank and makes
                        // validateForm fail on the empty patternName.
                        patternText.setText(patternName);

                        if (patternId.length() > 0) {
                            patternId = patternId.substring(0, patternId.length() - 1);
                        }

                        dismiss();

                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        customDialog.setLayoutID(R.layout.dialog_my_game);
        customDialog.show();
    }

    /**
     * Receives the city chosen in CityPickerActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityInfo cityInfo) {
        // Writes the row text and also writes the city name and id straight into the ApplyBean.
        // validateForm later sets the address again from the row text.
        addressText.setText(cityInfo.getCity().getName());
        ApplyRenzhengActivity activity = (ApplyRenzhengActivity) getActivity();
        ApplyBean applyBean = activity.getApplyBean();
        applyBean.setAddress(cityInfo.getCity().getName());
        applyBean.setCity_id(cityInfo.getCity().getCid() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhoto eventPhoto) {
        // The marker is removed first, so a new path goes before it, and the marker is re-added
        // last only while under the cap.
        photoPaths.remove("add");
        if (eventPhoto.isAdd()) {
            // e.g. ["a","add"] plus "b" gives ["a","b","add"], while ["a","b","add"] plus "c"
            // gives ["a","b","c"] with no add slot.
            photoPaths.add(eventPhoto.getImgParh());
        } else {
            // Removing a path that is not held leaves only the marker handling to take effect.
            photoPaths.remove(eventPhoto.getImgParh());
        }
        if (photoPaths.size() < MAX_PHOTOS)
            photoPaths.add("add");
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole selection with the names from the picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder stringListHolder) {
        // A null or empty list resets the grid to the add slot alone.
        if (stringListHolder.getNames() == null || stringListHolder.getNames().size() <= 0) {
            photoPaths.clear();
            photoPaths.add("add");
            photoAdapter.notifyDataSetChanged();
            return;
        }
        photoGrid.setVisibility(View.VISIBLE);
        photoPaths.clear();
        photoPaths.addAll(stringListHolder.getNames());
        // The marker is added only while fewer than MAX_PHOTOS names are held.
        if (photoPaths.size() < MAX_PHOTOS)
            photoPaths.add("add");
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * Returns a new list without the "add" marker, so callers cannot alter photoPaths through it.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(photoPaths);
        if (strings.contains("add")) strings.remove("add");
        return strings;
    }

    private boolean checkPhotoPermission() {
        // Requests both permissions and returns false if
        // MPermissions.shouldShowRequestPermissionRationale is false for either one; returns true
        // only when it is true for both.
        if (!MPermissions.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE)
                || !MPermissions.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE)) {
            MPermissions.requestPermissions(getActivity(), PERMISSION_REQUEST_CODE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            return false;
        }
        return true;
    }


    public void openPhotoPicker() {
        Intent intent = new Intent(getActivity(), ChoosePictureActivity.class);
        // The current selection is passed under "select", and the picker's result returns as a
        // StringListHolder or EventPhoto event.
        intent.putStringArrayListExtra("select", getSelectedPhotoPaths());
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
