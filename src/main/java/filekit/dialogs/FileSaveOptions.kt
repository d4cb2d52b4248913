package filekit.dialogs

import java.io.File

/**
 * A place in the file system, such as the folder a dialog opens in.
 */
data class FileSaveOptions(
    val file: File,
)

internal object FilePaths {
    fun toPath(options: FileSaveOptions): String = options.file.absolutePath
}
