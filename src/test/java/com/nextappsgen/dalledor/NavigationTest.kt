/*
 * Checks NavControllerLookup both ways. From a view inside the level screen, the walk reaches the
 * NavHostFragment's own controller, whose current destination is the level fragment. A view in no
 * hierarchy finds nothing, and the throwing variant throws.
 */
package com.nextappsgen.dalledor

import android.view.View
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.NavControllerLookup
import androidx.navigation.fragment.NavHostFragment
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @Test
    fun aLevelScreenViewFindsTheHostsController() {
        val activity = launchApp().get()
        val controller = NavControllerLookup.findNavController(activity.findViewById(R.id.bubble_image))
        assertSame((activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController, controller)
        assertEquals(R.id.dalleDorFragment, controller.currentDestination!!.id)
    }

    @Test
    fun aViewInNoHostHasNoControllerAndAClearedReferenceIsPassedOver() {
        val context = RuntimeEnvironment.getApplication()
        val view = View(context)
        assertNull(NavControllerLookup.findViewNavController(view))
        assertThrows(IllegalStateException::class.java) { NavControllerLookup.findNavController(view) }
        // A controller made directly from the context and attached to no host; it serves only as
        // the parent's tag value.
        val controller = NavController(context)
        val parent = FrameLayout(context).apply { setTag(R.id.nav_controller_view_tag, controller) }
        parent.addView(view)
        // A WeakReference built around null is cleared from the start, so its get gives null and
        // the lookup must go on to the parent's tag.
        view.setTag(R.id.nav_controller_view_tag, WeakReference<NavController>(null))
        assertSame(controller, NavControllerLookup.findViewNavController(view))
    }
}
