package unnamed;

import android.content.Context;

@LibraryRestriction(scope = LibraryRestriction.RestrictScope.LIBRARY_GROUP)
public class LibraryBridge extends BaseWrapper{
    public LibraryBridge(Context context, WrappedImpl impl, WrapperCallback callback) {
        super(context, impl, callback);
    }

    /**
     * The base wrapper is updated first, then the flag is forwarded to the wrapped object. That
     * object must be a WrappedTarget, or the cast throws.
     */
    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        ((WrappedTarget) getWrappedObject()).applyVisible(isVisible);
    }
}
