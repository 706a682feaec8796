/*
 * Shows the read-only summary for the team flow: type, description, contact name and phone from
 * the ApplyBean of the hosting ApplyRenzhengActivity, plus the current user's avatar, nickname and
 * level badge. Unlike RenzhengCommitFragment it shows no game, address, rank, sex or images, which
 * matches the fields TeamWriteFragment fills.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ApplyRenzhengActivity;
import com.cyrelor.android.bean.ApplyBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.UserUtil;
import android.support.annotation.Nullable;

public class TeamCommitFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renzheng_team_commit, null);
        initView(view);
        return view;
    }
    private void initView(View view){
        // Values are read once here, so later changes to the bean don't appear until the view is
        // recreated.
        ApplyBean applyBean = ((ApplyRenzhengActivity)getActivity()).getApplyBean();

        TextView typeView = (TextView) view.findViewById(R.id.renzheng_commit_type);
        typeView.setText(applyBean.getType());


        TextView desView = (TextView) view.findViewById(R.id.renzheng_commit_des);
        desView.setText(applyBean.getDes());

        TextView nameView = (TextView) view.findViewById(R.id.renzheng_commit_name);
        nameView.setText(applyBean.getName());

        TextView phoneView = (TextView) view.findViewById(R.id.renzheng_commit_phone);
        phoneView.setText(applyBean.getPhone());


        ImageView avatarView = (ImageView) view.findViewById(R.id.renzheng_head_img);
        TextView nicknameView = (TextView) view.findViewById(R.id.renzheng_commit_nickname);

        ImageView level = (ImageView) view.findViewById(R.id.renzheng_level);

        // Levels 1 and 2 select a badge, and any other value hides the image view.
        int userLevel = UserUtil.getUserInfo(getActivity()).getLevel();
        if( userLevel ==1){
            level.setImageResource(R.drawable.vip_icon_yellow3);
        }else if( userLevel == 2){
            level.setImageResource(R.drawable.vip_icon_blue);
        }else {
            level.setVisibility(View.GONE);
        }
        PicassoUtil.loadImageNoHandle(avatarView,UserUtil.getUserAvatar(getActivity()),R.drawable.me__image_head,R.drawable.me__image_head,true);
        nicknameView.setText(UserUtil.getUserNickname(getActivity()));

    }

}
