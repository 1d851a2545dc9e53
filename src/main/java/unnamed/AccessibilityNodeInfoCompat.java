package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** The platform node info a delegate fills. */
public class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo nodeInfo;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
