/*
 * Stands in for a display-less JVM: both picks throw PickerUnavailableException, so callers get an
 * error rather than a null that would read as a cancelled dialog.
 */
package app.headless

import filekit.api.FilePicker
import filekit.core.FileDialogConfig
import filekit.core.PickerUnavailableException
import filekit.dialogs.FileSaveOptions
import java.io.File

/**
 * The picker for a JVM with no display, where no dialog can show.
 */
internal class HeadlessFilePicker : FilePicker {
    override suspend fun pickFile(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? = unavailable()

    override suspend fun pickFiles(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): List<File>? = unavailable()

    /**
     * Returning Nothing lets one helper serve as the body of both overrides.
     */
    private fun unavailable(): Nothing = throw PickerUnavailableException("No file picker is available without a display.")
}
