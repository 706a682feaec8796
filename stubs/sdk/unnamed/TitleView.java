// Small working replacement for MagicIndicator's tab title (the name the code calls it by): a view
// told when its tab is selected or not.
package unnamed;

public interface TitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
