/*
 * Wires the level screen. A lazily built view model feeds its two LiveData fields to
 * UiStateObserver instances told apart by their second argument, and resume and pause hand the
 * model to their continuations in its scope. Views come from a cache that onDestroyView empties,
 * so a recreated view is never served the old one's children.
 */
package com.nextappsgen.dalledor.presentation.dalleDor

import android.hardware.SensorManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.dalledor.observers.OnPauseContinuation
import app.dalledor.observers.OnResumeContinuation
import app.dalledor.observers.UiStateObserver
import app.level.sensor.SensorLevelSource
import app.level.sensor.SourceBackedLevelRepository
import com.google.android.gms.ads.AdView
import com.nextappsgen.dalledor.R
import com.nextappsgen.dalledor.presentation.ViewModelFactory
import kotlinx.coroutines.launch

/**
 * The level screen: the bubbles and angle labels, and the ad view.
 */
class DalleDorFragment : Fragment(R.layout.fragment_dalle_dor) {
    private val viewCache = HashMap<Int, View>()
    /**
     * Built on first use in onViewCreated. Only the application context is captured, so the view
     * model, which outlives a configuration change, keeps no reference to the activity.
     */
    private val model by lazy {
        val context = requireContext().applicationContext
        ViewModelProvider(this, ViewModelFactory {
            val source = SensorLevelSource(context.getSystemService(SensorManager::class.java))
            DalleDorViewModel(SourceBackedLevelRepository(source), PreferenceManager.getDefaultSharedPreferences(context))
        }).get(DalleDorViewModel::class.java)
    }

    val adView: AdView
        get() = findCachedViewById(R.id.ad_view) as AdView

    /** The view with this id in the fragment's view, found once per view. */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model.dalleDorState.observe(viewLifecycleOwner, UiStateObserver(this, 0))
        model.permissionToLoadAd.observe(viewLifecycleOwner, UiStateObserver(this, 1))
    }

    override fun onResume() {
        super.onResume()
        model.viewModelScope.launch { OnResumeContinuation(model)() }
    }

    override fun onPause() {
        super.onPause()
        model.viewModelScope.launch { OnPauseContinuation(model)() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
