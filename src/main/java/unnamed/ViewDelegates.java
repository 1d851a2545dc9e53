package unnamed;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public final class ViewDelegates {
    private ViewDelegates() {
    }

    /** The delegate the view has now; before API 29 the platform only keeps it in a field. */
    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            return view.getAccessibilityDelegate();
        }
        try {
            Field field = View.class.getDeclaredField("mAccessibilityDelegate");
            field.setAccessible(true);
            return (View.AccessibilityDelegate) field.get(view);
        } catch (Exception e) {
            return null;
        }
    }
}
