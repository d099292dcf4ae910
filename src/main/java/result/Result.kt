/*
 * Error is a Result<Nothing>, which the out variance makes a subtype of every Result<T>.
 */
package result

/**
 * The outcome of a data operation: the data, or the error that kept it from being had.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Throwable) : Result<Nothing>()
}
