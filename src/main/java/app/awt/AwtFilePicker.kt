/*
 * Shows an AWT load dialog for one or many files and hands the chosen files back to a suspended
 * coroutine. pickFile and pickFiles both go through showDialog. showDialog builds the dialog with
 * fileDialog, shows it on the event dispatch thread, and resumes the caller with the selection, or
 * with null when nothing was chosen. runPickerGuarded turns AWT display failures into
 * PickerUnavailableException.
 */
package app.awt

import filekit.api.FilePicker
import filekit.core.FileDialogConfig
import filekit.dialogs.FilePaths
import filekit.dialogs.FileSaveOptions
import java.awt.AWTError
import java.awt.Dialog
import java.awt.EventQueue
import java.awt.FileDialog
import java.awt.Frame
import java.awt.Window
import java.io.File
import java.io.FilenameFilter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AwtFilePicker : FilePicker {
    override suspend fun pickFile(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? = showDialog(config.title, false, targetFolder, extensions, findParentWindow(config.parent))
        ?.firstOrNull()

    override suspend fun pickFiles(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): List<File>? = showDialog(config.title, true, targetFolder, extensions, findParentWindow(config.parent))

    private suspend fun showDialog(
        title: String,
        multipleMode: Boolean,
        directory: FileSaveOptions?,
        extensions: Set<String>?,
        parent: Window?,
    ) = runPickerGuarded {
        suspendCancellableCoroutine<List<File>?> { cont ->
            val dialog = fileDialog(parent, title, FileDialog.LOAD, extensions, directory)
            EventQueue.invokeLater {
                try {
                    dialog.isMultipleMode = multipleMode
                    // Showing a modal FileDialog blocks until the user closes it, so the selection
                    // can be read on the next lines.
                    dialog.isVisible = true
                    // When getFiles is empty, the single getFile name is joined to getDirectory. A
                    // null name makes the whole result null.
                    val files =
                        dialog.files
                            .takeIf { it.isNotEmpty() }
                            ?.toList()
                            ?: dialog.file?.let { listOf(File(dialog.directory, it)) }
                    cont.resume(files)
                } catch (e: AWTError) {
                    cont.resumeWithException(e)
                }
            }
            // Cancelling the coroutine disposes the dialog, which closes it if it is still
            // showing.
            cont.invokeOnCancellation { dialog.dispose() }
        }
    }
}

/**
 * A [FileDialog] owned by [parent], which AWT takes only as a Frame or a Dialog, showing the names
 * that end in one of [extensions] and opening in [directory].
 */
internal fun fileDialog(
    parent: Window?,
    title: String,
    mode: Int,
    extensions: Set<String>?,
    directory: FileSaveOptions?,
): FileDialog =
    when (parent) {
        is Dialog -> FileDialog(parent, title, mode)
        else -> FileDialog(parent as? Frame, title, mode)
    }.apply {
        // No extension set accepts every file
        filenameFilter = FilenameFilter { _, name ->
            extensions?.any { ext -> name.endsWith(ext) } ?: true
        }
        directory?.also { this.directory = FilePaths.toPath(it) }
    }
