/*
 * Shows another user's impression tags in an AddUserMarkFlow. The user field starts as an empty
 * entity so that onCreateView can bind before setUser has been called, and setUser rebinds at once
 * if the view already exists. bindImpressTags hides the qualification block, then turns each
 * non-null tag into a UserImpressBean with state "0" and its id, count and name as strings. It
 * hands that list to the flow widget together with the user's uid.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.OtherUserBaseBean;
import com.cyrelor.android.bean.UserImpressBean;
import com.cyrelor.android.widget.AddUserMarkFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户印象标签
 */

public class UserImpressFragment extends CommonSubscriber {

    public static UserImpressFragment newInstance() {
        return new UserImpressFragment();
    }

    private AddUserMarkFlow markFlow;

    /**
     * Reused for every bind and cleared first, so repeated setUser calls don't pile up tags.
     */
    private List<UserImpressBean> impressList = new ArrayList<>();

    private View rootView;

    private LinearLayout qualificationLayout;
    private TextView contentText;
    private TextView qualificationTitle;
    private TextView qualificationContent;
    /**
     * An empty default entity lets the bind in onCreateView run before setUser has supplied a real
     * user.
     */
    private OtherUserBaseBean.UserEntity user = new OtherUserBaseBean.UserEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_impress, container, false);
        markFlow = (AddUserMarkFlow) rootView.findViewById(R.id.flow_user_mark);
        qualificationLayout = (LinearLayout) rootView.findViewById(R.id.llyt_renzheng);
        contentText = ((TextView) rootView.findViewById(R.id.content));
        qualificationTitle = (TextView) rootView.findViewById(R.id.text_qualification);
        qualificationContent = (TextView) rootView.findViewById(R.id.qualification_content);
        bindImpressTags(user);
        return rootView;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    /** Binds now when the views exist, else when onCreateView builds them. */
    public void setUser(OtherUserBaseBean.UserEntity user) {
        this.user = user;
        if (rootView != null) {
            bindImpressTags(this.user);
        }
    }

    private void bindImpressTags(OtherUserBaseBean.UserEntity user) {
        qualificationLayout.setVisibility(View.GONE);
        impressList.clear();
        if (user.getTags() != null) {
            // Null tag entries are skipped. Example: tags [a, null, b] produce two beans.
            for (int i = 0; i < user.getTags().size(); i++) {
                if (user.getTags().get(i) != null) {
                    UserImpressBean bean = new UserImpressBean();
                    bean.setState("0");
                    bean.setTagid("" + user.getTags().get(i).getTagId());
                    bean.setNum("" + user.getTags().get(i).getNum());
                    bean.setText1("" + user.getTags().get(i).getName());
                    impressList.add(bean);
                }
            }
            if (impressList != null) {
                // Reached only when the tag list is non-null, so a user with null tags leaves the
                // flow showing whatever it was last given.
                markFlow.bind(impressList, false, this.user.getUid(), "1");
            }
        }
    }


}
