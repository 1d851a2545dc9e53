/*
 * Supplies accessibility behaviour for a RecyclerView and, through the nested ItemDelegate, for
 * each of its item views. The outer delegate lets the default delegate fill events, node info and
 * actions first, then lets the layout manager add to them. The item delegate does the same per
 * child. It forwards instead to any delegate an item view had before, as recorded by
 * saveOriginalDelegate. Each layout-manager call is skipped while the RecyclerView is computing
 * layout or has no layout manager.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerViewAccessibilityDelegate extends ViewAccessibilityDelegate {
    public final RecyclerView mRecyclerView;
    public final ItemDelegate mItemDelegate;

    public static class ItemDelegate extends ViewAccessibilityDelegate {
        public final RecyclerViewAccessibilityDelegate mRecyclerViewDelegate;
        /**
         * Keys are held weakly, so an entry disappears once its item view is no longer referenced.
         * A view with no entry falls back to the default delegate.
         */
        public Map<View, ViewAccessibilityDelegate> mOriginalItemDelegates = new WeakHashMap<>();

        public ItemDelegate(RecyclerViewAccessibilityDelegate recyclerViewDelegate) {
            super(DEFAULT_DELEGATE);
            this.mRecyclerViewDelegate = recyclerViewDelegate;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            // While layout is being computed, or when no layout manager exists, the layout manager
            // is not consulted and only the default delegate fills the node info.
            if (this.mRecyclerViewDelegate.isComputingLayout() || this.mRecyclerViewDelegate.mRecyclerView.getLayoutManager() == null) {
                delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                return;
            }
            // The layout manager writes its item data into the node info first. Then either the
            // original delegate or the default one fills the rest of the same object.
            this.mRecyclerViewDelegate.mRecyclerView.getLayoutManager().onInitializeAccessibilityNodeInfoForItem(host, info);
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                original.onInitializeAccessibilityNodeInfo(host, info);
            } else {
                delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
            }
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                original.onInitializeAccessibilityEvent(host, event);
            } else {
                delegate.onInitializeAccessibilityEvent(host, event);
            }
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                original.onPopulateAccessibilityEvent(host, event);
            } else {
                delegate.onPopulateAccessibilityEvent(host, event);
            }
        }

        @Override
        public void onSendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                original.onSendAccessibilityEventUnchecked(host, event);
            } else {
                // The fallback goes to the platform delegate, whose method has the name without
                // the "on" prefix.
                delegate.sendAccessibilityEventUnchecked(host, event);
            }
        }

        public void saveOriginalDelegate(View host) {
            // The host's current platform delegate is read. A wrapper is unwrapped to the
            // ViewAccessibilityDelegate inside it, and any other platform delegate gets a new
            // wrapper.
            View.AccessibilityDelegate original = ViewDelegates.getAccessibilityDelegate(host);
            ViewAccessibilityDelegate delegate = null;
            if (original != null) {
                if (original instanceof ViewAccessibilityDelegate.AccessibilityDelegateWrapper) {
                    delegate = ((ViewAccessibilityDelegate.AccessibilityDelegateWrapper) original).wrapped;
                } else {
                    delegate = new ViewAccessibilityDelegate(original);
                }
            }
            // Storing this item delegate as its own original is refused, because every forwarding
            // method would then call back into itself without end. When nothing is found, any
            // earlier entry for the host stays as it was.
            if (delegate != null && delegate != this) {
                this.mOriginalItemDelegates.put(host, delegate);
            }
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (this.mRecyclerViewDelegate.isComputingLayout() || this.mRecyclerViewDelegate.mRecyclerView.getLayoutManager() == null) {
                return super.performAccessibilityAction(host, action, args);
            }
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                // The original delegate, or else the default one, gets the action first. Only when
                // it returns false is the action offered to the layout manager. For example, a
                // custom handler that returns true ends the call there.
                if (original.performAccessibilityAction(host, action, args)) {
                    return true;
                }
            } else if (super.performAccessibilityAction(host, action, args)) {
                return true;
            }
            return this.mRecyclerViewDelegate.mRecyclerView.getLayoutManager().performAccessibilityActionForItem(host, action, args);
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                original.sendAccessibilityEvent(host, eventType);
            } else {
                delegate.sendAccessibilityEvent(host, eventType);
            }
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                return original.dispatchPopulateAccessibilityEvent(host, event);
            }
            return delegate.dispatchPopulateAccessibilityEvent(host, event);
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                return original.onRequestSendAccessibilityEvent(host, child, event);
            }
            return delegate.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
            ViewAccessibilityDelegate original = this.mOriginalItemDelegates.get(host);
            if (original != null) {
                return original.getAccessibilityNodeProvider(host);
            }
            // Without an original delegate, the provider comes from the superclass.
            return super.getAccessibilityNodeProvider(host);
        }
    }

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        super(DEFAULT_DELEGATE);
        this.mRecyclerView = recyclerView;
        // One ItemDelegate serves every item of this RecyclerView. Per-view state is kept only in
        // its map.
        this.mItemDelegate = new ItemDelegate(this);
    }

    public boolean isComputingLayout() {
        return this.mRecyclerView.isComputingLayout();
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
        // The layout manager adds to the event only when the host itself is a RecyclerView and
        // layout is not running. It uses the host's layout manager, not the one from
        // mRecyclerView.
        if ((host instanceof RecyclerView) && !isComputingLayout()) {
            RecyclerView rv = (RecyclerView) host;
            if (rv.getLayoutManager() != null) {
                rv.getLayoutManager().onInitializeAccessibilityEvent(event);
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The superclass handles the action first. The layout manager is asked only if that
        // returns false and layout is idle with a manager present; otherwise the result is false.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        if (isComputingLayout() || this.mRecyclerView.getLayoutManager() == null) {
            return false;
        }
        return this.mRecyclerView.getLayoutManager().performAccessibilityAction(action, args);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Default node info is always filled, and the layout manager then extends it when
        // available.
        delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        if (isComputingLayout() || this.mRecyclerView.getLayoutManager() == null) {
            return;
        }
        this.mRecyclerView.getLayoutManager().onInitializeAccessibilityNodeInfo(info);
    }
}
