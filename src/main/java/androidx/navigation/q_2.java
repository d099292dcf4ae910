package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

import com.nextappsgen.dalledor.R;

import java.lang.ref.WeakReference;

public final class q_2 {
    /**
     * Walks up the parent chain and returns the first controller tagged on a view; a cleared weak
     * reference is skipped. Returns null once a parent is not a View.
     */
    public static NavController b(View v) {
        View view = v;
        while (view != null) {
            Object tag = view.getTag(R.id.nav_controller_view_tag);
            // The tag holds the controller either directly or through a weak reference
            NavController navController = (NavController) (tag instanceof WeakReference ? ((WeakReference) tag).get() : tag instanceof NavController ? (NavController) tag : null);
            if (navController != null) {
                return navController;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * Same lookup as b, but throws instead of returning null.
     */
    public static NavController a(View view) {
        View view2 = view;
        NavController navController = b(view);
        if (navController != null) {
            return navController;
        }
        throw new IllegalStateException("View " + view2 + " does not have a NavController set");
    }
}
