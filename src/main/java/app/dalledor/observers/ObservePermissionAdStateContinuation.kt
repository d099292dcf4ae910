/*
 * Collects the permission-ad flow and stores each successful Boolean in permissionToLoadAd; invoke
 * suspends for as long as that collection runs.
 */
package app.dalledor.observers

import com.nextappsgen.dalledor.presentation.dalleDor.DalleDorViewModel
import kotlinx.coroutines.flow.FlowCollector
import result.Result

class ObservePermissionAdStateContinuation(private val model: DalleDorViewModel) {

    class PermissionAdStateCollector(private val model: DalleDorViewModel) :
        FlowCollector<Result<Boolean>> {
        override suspend fun emit(value: Result<Boolean>) {
            // Other results are ignored, leaving permissionToLoadAd at its previous value.
            if (value is Result.Success) {
                model.permissionToLoadAd.value = value.data
            }
        }
    }

    suspend operator fun invoke() {
        model.permissionAdState.observe(Unit).collect(PermissionAdStateCollector(model))
    }

}
