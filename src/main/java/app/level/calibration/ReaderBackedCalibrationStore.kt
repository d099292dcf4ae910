/*
 * Adapts a CalibrationReader to the store that the theme view model collects; because every
 * emission becomes a success, this store never yields Result.Error.
 */
package app.level.calibration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.Result
import theme.AppThemeState

/**
 * Wraps each state the reader emits in [Result.Success]; save hands on to the reader's update.
 */
class ReaderBackedCalibrationStore(private val reader: CalibrationReader) : CalibrationStore {
    override fun getStateFlow(): Flow<Result<AppThemeState>> = reader.calibrationFlow.map { Result.Success(it) }

    override suspend fun save(appThemeState: AppThemeState) = reader.update(appThemeState)
}
