package app.awt

import filekit.core.FileDialogConfig
import filekit.dialogs.FilePaths
import filekit.dialogs.FileSaveOptions
import java.awt.AWTError
import java.awt.Dialog
import java.awt.EventQueue
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.io.FilenameFilter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The AWT save dialog behind [filekit.api.FilePicker.pickFileNamed].
 */
internal object AwtNamedFilePicker {
    suspend fun pickFileNamed(
        suggestedName: String,
        title: String,
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? {
        val parent = findParentWindow(config.parent)
        return callSuspending {
            suspendCancellableCoroutine { cont ->
                val dialog =
                    when (parent) {
                        is Dialog -> FileDialog(parent, title, FileDialog.SAVE)
                        else -> FileDialog(parent as? Frame, title, FileDialog.SAVE)
                    }
                EventQueue.invokeLater {
                    try {
                        dialog.file = suggestedName
                        dialog.filenameFilter = FilenameFilter { _, name ->
                            extensions?.any { ext -> name.endsWith(ext) } ?: true
                        }
                        targetFolder?.also { dialog.directory = FilePaths.toPath(it) }
                        dialog.isVisible = true
                        // file is null after a cancel.
                        cont.resume(dialog.file?.let { File(dialog.directory, it) })
                    } catch (e: AWTError) {
                        cont.resumeWithException(e)
                    }
                }
                cont.invokeOnCancellation { dialog.dispose() }
            }
        }
    }
}
