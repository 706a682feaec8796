package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrelor.android.R;

/**
 * 底部选择菜单：标题、若干选项和取消。content 是 pop_bottom_select 布局
 */
public class SelectPopup extends PopupWindow {

    private Context context;
    private TextView titleText;
    private LinearLayout itemsLayout;
    private ItemClickListener itemClickListener;
    /**
     * Whether a click on an item closes the menu. Callers that swap in the next menu pass false
     * and dismiss it themselves.
     */
    private boolean dismissOnClick;

    public SelectPopup(Context context, View content) {
        this(context, content, true);
    }

    public SelectPopup(Context context, View content, boolean dismissOnClick) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.dismissOnClick = dismissOnClick;
        // A background lets a touch outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        titleText = (TextView) content.findViewById(R.id.pop_select_title);
        itemsLayout = (LinearLayout) content.findViewById(R.id.pop_select_items);
        content.findViewById(R.id.pop_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the title and the items; an empty title is hidden. Item i reports position i.
     */
    public void setItems(String title, String[] items) {
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        itemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = (TextView) inflater.inflate(R.layout.item_pop_select, itemsLayout, false);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position);
                    }
                }
            });
            itemsLayout.addView(item);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shows the menu along the bottom of the activity's window.
     */
    public void show() {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }
}
