/*
 * Shows one user's base profile fields and an optional top image from a header object that may
 * arrive before or after the view exists. setHeader always stores the header and fills the views
 * only once rootView is set. onCreateView builds the views and fills them from any stored header,
 * so either order of calls ends with the same text shown. getContentView hands the inflated root
 * to its caller.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.PicassoUtil;

/**
 * 基本信息碎片
 */
public class UserBaseInfoFragment extends CommonSubscriber {
    // 所在地区、游戏名称
    private TextView areaView, gameNameView;
    // 职业
    private TextView professionView;
    // 感情状态
    private TextView emotionView;
    // 等级信息
    private TextView gradeView;
    // 所在服务器
    private TextView serverView;
    // 操作系统
    private TextView systemView;
    // 位置
    private TextView locationView;
    // 顶部录制图片
    private ImageView topRecordImage;
    // 布局视图
    private View rootView;

    /**
     * Last header passed to setHeader, kept so onCreateView can fill views created after the data
     * arrived; may be null.
     */
    private YuezhanDetailNewBean.HeaderBean headerBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching it, and rebuilt on each call, so every
        // view field points at the newest layout.
        rootView = inflater.inflate(R.layout.fragment_user_detail_base_info, container, false);
        areaView = (TextView) rootView.findViewById(R.id.tv_area);
        professionView = (TextView) rootView.findViewById(R.id.tv_profession);
        emotionView = (TextView) rootView.findViewById(R.id.tv_emotion);
        gradeView = (TextView) rootView.findViewById(R.id.tv_grade);
        serverView = (TextView) rootView.findViewById(R.id.tv_server);
        systemView = (TextView) rootView.findViewById(R.id.tv_system);
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        topRecordImage = (ImageView) rootView.findViewById(R.id.iv_top_record);
        gameNameView = (TextView) rootView.findViewById(R.id.tv_game_name);
        if (null != headerBean) {
            areaView.setText(headerBean.getAddress());
            professionView.setText(headerBean.getOccupation());
            emotionView.setText(headerBean.getFeeling());
            gradeView.setText(headerBean.getRank());
            serverView.setText(headerBean.getServer());
            systemView.setText(headerBean.getSystem());
            locationView.setText(headerBean.getPosition());
            gameNameView.setText(headerBean.getGamename());
            // An empty image URL hides the image; setHeader makes it visible again when a
            // later header has an image.
            if (TextUtils.isEmpty(headerBean.getImg1())) {
                topRecordImage.setVisibility(View.GONE);
            } else {
                // Here both drawable arguments are 0, while setHeader passes user_detail_default
                // for both.
                PicassoUtil.loadImageNoHandle(topRecordImage, headerBean.getImg1(), 0, 0);
            }
        }
        return rootView;
    }

    public void setHeader(YuezhanDetailNewBean.HeaderBean headerBean) {
        this.headerBean = headerBean;
        // A header set before onCreateView is only stored. A null header leaves the current views
        // as they are but still replaces the stored one, so a later onCreateView shows the
        // layout's defaults.
        if (null == rootView || null == headerBean) {
            return;
        }
        areaView.setText(this.headerBean.getAddress());
        professionView.setText(this.headerBean.getOccupation());
        emotionView.setText(this.headerBean.getFeeling());
        gradeView.setText(this.headerBean.getRank());
        serverView.setText(this.headerBean.getServer());
        systemView.setText(this.headerBean.getSystem());
        locationView.setText(this.headerBean.getPosition());
        gameNameView.setText(this.headerBean.getGamename());
        if (TextUtils.isEmpty(this.headerBean.getImg1())) {
            topRecordImage.setVisibility(View.GONE);
        } else {
            topRecordImage.setVisibility(View.VISIBLE);
            PicassoUtil.loadImageNoHandle(topRecordImage, this.headerBean.getImg1(), R.drawable.user_detail_default, R.drawable.user_detail_default);
        }
    }

    @Override
    public View getContentView() {
        return this.rootView;
    }

}
