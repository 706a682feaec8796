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
 * GridView with footer views below the items. Each footer takes a whole row: the grid's adapter
 * is wrapped, the last row of items is filled up with empty cells, and a footer row is its view
 * in the first cell followed by empty cells.
 */
public class FooterGridView extends GridView {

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

    public void addFooterView(View view) {
        footerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view) && footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    private int columns() {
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
            int height = footer == null ? 0 : footer.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * The item count rounded up to whole rows.
         */
        private int itemCells() {
            int count = adapter.getCount();
            int columns = columns();
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return itemCells() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Filler cells and footers are never recycled.
            return position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int itemCells = itemCells();
            if (position < itemCells) {
                return new SpacerView(parent.getContext(), null);
            }
            int footerIndex = (position - itemCells) / columns();
            View footer = footerViews.get(footerIndex);
            if ((position - itemCells) % columns() != 0) {
                return new SpacerView(parent.getContext(), footer);
            }
            FullWidthLayout container;
            if (footer.getParent() instanceof FullWidthLayout) {
                container = (FullWidthLayout) footer.getParent();
            } else {
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                container = new FullWidthLayout(parent.getContext());
                container.addView(footer);
            }
            return container;
        }
    }
}
