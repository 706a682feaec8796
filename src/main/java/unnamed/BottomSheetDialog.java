/*
 * Wraps any content view in an inflated coordinator layout whose bottom-sheet frame carries a
 * BottomSheetBehavior, so the dialog slides up from the bottom and cancels when the sheet is
 * hidden. Every setContentView variant passes through createContentView, which builds the layout,
 * attaches the sheet callback, the outside-touch listener and an accessibility delegate, and
 * stores the behavior. The cancelable flag is state shared by those three hooks and is copied into
 * the behavior's hideable setting. shouldCancelOnTouchOutside works out the outside-touch rule
 * lazily, the first time an outside touch needs it.
 */
package unnamed;

import android.support.annotation.StyleRes;
import android.support.annotation.NonNull;
import android.support.annotation.LayoutRes;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.R;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 底部滑出界面对话框
 */
public class BottomSheetDialog extends AppCompatDialog {



    /**
     * Replaced on every createContentView call and null until a content view is set, which is why
     * setCancelable checks it first.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * Mirror of the dialog's cancelable state, starting true; read by the outside-touch listener
     * and the accessibility delegate, and used as the behavior's hideable value.
     */
    boolean cancelable;
    private boolean canceledOnTouchOutside;
    /**
     * True once the outside-touch rule is decided, either by setCanceledOnTouchOutside or by the
     * first theme lookup in shouldCancelOnTouchOutside.
     */
    private boolean cancelableSet;
    /**
     * Turns a fully hidden sheet into a dialog cancel, so dragging the sheet away closes the
     * dialog like back or an outside touch.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BottomSheetDialog.this.cancel();
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public BottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // resolveTheme is static because it must run before super; theme 0 becomes the resolved
        // resource id, and any non-zero id passes through unchanged.
        super(context, resolveTheme(context, theme));
        this.cancelable = true;
        this.canceledOnTouchOutside = true;
        this.supportRequestWindowFeature(1);
    }

    protected BottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // This path passes the arguments straight to super without resolveTheme; the cancelable
        // argument then replaces the default true so the field matches what super was told.
        super(context, cancelable, cancelListener);
        this.cancelable = true;
        this.canceledOnTouchOutside = true;
        this.supportRequestWindowFeature(1);
        this.cancelable = cancelable;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Inflation happens inside createContentView so the layout's root params are generated
        // against the coordinator.
        super.setContentView(this.createContentView(layoutResId, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window over the whole screen so the coordinator can place the sheet at the
        // bottom and the area around it can receive outside touches.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        // Layout id 0 tells createContentView to use the given view instead of inflating one.
        super.setContentView(this.createContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.createContentView(0, view, params));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The behavior is updated only on a real change and only if a content view already exists;
        // otherwise createContentView reads the field later.
        super.setCancelable(cancelable);
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.behavior != null) {
                this.behavior.setHideable(cancelable);
            }
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Outside-touch cancel forces cancelable on, because the outside-touch listener also
        // requires cancelable.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }

        this.canceledOnTouchOutside = cancel;
        this.cancelableSet = true;
    }

    /**
     * Builds a fresh coordinator on each call, so setting content again replaces the behavior
     * reference and reattaches every listener to the new sheet; a layout id is inflated only when
     * no view is given.
     */
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        CoordinatorLayout coordinator = (CoordinatorLayout)View.inflate(this.getContext(), R.layout.design_bottom_sheet_dialog,  null);
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = (FrameLayout)coordinator.findViewById(R.id.design_bottom_sheet);
        this.behavior = BottomSheetBehavior.from(bottomSheet);
        this.behavior.setBottomSheetCallback(this.bottomSheetCallback);
        this.behavior.setHideable(this.cancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        // The three checks short-circuit in order, so the theme lookup in
        // shouldCancelOnTouchOutside runs only while the dialog is cancelable and showing.
        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BottomSheetDialog.this.cancelable && BottomSheetDialog.this.isShowing() && BottomSheetDialog.this.shouldCancelOnTouchOutside()) {
                    BottomSheetDialog.this.cancel();
                }

            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                if (BottomSheetDialog.this.cancelable) {
                    // The action id added here is the same one performAccessibilityAction handles
                    // below, and it is offered only while cancelable.
                    accessibilityNodeInfo.addAction(1048576);
                    accessibilityNodeInfo.setDismissable(true);
                } else {
                    accessibilityNodeInfo.setDismissable(false);
                }

            }

            @Override
            public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
                if (action == 1048576 && BottomSheetDialog.this.cancelable) {
                    BottomSheetDialog.this.cancel();
                    return true;
                } else {
                    // Any other action, or this one while not cancelable, falls back to default
                    // handling.
                    return super.performAccessibilityAction(view, action, arguments);
                }
            }
        });
        return coordinator;
    }

    /**
     * Works out the rule once and caches it: below HONEYCOMB it is true, otherwise it reads
     * windowCloseOnTouchOutside from the context theme, with true when the attribute is absent.
     */
    boolean shouldCancelOnTouchOutside() {
        if (!this.cancelableSet) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                this.canceledOnTouchOutside = true;
            } else {
                TypedArray a = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                this.canceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
            }

            this.cancelableSet = true;
        }

        return this.canceledOnTouchOutside;
    }

    /**
     * For 0 it looks up bottomSheetDialogTheme, following references, and falls back to the
     * library light style when the attribute is not set.
     */
    private static int resolveTheme(Context context, int theme) {
        if (theme == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                theme = outValue.resourceId;
            } else {
                theme = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }

        return theme;
    }
}
