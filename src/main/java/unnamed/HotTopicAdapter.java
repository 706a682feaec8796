/*
 * Shows hot topics as list rows, each with its title wrapped in # marks, a discussion count, and a
 * divider that is inset on every row except the last. setTopics supplies the list, which getCount
 * and getView read directly.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.HotTopicListBean;
import com.cyrelor.android.util.ScreenUtil;

import java.util.List;

public class HotTopicAdapter extends BaseAdapter {
    private Context context;
    private List<HotTopicListBean.HottopicsEntity> topics;

    public HotTopicAdapter(Context context) {
        this.context = context;
    }

    public void setTopics(List<HotTopicListBean.HottopicsEntity> topics) {
        // The list is stored as given, without a notify call, and it must be set before the list
        // asks for its count.
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            View view = View.inflate(context, R.layout.item_topic, null);
            holder = new ViewHolder();
            holder.discussText = (TextView) view.findViewById(R.id.comment_num);
            holder.topicText = (TextView) view.findViewById(R.id.topic);
            holder.lineView = view.findViewById(R.id.line);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A title such as Games is shown as "#Games#"; an empty or null title sets empty text, so
        // a reused row does not keep the previous topic.
        if (!TextUtils.isEmpty(topics.get(position).getTitle())) {
            holder.topicText.setText("#" + topics.get(position).getTitle() + "#");
        } else {
            holder.topicText.setText("");
        }
        holder.discussText.setText(topics.get(position).getDiscussNum() + "讨论");
        // The height is 1 pixel, which gives a full-width divider line.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The last row's divider starts at the left edge, and other rows are indented by 16 dp
        // converted to pixels. Both branches set the margin, so a recycled row never carries a
        // stale inset.
        if (position == topics.size() - 1) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = ScreenUtil.dp2px(16);
        }
        holder.lineView.setLayoutParams(params);
        return convertView;
    }

    class ViewHolder {
        TextView topicText;
        TextView discussText;
        View lineView;
    }
}
