package filekit.core

/**
 * No file picker can be shown here, for instance in a headless JVM.
 */
class PickerUnavailableException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)

/**
 * The named file dialog failed, for instance in a headless JVM.
 */
class FileSaverException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
