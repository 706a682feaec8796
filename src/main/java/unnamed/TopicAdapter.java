/*
 * Lists topics with their title and discussion count in item_topic rows. Position 0 is drawn
 * differently when its discussNum is negative: it shows the plain title and the label "新话题". Every
 * other row shows the title between # marks and the count followed by 讨论. setTopics replaces the
 * list without notifying, while updateTopics also calls notifyDataSetChanged. topics starts null,
 * so one of these must be called before the list asks for getCount.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.TopicSimpleBean;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    Context context;
    List<TopicSimpleBean> topics;

    public TopicAdapter(Context context) {
        this.context = context;
    }

    public void setTopics(List<TopicSimpleBean> topics) {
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

    /**
     * Same replacement as setTopics, plus notifyDataSetChanged so the attached list redraws.
     */
    public void updateTopics(List<TopicSimpleBean> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_topic, null);
            holder = new TopicViewHolder();
            holder.commentText = (TextView) convertView.findViewById(R.id.comment_num);
            holder.topicText = (TextView) convertView.findViewById(R.id.topic);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        // A negative count only has this effect at position 0; at any later position it is
        // rendered as, for example, "-1讨论".
        if (position == 0 && topics.get(position).getDiscussNum() < 0) {
            if (!TextUtils.isEmpty(topics.get(position).getTitle())) {
                holder.topicText.setText(topics.get(position).getTitle());
            } else {
                holder.topicText.setText("");
            }
            holder.commentText.setText("新话题");

        } else {
            // A title "abc" shows as "#abc#". An empty or null title shows nothing, not even the
            // marks.
            if (!TextUtils.isEmpty(topics.get(position).getTitle())) {
                holder.topicText.setText("#" + topics.get(position).getTitle() + "#");
            } else {
                holder.topicText.setText("");
            }
            holder.commentText.setText(topics.get(position).getDiscussNum() + "讨论");

        }
        return convertView;
    }

    class TopicViewHolder {
        TextView topicText;
        TextView commentText;
    }

}
