/*
 * Shows a list of strings, one per row, in a TextView from item_test_push, reusing rows through a
 * ViewHolder stored in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.android.R;

import java.util.ArrayList;
import java.util.List;

public class TestPushAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list set here is replaced by the one passed to the constructor, which is then used
     * as given.
     */
    private List<String> texts = new ArrayList<>();

    public TestPushAdapter(Context context, List<String> texts) {
        this.context = context;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_push, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        }
        // The holder is read from the tag on both fresh and reused rows, because the new-row
        // branch stores it there first.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.textView.setText(texts.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
    }
}
