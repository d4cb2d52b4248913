package app.files

import filekit.api.FilePicker
import filekit.core.FileDialogConfig
import filekit.dialogs.FileSaveOptions
import java.io.File

/**
 * Composite [FilePicker] that delegates to [primarySaver] when it is available and to
 * [fallbackSaver] otherwise. Availability is checked once, on first use.
 *
 * @param primarySaver The implementation to use when it is available.
 * @param fallbackSaver The implementation to use when the primary one is unavailable.
 * @param headlessSaver Stored, but not consulted by this class.
 * @param checkPrimaryAvailable Tells whether the primary saver is available.
 */
internal class FallbackFileSaver(
    private val primarySaver: FilePicker,
    private val fallbackSaver: FilePicker,
    private val headlessSaver: FilePicker,
    checkPrimaryAvailable: () -> Boolean,
) : FilePicker {
    /**
     * Synchronized lazy: checkPrimaryAvailable runs at most once even under concurrent first calls,
     * and its result is kept for this object's lifetime. If it throws, nothing is cached and the
     * next call retries.
     */
    private val isPrimaryAvailable: Boolean by lazy(checkPrimaryAvailable)

    override suspend fun pickFile(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? {
        // The check runs on the first pick, not at construction, so later changes in the primary
        // saver's availability are never seen. Arguments, nulls included, pass through unchanged.
        return if (isPrimaryAvailable) {
            primarySaver.pickFile(extensions, targetFolder, config)
        } else {
            fallbackSaver.pickFile(extensions, targetFolder, config)
        }
    }

    override suspend fun pickFiles(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): List<File>? {
        return if (isPrimaryAvailable) {
            primarySaver.pickFiles(extensions, targetFolder, config)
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
        return if (isPrimaryAvailable) {
            primarySaver.pickFileNamed(suggestedName, title, extensions, targetFolder, config)
        } else {
            fallbackSaver.pickFileNamed(suggestedName, title, extensions, targetFolder, config)
        }
    }
}
