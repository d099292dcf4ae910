/*
 * Checks the ad request the level screen builds. With no consent stored, its AdMob extras carry
 * npa as "1"; once the preference is true, there are no AdMob extras at all. Each loadedExtras
 * call launches a new activity, so the second call reads the stored consent.
 */
package com.nextappsgen.dalledor

import android.preference.PreferenceManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdView
import com.nextappsgen.dalledor.presentation.dalleDor.DalleDorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdTest {
    private fun loadedExtras() = launchApp().get().findViewById<AdView>(R.id.ad_view)!!.request!!
        .getNetworkExtrasBundle(AdMobAdapter::class.java)

    @Test
    fun adRequestIsNonPersonalisedUnlessPermitted() {
        assertEquals("1", loadedExtras()!!.getString("npa"))
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(DalleDorViewModel.PERSONALISED_ADS, true).commit()
        assertNull(loadedExtras())
    }
}
