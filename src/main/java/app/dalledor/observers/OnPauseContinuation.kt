/*
 * Calls observe with Unit on the view model's pauseState and discards any result.
 */
package app.dalledor.observers

import com.nextappsgen.dalledor.presentation.dalleDor.DalleDorViewModel

class OnPauseContinuation(private val model: DalleDorViewModel) {
    suspend operator fun invoke() {
        model.pauseState.observe(Unit)
    }

}
