/*
 * Lets a GridView show whole-row headers and footers by wrapping its adapter in FooterAdapter. The
 * wrapped grid holds all header rows first, then the items padded out to full rows, then all
 * footer rows, with each header or footer row taking one cell per column. Adding a header or
 * footer, or removing a footer, refreshes the grid through the wrapper, and changes in the wrapped
 * adapter are relayed by the wrapper's observer.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above and footer views below the items. Each header or footer takes
 * a whole row: the grid's adapter is wrapped, the last row of items is filled up with empty cells,
 * and a header or footer row is its view in the first cell followed by empty cells.
 */
public class FooterGridView extends GridView {

    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private FooterAdapter footerAdapter;

    public FooterGridView(Context context) {
        super(context);
    }

    public FooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Headers may be added before or after setAdapter; the lists are read on every count and
     * getView, so a refresh is needed only once a wrapper exists.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a view that was actually in the list triggers a refresh.
     */
    public void removeFooterView(View view) {
        if (footerViews.remove(view) && footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper stops listening to its adapter, so later changes there no longer refresh
        // this grid.
        if (footerAdapter != null) {
            footerAdapter.adapter.unregisterDataSetObserver(footerAdapter.observer);
        }
        // A null adapter clears the grid instead of being wrapped.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    private int columns() {
        // Anything below one column is treated as one, so the row arithmetic below never divides
        // by zero.
        return Math.max(1, getNumColumns());
    }

    /**
     * Holds a footer and lays it out across the whole width of the grid.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measuring at the grid's inner width lets a header or footer span all columns,
            // although the grid hands it one cell; for example, a 720-px grid with 16 px of
            // padding on each side measures it at 688 px.
            int width = FooterGridView.this.getMeasuredWidth() - FooterGridView.this.getPaddingLeft()
                    - FooterGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell beside a footer, as high as the footer so the row keeps its height.
     */
    private static class SpacerView extends View {
        private final View footer;

        SpacerView(Context context, View footer) {
            super(context);
            this.footer = footer;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With no footer, as for the filler cells of the last item row, the spacer is zero
            // high and the row takes its height from the items beside it.
            int height = footer == null ? 0 : footer.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Registering on the wrapped adapter makes its changes reach the grid; setAdapter
            // unregisters this observer when the adapter is replaced.
            adapter.registerDataSetObserver(observer);
        }

        /**
         * The item count rounded up to whole rows.
         */
        private int itemCells() {
            int count = adapter.getCount();
            int columns = columns();
            // For example, 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, the last two being
            // fillers; 0 items give 0 cells.
            return (count + columns - 1) / columns * columns;
        }

        /**
         * The adapter position of a grid position, or -1 for a header, footer or filler cell.
         */
        private int itemPosition(int position) {
            // Headers come first, so with 2 headers in 3 columns grid position 6 is item 0; header
            // cells, filler cells and footer cells all give -1.
            int item = position - headerViews.size() * columns();
            return item >= 0 && item < adapter.getCount() ? item : -1;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 1 footer and 7 items in 3 columns give (1 + 1) * 3 + 9 = 15
            // cells.
            return (headerViews.size() + footerViews.size()) * columns() + itemCells();
        }

        @Override
        public Object getItem(int position) {
            return itemPosition(position) >= 0 ? adapter.getItem(itemPosition(position)) : null;
        }

        @Override
        public long getItemId(int position) {
            return itemPosition(position) >= 0 ? adapter.getItemId(itemPosition(position)) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and filler cells are disabled, so the grid has to ask isEnabled for
            // each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return itemPosition(position) >= 0 && adapter.isEnabled(itemPosition(position));
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Filler cells, headers and footers are never recycled.
            return itemPosition(position) >= 0 ? adapter.getItemViewType(itemPosition(position)) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (itemPosition(position) >= 0) {
                return adapter.getView(itemPosition(position), convertView, parent);
            }
            // A cell in the item range with no item behind it is a filler at the end of the last
            // item row.
            int headerCells = headerViews.size() * columns();
            int itemsEnd = headerCells + itemCells();
            if (position >= headerCells && position < itemsEnd) {
                return new SpacerView(parent.getContext(), null);
            }
            // offset counts cells within the header or footer block, and each view takes columns()
            // cells; in 3 columns, footer offset 4 is the second cell of footer 1 and gets a
            // spacer.
            int offset = position < headerCells ? position : position - itemsEnd;
            View row = (position < headerCells ? headerViews : footerViews).get(offset / columns());
            if (offset % columns() != 0) {
                return new SpacerView(parent.getContext(), row);
            }
            FullWidthLayout container;
            // A view already wrapped is reused with its container; a view under any other parent
            // is detached first, because a view can have only one parent.
            if (row.getParent() instanceof FullWidthLayout) {
                container = (FullWidthLayout) row.getParent();
            } else {
                if (row.getParent() != null) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
                container = new FullWidthLayout(parent.getContext());
                container.addView(row);
            }
            return container;
        }
    }
}
