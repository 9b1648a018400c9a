// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, not on Maven
// Central). Each row shows its menu items (built by the SwipeMenuCreator) as buttons beside the row
// content; a horizontal swipe to the left or a long press opens a row's menu, a swipe to the right
// closes it. A menu button click reports to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import android.database.DataSetObserver;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = -1;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private MenuRow mDownRow;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Long press on a row with a menu toggles that row's menu open or shut. The library itself
        // opens menus only by swiping. This listener is set through super, so a caller's own
        // setOnItemLongClickListener replaces it, and long-press opening then stops.
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof MenuRow && ((MenuRow) view).hasMenu()) {
                    MenuRow row = (MenuRow) view;
                    setOpenPosition(row.position == mOpenPosition ? -1 : row.position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        refreshRows();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /** Opens the menu of the row at this adapter position (closing any other). */
    public void smoothOpenMenu(int position) {
        setOpenPosition(position);
    }

    public void smoothCloseMenu() {
        setOpenPosition(-1);
    }

    private void setOpenPosition(int position) {
        mOpenPosition = position;
        refreshRows();
    }

    private void refreshRows() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.bindMenu(mMenuCreator);
                row.setMenuOpen(row.position == mOpenPosition);
            }
        }
    }

    private MenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownRow = rowAt(mDownX, mDownY);
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwiping) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mDownRow != null && mDownRow.hasMenu() && Math.abs(dx) > mTouchSlop * 2
                        && Math.abs(dx) > Math.abs(dy) * 2) {
                    mSwiping = true;
                    // the row and its children get a cancel instead of a click or long press
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    mSwiping = false;
                    // Only the sign of the net horizontal move decides here: any leftward end
                    // opens the row and any rightward end closes it. The library instead weighs
                    // drag distance and fling before opening.
                    boolean open = ev.getX() < mDownX;
                    if (open) {
                        setOpenPosition(mDownRow.position);
                    } else if (mDownRow.position == mOpenPosition) {
                        setOpenPosition(-1);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** One list row: the adapter's own view, then the menu buttons (shown when the menu is open). */
    private class MenuRow extends LinearLayout {
        int position;
        View contentView;
        LinearLayout menuLayout;
        SwipeMenu menu;
        SwipeMenuCreator builtWith;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(HORIZONTAL);
            menuLayout.setVisibility(GONE);
            addView(menuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContentView(View content) {
            if (contentView != null) {
                removeView(contentView);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            contentView = content;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (content.getLayoutParams() != null) {
                height = content.getLayoutParams().height;
            }
            addView(content, 0, new LinearLayout.LayoutParams(0, height, 1f));
        }

        boolean hasMenu() {
            return menu != null && menu.getMenuItems().size() > 0;
        }

        void bindMenu(SwipeMenuCreator creator) {
            if (creator == builtWith) {
                return;
            }
            builtWith = creator;
            menuLayout.removeAllViews();
            menu = null;
            if (creator == null) {
                return;
            }
            menu = new SwipeMenu(getContext());
            creator.create(menu);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuLayout.addView(createButton(items.get(i), i));
            }
        }

        private Button createButton(SwipeMenuItem item, final int index) {
            Button button = new Button(getContext());
            button.setFocusable(false);
            button.setFocusableInTouchMode(false);
            button.setGravity(Gravity.CENTER);
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setPadding(0, 0, 0, 0);
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            if (item.getIcon() != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            }
            if (item.getTitle() != null) {
                button.setText(item.getTitle());
                button.setContentDescription(item.getTitle());
            }
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getTitleColor() != 0) {
                button.setTextColor(item.getTitleColor());
            }
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            button.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = false;
                    if (mOnMenuItemClickListener != null) {
                        keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                    if (!keepOpen) {
                        setOpenPosition(-1);
                    }
                }
            });
            return button;
        }

        void setMenuOpen(boolean open) {
            // Opening is just a visibility switch with no slide animation, even through
            // smoothOpenMenu. The library scrolls the row to reveal the menu.
            menuLayout.setVisibility(open && hasMenu() ? VISIBLE : GONE);
        }
    }

    /** Wraps the caller's adapter: same items, each view inside a MenuRow. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = mAdapter.getView(position, row.contentView, parent);
                if (content != row.contentView) {
                    row.setContentView(content);
                }
            } else {
                row = new MenuRow(parent.getContext());
                row.setContentView(mAdapter.getView(position, null, parent));
            }
            row.position = position;
            row.bindMenu(mMenuCreator);
            row.setMenuOpen(position == mOpenPosition);
            return row;
        }
    }
}
