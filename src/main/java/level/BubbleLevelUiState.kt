package level

/**
 * Bubble positions as ConstraintLayout biases (0 to 1, 0.5 centred) and the two angle labels.
 */
data class BubbleLevelUiState(
    val bubbleHorizontalBias: Float,
    val bubbleVerticalBias: Float,
    val topBubbleBias: Float,
    val sideBubbleBias: Float,
    val xDisplayText: String,
    val yDisplayText: String
)
