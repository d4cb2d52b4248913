package filekit.api

import app.awt.AwtFilePicker
import app.awt.AwtNamedFilePicker
import app.files.FallbackFileSaver
import app.headless.HeadlessFilePicker
import app.mac.MacFilePicker
import app.platform.PlatformDetector
import app.platform.PlatformKind
import app.portal.PortalFilePicker
import app.windows.WindowsFilePicker
import filekit.core.FileDialogConfig
import filekit.dialogs.FileSaveOptions
import java.io.File

/**
 * Implementations that do not override pickFileNamed show the AWT named dialog, whatever the
 * platform.
 */
public interface FilePicker {
    companion object Members {
        /**
         * Platform detection and picker construction run once, on first access. Later reads reuse
         * the same instance.
         */
        private val platformPicker: FilePicker by lazy { createPicker() }

        private fun createPicker(): FilePicker {
            // The when is an expression without else, so a new PlatformKind entry will not compile
            // until it is handled here.
            return when (PlatformDetector.detect()) {
                PlatformKind.MACOS -> MacFilePicker()
                PlatformKind.WINDOWS -> WindowsFilePicker()
                PlatformKind.LINUX -> {
                    // The same portal instance is both the first picker and the availability
                    // check, so the fallback asks the picker it would use.
                    val portal = PortalFilePicker()
                    // Portal first, then AWT and headless pickers as fallbacks
                    FallbackFileSaver(portal, AwtFilePicker(), HeadlessFilePicker(), portal::isAvailable)
                }
            }
        }

        /**
         * Platform picker instance appropriate for the current target.
         */
        val picker: FilePicker
            get() = platformPicker
    }

    /**
     * Opens a system file picker.
     *
     * @param extensions Optional allow-list for supported extensions.
     * @param targetFolder Optional initial folder as a [filekit.dialogs.FileSaveOptions] location.
     * @param config File dialog options.
     * @return Selected [File] or null when the user cancels.
     */
    public suspend fun pickFile(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File?

    /**
     * Opens a multi-file picker.
     */
    public suspend fun pickFiles(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): List<File>?

    /**
     * Picks a file through [AwtNamedFilePicker].
     */
    public suspend fun pickFileNamed(
        suggestedName: String,
        title: String,
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? =
        AwtNamedFilePicker.pickFileNamed(
            suggestedName,
            title,
            extensions,
            targetFolder,
            config,
        )
}
