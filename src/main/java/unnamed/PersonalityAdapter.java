/*
 * Lists personality entries with a title and content, and opens an entry's page in
 * H5ContainerActivity when its row is tapped. The page address is the entry's url with the current
 * user's uid added as a query parameter, and the title is passed along for the screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.H5ContainerActivity;
import com.cyrelor.android.bean.UserInfoBean;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalityAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfoBean.UserBean.PersonalityBean> tags = new ArrayList<>();

    public PersonalityAdapter(Context context, List<UserInfoBean.UserBean.PersonalityBean> tags) {
        this.context = context;
        // Keeps the caller's list rather than a copy.
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_active, null);
            TagViewHolder viewHolder = new TagViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.me_item_tv);
            viewHolder.contentView = (TextView) view.findViewById(R.id.item_tv);
            view.setTag(viewHolder);
        }
        // Read from the tag in both cases, because a new view stores its holder there before this
        // line.
        final TagViewHolder holder = (TagViewHolder) view.getTag();
        final UserInfoBean.UserBean.PersonalityBean personality = tags.get(i);
        // A null entry leaves the row's old text in place.
        if (personality != null) {
            holder.titleView.setText(personality.getTitle());
            holder.contentView.setText(personality.getContent());
        }
        // Set on every bind, so a reused view opens the entry it shows now rather than an earlier
        // one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, H5ContainerActivity.class);
                // Example: url "/p" and user uid 42 give "/p?uid=42".
                intent.putExtra("url", personality.getUrl() + "?uid=" + UserUtil.getUserUid(context));
                intent.putExtra("title", personality.getTitle());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class TagViewHolder {
        private TextView titleView;
        private TextView contentView;
    }
}
