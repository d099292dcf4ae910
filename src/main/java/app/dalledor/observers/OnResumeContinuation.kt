/*
 * Calls observe with Unit on the view model's resumeState and discards any result.
 */
package app.dalledor.observers

import com.nextappsgen.dalledor.presentation.dalleDor.DalleDorViewModel

class OnResumeContinuation(private val model: DalleDorViewModel) {
    suspend operator fun invoke() {
        model.resumeState.observe(Unit)
    }

}
