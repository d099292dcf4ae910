/*
 * One androidx Observer type serves three roles, picked by a kind fixed when it is built. The
 * activity constructor always sets kind 2, while the fragment constructor takes kind from its
 * caller. onChanged casts both target and the incoming value to the types that kind expects. The
 * observer must therefore be registered only on a source whose values match its kind, or the cast
 * throws ClassCastException.
 */
package app.dalledor.observers

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.material.textview.MaterialTextView
import com.nextappsgen.dalledor.R
import com.nextappsgen.dalledor.presentation.AppActivity
import com.nextappsgen.dalledor.presentation.dalleDor.DalleDorFragment
import level.BubbleLevelUiState
import theme.AppThemeState
import util.ThemeApplier

/**
 * Shared observer. Kind 0 positions the bubbles and texts from a [BubbleLevelUiState],
 * kind 1 loads the ad, any other kind applies an [AppThemeState] to the activity.
 */
class UiStateObserver : Observer<Any> {
    /**
     * Selects the branch in onChanged and never changes after construction.
     */
    @JvmField
    val kind: Int
    /**
     * Holds either a DalleDorFragment or an AppActivity, and is cast back according to kind.
     */
    @JvmField
    val target: Any

    /**
     * Activity observers always use kind 2, which falls into the theme branch.
     */
    constructor(activity: AppActivity) {
        kind = 2
        target = activity
    }

    /**
     * Callers pass 0 or 1 here; any other kind sends the fragment to the theme branch, which
     * expects an AppActivity target.
     */
    constructor(fragment: DalleDorFragment, kind: Int) {
        this.kind = kind
        target = fragment
    }

    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                val fragment = target as DalleDorFragment
                val state = value as BubbleLevelUiState
                // Each view's layout params are read, changed and then assigned back, because
                // reassigning layoutParams is what makes the view relayout with the new bias.
                val topParams = (fragment.findCachedViewById(R.id.bubble_top_image) as AppCompatImageView)
                    .layoutParams as ConstraintLayout.LayoutParams
                // The top bubble's horizontal bias sets its position along its constrained span: 0
                // puts it at the start edge, 0.5 centres it and 1 puts it at the end edge.
                topParams.horizontalBias = state.topBubbleBias
                (fragment.findCachedViewById(R.id.bubble_top_image) as AppCompatImageView).layoutParams = topParams
                val sideParams = (fragment.findCachedViewById(R.id.bubble_side_image) as AppCompatImageView)
                    .layoutParams as ConstraintLayout.LayoutParams
                // The side bubble's vertical bias works the same way: 0 puts it at the top and 1
                // at the bottom.
                sideParams.verticalBias = state.sideBubbleBias
                (fragment.findCachedViewById(R.id.bubble_side_image) as AppCompatImageView).layoutParams = sideParams
                val bubbleParams = (fragment.findCachedViewById(R.id.bubble_image) as AppCompatImageView)
                    .layoutParams as ConstraintLayout.LayoutParams
                // The central bubble takes both biases, so 0.5 and 0.5 centre it in both axes.
                bubbleParams.horizontalBias = state.bubbleHorizontalBias
                bubbleParams.verticalBias = state.bubbleVerticalBias
                (fragment.findCachedViewById(R.id.bubble_image) as AppCompatImageView).layoutParams = bubbleParams
                (fragment.findCachedViewById(R.id.x_display_text) as MaterialTextView).text = state.xDisplayText
                (fragment.findCachedViewById(R.id.y_display_text) as MaterialTextView).text = state.yDisplayText
            }
            1 -> {
                val fragment = target as DalleDorFragment
                val permitted = value as Boolean
                val builder = AdRequest.Builder()
                // When permitted is false, the ad still loads and only the extras bundle differs.
                if (!permitted) {
                    // Request non-personalized ads
                    val bundle = Bundle()
                    bundle.putString("npa", "1")
                    builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                }
                val request = builder.build()
                // A new request is built and loaded on every change, including repeated values.
                fragment.adView.loadAd(request)
            }
            else -> {
                // Passes the cast activity and theme state to ThemeApplier.
                ThemeApplier.apply(target as AppActivity, value as AppThemeState)
            }
        }
    }
}
