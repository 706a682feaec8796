/*
 * Lets the user pick one of two certification types from a popup, and on validate copies the
 * choice into the ApplyBean held by the hosting ApplyRenzhengActivity. initView wires the row's
 * click to PopWindowUtil.showSelect, whose item callback writes the picked label into valueView.
 * validate later reads that text back, so the displayed text is the only state passed between the
 * two steps.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.ApplyRenzhengActivity;
import com.cyrelor.android.bean.ApplyBean;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.StringUtil;
import android.support.annotation.Nullable;

public class ApplyTypeFragment extends BaseFragment {

    /**
     * Holds the placeholder text until a type is picked, and validate treats that placeholder as
     * no choice made.
     */
    private TextView  valueView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_type, null);
        initView(view);
        return view;
    }
    private void initView(View view){

        RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.apply_type);
        TextView label = (TextView) rel.findViewById(R.id.me_item_tv);
        label.setText("认证类型");

        valueView = (TextView) rel.findViewById(R.id.item_tv);
        valueView.setText("请选择");
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item callback indexes this same array, so position 0 or 1 maps directly to
                // the label shown.
                final String[] types = new String[]{"大神","机构"};

                PopWindowUtil.showSelect(getActivity(),"",types, new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        valueView.setText(types[position]);
                    }
                });
            }
        });
    }

    public boolean validate(){
        boolean valid = true;
        // The cast requires this fragment to be attached to an ApplyRenzhengActivity.
        ApplyBean applyBean = ((ApplyRenzhengActivity)getActivity()).getApplyBean();
        String type = valueView.getText().toString();
        if(StringUtil.empty(type) || type.equals("请选择")){
            valid = false;
            Toast.makeText(getActivity(),"请选择认证类型",Toast.LENGTH_SHORT).show();
        }else {
            applyBean.setType(type);
        }
        return valid;
    }
}
