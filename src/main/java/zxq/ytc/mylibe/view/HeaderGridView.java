/*
 * addHeaderView wraps each header in a FullWidthLayout and keeps the wrappers; setAdapter then
 * wraps the caller's adapter in HeaderAdapter, which puts one row of cells per header first and
 * shifts each wrapped item's position by headerCount. Without headers, or with a null adapter, the
 * adapter is set unwrapped.
 */
package zxq.ytc.mylibe.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header takes one whole row: it sits in the
 * first cell of the row, drawn over the full width, and the other cells of that row are empty.
 * Item positions reported to listeners therefore start at headers x columns (3 with
 * numColumns="3" and one header). Call addHeaderView before setAdapter; header rows are not
 * clickable.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds the FullWidthLayout wrappers in order; index i is the header of row i.
     */
    private List<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        FullWidthLayout layout = new FullWidthLayout(getContext());
        layout.addView(view);
        headers.add(layout);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headers.size() > 0 && adapter != null) {
            super.setAdapter(new HeaderAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    private int getColumns() {
        int n = getNumColumns();
        // Falls back to 1 while the grid reports no positive column count, so the header
        // arithmetic never divides by zero.
        return n > 0 ? n : 1;
    }

    /**
     * Measures its child with the grid's whole inner width instead of the column width.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Grid width inside its padding, e.g. 720 minus 10 and 10 gives 700; the cell's own
            // width spec is replaced by that exact size.
            int w = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // Before the grid is measured the width is 0, and the given spec is kept.
            if (w > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderAdapter implements WrapperListAdapter {
        private ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCount() {
            // Example: two headers and three columns reserve positions 0 to 5; wrapped item 0 sits
            // at position 6.
            return headers.size() * getColumns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid consult isEnabled per position, which keeps header rows from
            // taking clicks.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCount() && adapter.isEnabled(position - headerCount());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes
            // the grid.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return headerCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header positions have no data item: null here, and id -1 below.
            return position < headerCount() ? null : adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCount()) {
                // With three columns, positions 0 and 3 return headers 0 and 1; positions 1, 2, 4
                // and 5 get placeholders.
                if (position % getColumns() == 0) {
                    return headers.get(position / getColumns());
                }
                // Empty cells filling the rest of a header row.
                View view = new View(getContext());
                // A fresh placeholder on each call; INVISIBLE keeps it from drawing.
                view.setVisibility(View.INVISIBLE);
                return view;
            }
            return adapter.getView(position - headerCount(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled.
            return position < headerCount() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            // Header positions need no slot here, because negative view types are left out of
            // recycling.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            // getCount includes the header cells, so with any header the grid never counts as
            // empty.
            return getCount() == 0;
        }
    }
}
