package unnamed;

import android.view.accessibility.AccessibilityNodeProvider;

/** The platform node provider a delegate hands out for a view's virtual children. */
public class AccessibilityNodeProviderCompat {
    public final AccessibilityNodeProvider provider;

    public AccessibilityNodeProviderCompat(AccessibilityNodeProvider provider) {
        this.provider = provider;
    }
}
