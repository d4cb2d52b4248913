package filekit.core

import java.awt.Window

/**
 * What a file dialog shows: its [title], and the window that owns it, if any.
 */
class FileDialogConfig(
    val title: String,
    val parent: PlatformContext? = null,
)

/**
 * Carries the caller's [window] to the dialogs that it should own.
 */
class PlatformContext(
    val window: Window,
)

internal object ParentWindowFinder {
    /**
     * The window of [context], or null when there is none. [purpose] names the caller's dialogs.
     */
    fun find(context: PlatformContext?, purpose: String): Window? = context?.window
}
