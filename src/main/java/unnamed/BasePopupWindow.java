/*
 * Base for popup windows that close when the user touches outside them. The main constructor
 * stores the content view and its context and keeps a non-null item list. It passes any extra
 * arguments to applyArgs and sets up outside-touch dismissal. Only then does it call initView,
 * initData and initListener, in that order. findView looks up child views inside the content view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {

    protected Context context;
    protected List<T> items;

    protected View contentView;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        this(contentView, width, height, focusable, null);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
        // An empty argument array, so applyArgs is not called on this path.
        this(contentView, width, height, focusable, items, new Object[0]);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items, Object... args) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        context = contentView.getContext();
        if(items != null){
            this.items = items;
        }
        if(args != null && args.length > 0){
            applyArgs(args);
        }
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE is reported because outside touches are enabled; it dismisses the
                // popup and consumes the event, while any other event returns false and is handled
                // normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // These hooks run from the base constructor, before the subclass's field initializers and
        // constructor body, so any subclass field they read still holds its default value.
        initView();
        initData();
        initListener();
    }

    public View findView(int resId){
        return contentView.findViewById(resId);
    }

    public abstract void initView();

    protected abstract void applyArgs(Object... args);

    public abstract void initData();

    public abstract void initListener();

    protected static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23 px.
        return (int) (dp *context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
