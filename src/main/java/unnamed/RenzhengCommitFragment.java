/*
 * Shows a read-only summary of an application before it is submitted. Each field of the ApplyBean
 * from the hosting ApplyRenzhengActivity is copied into its TextView, followed by the current
 * user's avatar, nickname and level badge from UserUtil, and then a grid of the attached images.
 * Nothing is written back, and the view is built once in onCreateView, so the bean must already be
 * filled when this fragment's view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ApplyRenzhengActivity;
import com.cyrelor.android.bean.ApplyBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.UserUtil;
import android.support.annotation.Nullable;

public class RenzhengCommitFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renzheng_commit, null);
        initView(view);
        return view;
    }
    private void initView(View view){
        ApplyBean applyBean = ((ApplyRenzhengActivity)getActivity()).getApplyBean();
        TextView gameView = (TextView) view.findViewById(R.id.renzheng_commit_game);
        gameView.setText(applyBean.getPattern_name());

        TextView addressView = (TextView) view.findViewById(R.id.renzheng_commit_address);
        addressView.setText(applyBean.getAddress());

        TextView typeView = (TextView) view.findViewById(R.id.renzheng_commit_type);
        typeView.setText(applyBean.getType());

        TextView rankView = (TextView) view.findViewById(R.id.renzheng_commit_rank);
        rankView.setText(applyBean.getRank());

        TextView desView = (TextView) view.findViewById(R.id.renzheng_commit_des);
        desView.setText(applyBean.getDes());

        TextView nameView = (TextView) view.findViewById(R.id.renzheng_commit_name);
        nameView.setText(applyBean.getName());

        TextView phoneView = (TextView) view.findViewById(R.id.renzheng_commit_phone);
        phoneView.setText(applyBean.getPhone());

        TextView sexView = (TextView) view.findViewById(R.id.renzheng_commit_sex);
        // Sex is stored as a string code: "1" shows the first label, and any other value,
        // including an empty one, shows the second.
        if(applyBean.getSex().equals("1")){
            sexView.setText("男");
        }else {
            sexView.setText("女");
        }


        ImageView avatarView = (ImageView) view.findViewById(R.id.renzheng_head_img);
        TextView nicknameView = (TextView) view.findViewById(R.id.renzheng_commit_nickname);
        ImageView level = (ImageView) view.findViewById(R.id.renzheng_level);

        // Levels 1 and 2 each pick their own badge drawable, and any other level, such as 0, hides
        // the badge entirely.
        int userLevel = UserUtil.getUserInfo(getActivity()).getLevel();
        if( userLevel ==1){
            level.setImageResource(R.drawable.vip_icon_yellow3);
        }else if( userLevel == 2){
            level.setImageResource(R.drawable.vip_icon_blue);
        }else {
            level.setVisibility(View.GONE);
        }
        // Both drawable arguments are the same default head image, so that image is what the
        // avatar view falls back to.
        PicassoUtil.loadImageNoHandle(avatarView,UserUtil.getUserAvatar(getActivity()),R.drawable.me__image_head,R.drawable.me__image_head,true);
        nicknameView.setText(UserUtil.getUserNickname(getActivity()));

        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // With no image paths the grid gets no adapter and stays empty.
        if(applyBean.getImgPaths() != null){
            ImageAdapter adapter = new ImageAdapter(getActivity(),applyBean.getImgPaths(),R.layout.item_send_photo,true);
            gridView.setAdapter(adapter);
        }

    }

}
