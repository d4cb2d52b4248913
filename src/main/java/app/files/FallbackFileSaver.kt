package app.files

import filekit.api.FilePicker
import filekit.core.FileDialogConfig
import filekit.dialogs.FileSaveOptions
import java.io.File
import kotlin.Lazy

/**
 * Composite [FilePicker] that delegates to [awtSaver] when AWT is available and to
 * [fallbackSaver] otherwise. Availability is checked once, on first use.
 *
 * @param awtSaver The implementation to use when AWT is available.
 * @param fallbackSaver The implementation to use when AWT is unavailable.
 * @param headlessSaver Stored, but not consulted by this class.
 * @param checkAwtAvailable Tells whether AWT is available.
 */
internal class FallbackFileSaver(
    private val awtSaver: FilePicker,
    private val fallbackSaver: FilePicker,
    private val headlessSaver: FilePicker,
    checkAwtAvailable: () -> Boolean,
) : FilePicker {
    /**
     * Synchronized lazy: checkAwtAvailable runs at most once even under concurrent first calls,
     * and its result is kept for this object's lifetime. If it throws, nothing is cached and the
     * next call retries.
     */
    private val awtAvailable: Lazy<Boolean> = lazy(checkAwtAvailable)

    private val isAwtAvailable: Boolean
        get() = awtAvailable.value

    override suspend fun pickFile(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? {
        // The check runs on the first pick, not at construction, so later changes in AWT
        // availability are never seen. Arguments, nulls included, pass through unchanged.
        return if (isAwtAvailable) {
            awtSaver.pickFile(extensions, targetFolder, config)
        } else {
            fallbackSaver.pickFile(extensions, targetFolder, config)
        }
    }

    override suspend fun pickFiles(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): List<File>? {
        return if (isAwtAvailable) {
            awtSaver.pickFiles(extensions, targetFolder, config)
        } else {
            fallbackSaver.pickFiles(extensions, targetFolder, config)
        }
    }

    override suspend fun pickFileNamed(
        suggestedName: String,
        title: String,
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? {
        return if (isAwtAvailable) {
            awtSaver.pickFileNamed(suggestedName, title, extensions, targetFolder, config)
        } else {
            fallbackSaver.pickFileNamed(suggestedName, title, extensions, targetFolder, config)
        }
    }
}
