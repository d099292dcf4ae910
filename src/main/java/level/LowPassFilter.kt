/*
 * Every stage starts at initialValue, so early outputs lean toward it. For example, with alpha
 * 0.5, order 2, start 0 and input 8, stage one moves to 4, stage two to 2, and 2 is returned.
 */
package level

/**
 * Exponential smoothing of one sensor axis, [order] first-order stages in a row, each moving
 * [alpha] of the way from its value to its input.
 */
class LowPassFilter(private val alpha: Float, initialValue: Float, order: Int) {
    private val stages = FloatArray(order) { initialValue }

    fun filter(value: Float): Float {
        var input = value
        for (i in stages.indices) {
            stages[i] += alpha * (input - stages[i])
            input = stages[i]
        }
        return input
    }
}
