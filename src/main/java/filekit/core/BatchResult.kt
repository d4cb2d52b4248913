/*
 * Steps reported by filesInBatches: Empty for no input, then Started with the total, a Progress
 * per prefix, and finally Completed.
 */
package filekit.core

/**
 * One step of [filesInBatches].
 */
sealed interface BatchResult<out T> {
    data object Empty : BatchResult<Nothing>

    data class Started(val total: Int) : BatchResult<Nothing>

    data class Progress<T>(val items: T, val total: Int) : BatchResult<T>

    data class Completed<T>(val items: T) : BatchResult<T>
}
