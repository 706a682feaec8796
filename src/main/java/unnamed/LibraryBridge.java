package unnamed;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.design.internal.NavigationMenu;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LibraryBridge extends SubMenuBuilder{
    public LibraryBridge(Context context, NavigationMenu impl, MenuItemImpl callback) {
        super(context, impl, callback);
    }

    /**
     * The base wrapper is updated first, then the flag is forwarded to the wrapped object. That
     * object must be a MenuBuilder, or the cast throws.
     */
    @Override
    public void onItemsChanged(boolean isVisible) {
        super.onItemsChanged(isVisible);
        ((MenuBuilder) getParentMenu()).onItemsChanged(isVisible);
    }
}
