package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrelor.android.R;

/**
 * Dialog over a layout: either the layout set with setLayoutID, inflated when the dialog is
 * first shown and handed to initView, or a view given to the constructor.
 */
public class CustomDialog extends Dialog {

    private int layoutId;
    private View contentView;

    public CustomDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    public CustomDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        this.contentView = contentView;
    }

    /**
     * Must be called before the first show.
     */
    public void setLayoutID(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Finds and wires the views of the inflated layout; anonymous subclasses override it.
     */
    public void initView(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        }
        setContentView(contentView);
        initView(contentView);
    }
}
