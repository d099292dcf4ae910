/*
 * UseCase lets each step of the screen be written as a suspending lambda. The view model builds
 * those steps over the repository and the preferences. In init it launches the two observing
 * continuations with itself in viewModelScope, so collection starts with the model and is
 * cancelled when the model is cleared.
 */
package com.nextappsgen.dalledor.presentation.dalleDor

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalledor.observers.ObserveDirectionStateContinuation
import app.dalledor.observers.ObservePermissionAdStateContinuation
import app.level.sensor.LevelRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import level.BubbleLevelUiState
import result.Result

/**
 * One step of the level screen's work, run with its parameters.
 */
fun interface UseCase<in P, out R> {
    suspend fun observe(params: P): R
}

/**
 * The level screen's state: the bubbles from the device's tilt, and whether ads may be personalised.
 */
class DalleDorViewModel(private val repository: LevelRepository, private val preferences: SharedPreferences) : ViewModel() {
    val dalleDorState = MutableLiveData<BubbleLevelUiState>()
    val permissionToLoadAd = MutableLiveData<Boolean>()

    val directionState = UseCase<Unit, Flow<Result<BubbleLevelUiState>>> { repository.getLevelState() }

    /** The stored consent to personalised ads, false while none is stored. */
    val permissionAdState = UseCase<Unit, Flow<Result<Boolean>>> {
        // The preference is read once per observe call and wrapped in a one-value flow, so a later
        // change is not seen until observe runs again; a new launch gets a new model and reads it
        // afresh.
        flowOf(Result.Success(preferences.getBoolean(PERSONALISED_ADS, false)))
    }

    val resumeState = UseCase<Unit, Unit> { repository.start() }
    val pauseState = UseCase<Unit, Unit> { repository.stop() }

    init {
        viewModelScope.launch { ObserveDirectionStateContinuation(this@DalleDorViewModel)() }
        viewModelScope.launch { ObservePermissionAdStateContinuation(this@DalleDorViewModel)() }
    }

    companion object {
        const val PERSONALISED_ADS = "personalised_ads"
    }
}
