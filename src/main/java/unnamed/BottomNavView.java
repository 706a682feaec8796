package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationPresenter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.TintTypedArray;

/**
 * Hosts a BottomNavMenuView centred at wrap_content size, with the menu and presenter wired to it
 * in the constructor. Below API 21 a shadow strip is also added.
 */
public class BottomNavView extends FrameLayout {

    private final MenuBuilder menu;
    private final BottomNavMenuView menuView;
    private final BottomNavigationPresenter presenter = new BottomNavigationPresenter();
    private MenuInflater menuInflater;

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};

    public interface OnNavigationItemSelectedListener {
        /**
         * Called when an item in the bottom navigation menu is selected.
         *
         * @param item The selected item
         */
        boolean onNavigationItemSelected(@NonNull MenuItem item);
    }

    private OnNavigationItemSelectedListener listener;

    public BottomNavView(Context context) {
        this(context, null);
    }

    public BottomNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The presenter is tied to menuView and menu before any attributes are read, so inflateMenu
     * further down runs with that wiring in place. Keep this order.
     */
    public BottomNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        android.support.design.internal.ThemeEnforcement.checkAppCompatTheme(context);

        // A plain MenuBuilder: the design library's BottomNavigationMenu refuses more than five items,
        // and the main screen has seven tabs. The menu resource makes the items exclusive.
        menu = new MenuBuilder(context);

        menuView = new BottomNavMenuView(context);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        menuView.setLayoutParams(params);

        presenter.setBottomNavigationMenuView(menuView);
        menuView.setPresenter(presenter);
        menu.addMenuPresenter(presenter);
        presenter.initForMenu(getContext(), menu);

        // Custom attributes
        TintTypedArray a =
                TintTypedArray.obtainStyledAttributes(
                        context,
                        attrs,
                        android.support.design.R.styleable.BottomNavigationView,
                        defStyleAttr,
                        android.support.design.R.style.Widget_Design_BottomNavigationView);

        // Without the attribute, a list built from theme colours is used. It can be null when a
        // theme attribute does not resolve.
        if (a.hasValue(android.support.design.R.styleable.BottomNavigationView_itemIconTint)) {
            menuView.setIconTintList(
                    a.getColorStateList(android.support.design.R.styleable.BottomNavigationView_itemIconTint));
        } else {
            menuView.setIconTintList(
                    createDefaultColorStateList(android.R.attr.textColorSecondary));
        }
        if (a.hasValue(android.support.design.R.styleable.BottomNavigationView_itemTextColor)) {
            menuView.setItemTextColor(a.getColorStateList(android.support.design.R.styleable.BottomNavigationView_itemTextColor));
        } else {
            menuView.setItemTextColor(
                    createDefaultColorStateList(android.R.attr.textColorSecondary));
        }
        // Elevation is only set when the attribute is given. Otherwise the view keeps its default.
        if (a.hasValue(android.support.design.R.styleable.BottomNavigationView_elevation)) {
            ViewCompat.setElevation(
                    this,
                    a.getDimensionPixelSize(android.support.design.R.styleable.BottomNavigationView_elevation, 0));
        }
        menuView.setItemBackgroundRes(
                a.getResourceId(android.support.design.R.styleable.BottomNavigationView_itemBackground, 0));

        if (a.hasValue(android.support.design.R.styleable.BottomNavigationView_menu)) {
            inflateMenu(a.getResourceId(android.support.design.R.styleable.BottomNavigationView_menu, 0));
        }
        a.recycle();

        // The same params are passed again, so menuView stays centred at wrap_content size.
        addView(menuView, params);

        // Before API 21 a separate view supplies the shadow. It is added after menuView, so it is
        // drawn above it. It is full width, with no gravity, at the top edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            addShadowView(context);
        }

        // Returns true only when a listener is set and that listener returns false. With no
        // listener it returns false.
        menu.setCallback(
                new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        return listener != null && !listener.onNavigationItemSelected(item);
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {}
                });
    }

    /** Register a callback to be invoked when a bottom navigation item is selected */
    public void setOnNavigationItemSelectedListener(
            @Nullable OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public Menu getMenu() {
        return menu;
    }

    /**
     * The inflate call sits between presenter.b(true) and presenter.b(false), followed by
     * presenter.a(true). Keep that order when changing this method.
     */
    public void inflateMenu(int resId) {
        presenter.setUpdateSuspended(true);
        getMenuInflater().inflate(resId, menu);
        presenter.setUpdateSuspended(false);
        presenter.updateMenuView(true);
    }

    /**
     * Constant. Nothing in this class compares it with the menu size.
     */
    public int getMaxItemCount() {
        return 5;
    }

    /**
     * Returns tint which will be applied to the {@code R.styleable#BottomNavigationView_itemIconTint}.
     *
     * @attr ref R.styleable#BottomNavigationView_itemIconTint
     * @see #setItemIconTintList(ColorStateList)
     */
    public @Nullable
    ColorStateList getItemIconTintList() {
        return menuView.getIconTintList();
    }

    /**
     * Sets the tint which is applied to the {@code R.styleable#BottomNavigationView_itemIconTint}.
     *
     * @attr ref R.styleable#BottomNavigationView_itemIconTint
     * @see #setItemTextColor(ColorStateList)
     */
    public void setItemIconTintList(@Nullable ColorStateList tint) {
        menuView.setIconTintList(tint);
    }

    /**
     * Returns colors used for the different states (normal, selected, focused, etc.) of the menu
     * item text.
     *
     * @see #setItemTextColor(ColorStateList)
     */
    @Nullable
    public ColorStateList getItemTextColor() {
        return menuView.getItemTextColor();
    }

    /**
     * Sets the colors used for the different states (normal, selected, focused, etc.) of the menu
     * item text.
     *
     * @see #getItemTextColor()
     */
    public void setItemTextColor(@Nullable ColorStateList textColor) {
        menuView.setItemTextColor(textColor);
    }

    /**
     * Returns the resource ID for the background drawable for menu items on tap.
     *
     * @see #setItemBackgroundResource(int)
     * @attr ref R.styleable#BottomNavigationView_itemBackground
     */
    @DrawableRes
    public int getItemBackgroundResource() {
        return menuView.getItemBackgroundRes();
    }

    /**
     * Sets the resource ID to be used as the background drawable for menu items on tap.
     *
     * @param resId The identifier resource.
     * @attr ref R.styleable#BottomNavigationView_itemBackground
     * @see #getItemBackgroundResource()
     */
    public void setItemBackgroundResource(@DrawableRes int resId) {
        menuView.setItemBackgroundRes(resId);
    }

    /**
     * Created on first use and then reused.
     */
    private MenuInflater getMenuInflater() {
        if (menuInflater == null) {
            menuInflater = new SupportMenuInflater(getContext());
        }
        return menuInflater;
    }

    /**
     * Builds a {@link ColorStateList} from the color the given theme attribute refers to, using the
     * theme's colorPrimary for the checked state. Returns null if either attribute can't be resolved.
     *
     * @param defaultColor theme attribute of the base color, such as {@code android.R.attr.textColorSecondary}.
     */
    private ColorStateList createDefaultColorStateList(int defaultColor) {
        final ColorStateList baseColorStateList;
        TypedValue value = new TypedValue();
        // The same TypedValue is reused for both lookups. Only its resourceId is read from the
        // first one.
        if (!getContext().getTheme()
                .resolveAttribute(defaultColor, value, true)) {
            return null;
        }
        // Uses resourceId, so the attribute must point to a colour resource, not an inline colour.
        ColorStateList defaultColorStateList =
                AppCompatResources.getColorStateList(getContext(), value.resourceId);
        if (!getContext()
                .getTheme()
                .resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)) {
            return null;
        }
        int colorPrimary = value.data;
        int defaultColor2 = defaultColorStateList.getDefaultColor();
        // ColorStateList picks the first spec that matches, so the order matters. A checked but
        // disabled item gets the disabled colour. EMPTY_STATE_SET matches every state, so it must
        // stay last.
        baseColorStateList =
                new ColorStateList(
                        new int[][]{DISABLED_STATE_SET, CHECKED_STATE_SET, EMPTY_STATE_SET},
                        new int[]{defaultColorStateList
                                .getColorForState(DISABLED_STATE_SET, defaultColor2), colorPrimary,
                                defaultColor2});
        return baseColorStateList;
    }

    /**
     * Shadow height comes from a dimension resource. Its width always matches the parent.
     */
    private void addShadowView(Context context) {
        View shadowView = new View(context);
        shadowView.setBackgroundColor(
                ContextCompat.getColor(context, android.support.design.R.color.design_bottom_navigation_shadow_color));
        shadowView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources()
                                .getDimensionPixelSize(
                                        android.support.design.R.dimen.design_bottom_navigation_shadow_height)));
        addView(shadowView);
    }
}
