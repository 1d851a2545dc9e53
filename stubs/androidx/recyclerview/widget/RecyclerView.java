// Stand-in for androidx RecyclerView (not served here), as far as the project reaches it: a
// ViewGroup whose layout manager stacks the children as a vertical list, scrolls it a page at a
// time and adds the list's accessibility data. isComputingLayout() is true while it lays out.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import unnamed.AccessibilityNodeInfoCompat;

public class RecyclerView extends ViewGroup {
    private LayoutManager mLayout;
    private int mLayoutOrScrollCounter;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public boolean isComputingLayout() {
        return mLayoutOrScrollCounter > 0;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        mLayoutOrScrollCounter++;
        try {
            // Unlike the real RecyclerView, which binds views from an adapter, this stub only
            // stacks the children already added, full width at their measured heights.
            mLayout.onLayoutChildren();
        } finally {
            mLayoutOrScrollCounter--;
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        int count = getChildCount();
        return count == 0 ? getHeight() : Math.max(getHeight(), getChildAt(count - 1).getBottom());
    }

    public static class LayoutManager {
        RecyclerView mRecyclerView;

        public void onLayoutChildren() {
            int top = 0;
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                child.layout(0, top, mRecyclerView.getWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }

        public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
            if (mRecyclerView.canScrollVertically(-1)) {
                info.nodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
                info.nodeInfo.setScrollable(true);
            }
            if (mRecyclerView.canScrollVertically(1)) {
                info.nodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
                info.nodeInfo.setScrollable(true);
            }
            // The row count is the child count here, where the real layout manager counts adapter
            // items.
            info.nodeInfo.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(mRecyclerView.getChildCount(), 1, false));
        }

        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            event.setScrollable(mRecyclerView.canScrollVertically(-1) || mRecyclerView.canScrollVertically(1));
            event.setItemCount(mRecyclerView.getChildCount());
        }

        public boolean performAccessibilityAction(int action, Bundle args) {
            int page = mRecyclerView.getHeight();
            int dy = action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD ? page : action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ? -page : 0;
            int max = mRecyclerView.computeVerticalScrollRange() - page;
            int y = Math.max(0, Math.min(max, mRecyclerView.getScrollY() + dy));
            if (y == mRecyclerView.getScrollY()) {
                return false;
            }
            // Jumps a full view height with View.scrollTo, where the real class smooth-scrolls the
            // height less vertical padding.
            mRecyclerView.scrollTo(0, y);
            return true;
        }

        public void onInitializeAccessibilityNodeInfoForItem(View host, AccessibilityNodeInfoCompat info) {
            int row = mRecyclerView.indexOfChild(host);
            info.nodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(row, 1, 0, 1, false));
        }

        public boolean performAccessibilityActionForItem(View host, int action, Bundle args) {
            return false;
        }
    }
}
