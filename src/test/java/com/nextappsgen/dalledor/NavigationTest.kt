package com.nextappsgen.dalledor

import android.view.View
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.q_2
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
        val controller = q_2.a(activity.findViewById(R.id.bubble_image))
        assertSame((activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController, controller)
        assertEquals(R.id.dalleDorFragment, controller.currentDestination!!.id)
    }

    @Test
    fun aViewInNoHostHasNoControllerAndAClearedReferenceIsPassedOver() {
        val context = RuntimeEnvironment.getApplication()
        val view = View(context)
        assertNull(q_2.b(view))
        assertThrows(IllegalStateException::class.java) { q_2.a(view) }
        val controller = NavController(context)
        val parent = FrameLayout(context).apply { setTag(R.id.nav_controller_view_tag, controller) }
        parent.addView(view)
        view.setTag(R.id.nav_controller_view_tag, WeakReference<NavController>(null))
        assertSame(controller, q_2.b(view))
    }
}
