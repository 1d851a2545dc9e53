/*
 * Runs RecyclerViewAccessibilityDelegate on a real RecyclerView: node info and events report the
 * collection, scroll actions go through the layout manager, and the item delegate asks a view's
 * saved original delegate before the layout manager. The layout manager logs every call it gets,
 * but it also makes accessibility requests inside onLayoutChildren. An empty log after layout
 * therefore shows that requests made during layout are kept from it. Without a layout manager,
 * none of this happens.
 */
package unnamed;

import static android.view.accessibility.AccessibilityNodeInfo.*;
import static org.junit.Assert.*;
import android.os.Bundle;
import android.view.*;
import android.view.accessibility.*;
import androidx.recyclerview.widget.RecyclerView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAccessibilityDelegateTest {
    private final List<String> log = new ArrayList<>();
    private final RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
    private final RecyclerViewAccessibilityDelegate d = new RecyclerViewAccessibilityDelegate(rv);
    /**
     * performAccessibilityActionForItem logs the action and then always returns false, so an item
     * action succeeds only if the original delegate handles it.
     */
    private final RecyclerView.LayoutManager lm = new RecyclerView.LayoutManager() {
        public void onLayoutChildren() {
            super.onLayoutChildren();
            rv.createAccessibilityNodeInfo();
            rv.performAccessibilityAction(ACTION_SCROLL_FORWARD, null);
            rv.getChildAt(0).createAccessibilityNodeInfo();
        }

        public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
            // Logged before super, so true shows the delegate had already filled in the defaults
            // before asking the layout manager.
            log.add("lm after " + info.nodeInfo.isEnabled());
            super.onInitializeAccessibilityNodeInfo(info);
        }

        public boolean performAccessibilityActionForItem(View host, int action, Bundle args) {
            return log.add("lm " + action) && false;
        }
    };

    @Test
    public void defaultsComeFirstAndTheLayoutManagerIsAskedOnlyWhenPresentAndNotMidLayout() {
        rv.setAccessibilityDelegate(d.bridge);
        for (int i = 0; i < 3; i++) {
            View item = new View(rv.getContext());
            item.setMinimumHeight(100);
            item.setAccessibilityDelegate(d.mItemDelegate.bridge);
            rv.addView(item);
        }
        rv.setLayoutManager(lm);
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(rv, new ViewGroup.LayoutParams(100, 100));
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        rv.measure(exactly100, exactly100);
        rv.layout(0, 0, 100, 100);
        // The layout pass made its accessibility requests, but none of them reached the layout
        // manager.
        assertEquals(0, log.size());
        AccessibilityNodeInfo info = rv.createAccessibilityNodeInfo();
        assertEquals(Arrays.asList("lm after true"), log);
        assertEquals(3, info.getCollectionInfo().getRowCount());
        assertTrue(info.getActionList().contains(AccessibilityAction.ACTION_SCROLL_FORWARD));
        assertTrue(rv.performAccessibilityAction(ACTION_SCROLL_FORWARD, null));
        assertEquals(100, rv.getScrollY());
        AccessibilityEvent event = AccessibilityEvent.obtain();
        rv.onInitializeAccessibilityEvent(event);
        assertEquals(3, event.getItemCount());

        log.clear();
        View first = rv.getChildAt(0), item = rv.getChildAt(1);
        item.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                log.add("original after row " + info.getCollectionItemInfo().getRowIndex());
            }

            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return log.add("original " + action) && action == ACTION_CLICK;
            }
        });
        RecyclerViewAccessibilityDelegate.ItemDelegate items = d.mItemDelegate;
        // Saving item's own delegate makes the item bridge call it first. That delegate sees row 1
        // already set in the collection item info.
        items.saveOriginalDelegate(item);
        item.setAccessibilityDelegate(items.bridge);
        item.createAccessibilityNodeInfo();
        assertTrue(item.performAccessibilityAction(ACTION_CLICK, null));
        assertFalse(item.performAccessibilityAction(ACTION_LONG_CLICK, null));
        // Click (16) is handled by the original delegate and goes no further. Long click (32) is
        // refused by it, falls through to the layout manager and is refused again.
        assertEquals(Arrays.asList("original after row 1", "original 16", "original 32", "lm 32"), log);
        // first's delegate is the item bridge itself, so it is not kept as an original.
        items.saveOriginalDelegate(first);
        assertFalse(items.mOriginalItemDelegates.containsKey(first));

        rv.setLayoutManager(null);
        log.clear();
        // Without a layout manager there is no collection or item info, no action succeeds, and
        // nothing is logged.
        assertNull(rv.createAccessibilityNodeInfo().getCollectionInfo());
        assertNull(item.createAccessibilityNodeInfo().getCollectionItemInfo());
        assertFalse(rv.performAccessibilityAction(ACTION_SCROLL_BACKWARD, null) || item.performAccessibilityAction(ACTION_LONG_CLICK, null));
        assertEquals(0, log.size());
    }
}
