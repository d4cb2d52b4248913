/*
 * Shows an AWT save dialog that proposes a file name and suspends the caller until the dialog
 * closes. The owner window is resolved first. Inside runSaverGuarded, showing the dialog is posted
 * to the AWT event queue, which resumes with the chosen directory and name as a File, or with
 * null. The dialog is disposed if the coroutine is cancelled.
 */
package app.awt

import filekit.core.FileDialogConfig
import filekit.dialogs.FileSaveOptions
import java.awt.AWTError
import java.awt.EventQueue
import java.awt.FileDialog
import java.io.File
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
        return runSaverGuarded {
            suspendCancellableCoroutine { cont ->
                val dialog = fileDialog(parent, title, FileDialog.SAVE, extensions, targetFolder)
                EventQueue.invokeLater {
                    try {
                        dialog.file = suggestedName
                        // The save dialog is modal, so this call blocks until it is closed, and
                        // only then does dialog.file hold the answer.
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
