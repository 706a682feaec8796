// Stand-in for RongCloud IMKit's io.rong.imkit.widget.ProviderContainerView (the SDK is not
// served here): the app only names the type.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProviderContainerView extends FrameLayout {

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
