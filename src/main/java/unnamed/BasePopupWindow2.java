/*
 * PopupWindow base that keeps its content view so that subclasses can look up views inside it, and
 * that closes on touches outside its area.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow2 extends PopupWindow {
	
	protected View contentView;
	protected Context context;
	
	public BasePopupWindow2(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		// A background is set because PopupWindow needs one to handle outside touches on older
		// platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		// Touchability follows the focusable flag, so a non-focusable popup ignores touches on
		// itself too.
		this.setTouchable(focusable);
		this.setOutsideTouchable(true);
	}
	
    public View findViewById(int id) {
    	// Searches only the popup's content view, not any activity layout.
    	return contentView.findViewById(id);
    }

}
