/*
 * Collects the team application's description, contact name and phone, then copies them into the
 * shared ApplyBean when validate is called. Each row's click goes through onClick: the description
 * opens MyIntroductionActivity, while name and phone open a CustomDialog whose OK button writes
 * the input straight into the row's TextView. A description update arrives as an ApplyBean on the
 * default EventBus, which is why the fragment registers in onCreate and unregisters in onDestroy.
 * validate reads the three TextViews in order and stops at the first field that fails.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ApplyRenzhengActivity;
import com.cyrelor.android.activity.MyIntroductionActivity;
import com.cyrelor.android.bean.ApplyBean;
import com.cyrelor.android.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamWriteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each of the three value views starts with the same placeholder string, and validate and
     * onClick compare against it to tell an unset field from an entered one.
     */
    private TextView descView;
    private TextView phoneView;
    private TextView nameView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep both calls in the same lifecycle pair.
        EventBus.getDefault().register(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renzheng_team_write, null);
        initView2(view);
        return view;
    }
    private void initView2(View view){

        RelativeLayout my_des = (RelativeLayout) view.findViewById(R.id.apply_my_des);
        TextView label = (TextView) my_des.findViewById(R.id.me_item_tv);
        label.setText("机构简介");

        descView = (TextView) my_des.findViewById(R.id.item_tv);
        descView.setText("请填写");
        my_des.setOnClickListener(this);

        RelativeLayout rel2 = (RelativeLayout) view.findViewById(R.id.apply_name);
        TextView label2 = (TextView) rel2.findViewById(R.id.me_item_tv);
        label2.setText("联系人姓名");

        nameView = (TextView) rel2.findViewById(R.id.item_tv);
        nameView.setText("请填写");
        rel2.setOnClickListener(this);

        RelativeLayout rel3 = (RelativeLayout) view.findViewById(R.id.apply_phone);
        TextView label3 = (TextView) rel3.findViewById(R.id.me_item_tv);
        label3.setText("联系方式");

        phoneView = (TextView) rel3.findViewById(R.id.item_tv);
        phoneView.setText("请填写");
        rel3.setOnClickListener(this);
    }
    /**
     * Runs on the main thread because it touches descView. An empty description is ignored, so the
     * placeholder or any earlier text stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyBean applyBean) {
        if(StringUtil.notEmpty(applyBean.getDes())){
            descView.setText(applyBean.getDes());
        }
    }
    /**
     * Checks description, then name, then phone, writing each into the bean only after it passes.
     * A failure shows one toast and leaves the later fields unchecked, so the bean may hold some
     * new and some old values. Example: description set and name "A" (length 1) means des is
     * saved, but name and phone are not.
     */
    public boolean validate(){
        boolean valid = true;
        ApplyBean applyBean = ((ApplyRenzhengActivity)getActivity()).getApplyBean();
        String des = descView.getText().toString();
        if(StringUtil.empty(des) || des.equals("请填写")){
            valid = false;
            Toast.makeText(getActivity(),"请填写机构简介",Toast.LENGTH_SHORT).show();
        }else {
            applyBean.setDes(des);
            String name = nameView.getText().toString();
            // Names shorter than two characters are rejected, so a single-character entry fails
            // even though it isn't the placeholder.
            if(StringUtil.empty(name) || name.equals("请填写") || name.length() < 2){
                valid = false;
                Toast.makeText(getActivity(),"姓名格式不正确",Toast.LENGTH_SHORT).show();
            }else {
                applyBean.setName(name);
                String phone = phoneView.getText().toString();
                if(StringUtil.empty(phone) || phone.equals("请填写")){
                    valid = false;
                    Toast.makeText(getActivity(),"请填写联系方式",Toast.LENGTH_SHORT).show();
                }else {
                    applyBean.setPhone(phone);
                    // The team flow sets game and rank to empty strings rather than leaving any
                    // earlier values in the bean.
                    applyBean.setGame("");
                    applyBean.setRank("");
                }
            }
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apply_my_des:
                String des = descView.getText().toString();
                Intent desIntent = new Intent(getActivity(),MyIntroductionActivity.class);
                // The placeholder is not forwarded, so the introduction screen gets a des extra
                // only when real text exists, while type is always set to "team".
                if(!des.equals("请填写")){
                    desIntent.putExtra("des",des);
                }
                desIntent.putExtra("type","team");
                startActivity(desIntent);
                break;
            case R.id.apply_name:
                showEditDialog(0);
                break;
            case R.id.apply_phone:
                showEditDialog(1);
                break;
        }
    }
    /**
     * index 0 edits the contact name and any other value edits the phone, and the same index later
     * decides which TextView receives the input.
     */
    private void showEditDialog(final int index){
        CustomDialog customDialog = new CustomDialog(getActivity()){
            @Override
            public void initView(View view) {
                TextView title = (TextView) view.findViewById(R.id.dialog_title);
                final EditText editText = (EditText) view.findViewById(R.id.et_mark);
                if(index == 0){
                    title.setText("填写联系人姓名");
                }else {
                    title.setText("填写联系方式");
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    // The filter caps phone input at 11 characters, while validate itself checks
                    // the phone only for empty or placeholder, not for length.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制手机号长度为11位
                }
                TextView textNum = (TextView) view.findViewById(R.id.text_num);
                textNum.setVisibility(View.GONE);

                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                TextView ok = (TextView) view.findViewById(R.id.ok);
                ok.setText("确定");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is stored as typed even when empty, and an empty value then
                        // fails validate's empty check.
                        String inputValue = editText.getText().toString();
                        if(index == 0){
                            nameView.setText(inputValue);
                        }else {
                            phoneView.setText(inputValue);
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
        customDialog.setLayoutID(R.layout.usermark_add_dialog);
        customDialog.show();
    }
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to this instance as it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
