/*
 * A bottom share panel. Each platform view, and the cancel view, routes its click to this window's
 * onClick, which closes the panel and then reports any clicked platform view to the listener,
 * where the caller tells the platforms apart by view id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrelor.android.R;

/**
 * 分享面板：content 是 pop_hot_share 布局，点某个平台后关闭并把被点的 View 交给 ShareClickListener
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private static final int[] PLATFORM_IDS = {R.id.share_weixin, R.id.share_peq, R.id.share_weibo,
            R.id.share_qq, R.id.share_zone};

    private Context context;
    private ShareClickListener shareListener;

    public SharePopupWindow(Context context, View content) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A transparent background is set so that touches outside the panel can close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        for (int id : PLATFORM_IDS) {
            content.findViewById(id).setOnClickListener(this);
        }
        content.findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    public void setShareListener(ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public void showPopup() {
        // The context must be an Activity, because the panel is anchored to the bottom of its
        // window's decor view.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The panel closes first, so the listener runs after it has gone; the cancel view only
        // closes it.
        dismiss();
        if (v.getId() != R.id.share_cancel && shareListener != null) {
            shareListener.click(v);
        }
    }

    public interface ShareClickListener {
        void click(View v);
    }
}
