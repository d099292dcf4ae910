/*
 * Finds the NavController that governs a view by climbing from the view through its parents and
 * reading the controller tag on each one. The tag may hold the controller itself or a weak
 * reference to it. findNavController runs the same walk but turns a miss into an
 * IllegalStateException, so callers choose between a nullable result and a failing one.
 */
package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

import com.nextappsgen.dalledor.R;

import java.lang.ref.WeakReference;

public final class NavControllerLookup {
    /**
     * Walks up the parent chain and returns the first controller tagged on a view; a cleared weak
     * reference is skipped. Returns null once a parent is not a View.
     */
    public static NavController findViewNavController(View view) {
        while (view != null) {
            Object tag = view.getTag(R.id.nav_controller_view_tag);
            // The tag holds the controller either directly or through a weak reference
            NavController navController = (NavController) (tag instanceof WeakReference ? ((WeakReference) tag).get() : tag instanceof NavController ? tag : null);
            // A cleared reference, or a tag of any other type, comes out null here, so the walk
            // moves on to the parent instead of stopping.
            if (navController != null) {
                return navController;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * Same lookup as findViewNavController, but throws instead of returning null.
     */
    public static NavController findNavController(View view) {
        NavController navController = findViewNavController(view);
        if (navController != null) {
            return navController;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
