/*
 * Collects the view model's direction state flow and writes each successful BubbleLevelUiState
 * into dalleDorState; invoke suspends for as long as that collection runs.
 */
package app.dalledor.observers

import com.nextappsgen.dalledor.presentation.dalleDor.DalleDorViewModel
import kotlinx.coroutines.flow.FlowCollector
import result.Result
import level.BubbleLevelUiState

class ObserveDirectionStateContinuation(private val model: DalleDorViewModel) {

    class DirectionStateCollector(private val model: DalleDorViewModel) :
        FlowCollector<Result<BubbleLevelUiState>> {
        override suspend fun emit(value: Result<BubbleLevelUiState>) {
            // Non-success results are dropped, so dalleDorState keeps its last good value.
            if (value is Result.Success) {
                model.dalleDorState.value = value.data
            }
        }
    }

    suspend operator fun invoke() {
        model.directionState.observe(Unit).collect(DirectionStateCollector(model))
    }

}
