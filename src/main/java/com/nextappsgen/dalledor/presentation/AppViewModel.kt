/*
 * Collects the store's state flow in viewModelScope for the model's whole life and copies each
 * success into LiveData; any other result is dropped, so the last theme stays.
 */
package com.nextappsgen.dalledor.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.level.calibration.CalibrationStore
import kotlinx.coroutines.launch
import result.Result
import theme.AppThemeState

/**
 * The activity's theme: the stored state, then each one saved through [store].
 */
class AppViewModel(val store: CalibrationStore) : ViewModel() {
    val themeState = MutableLiveData<AppThemeState>()

    init {
        viewModelScope.launch {
            store.stateFlow.collect { if (it is Result.Success) themeState.value = it.data }
        }
    }
}
