package app.windows

import app.awt.AwtFilePicker
import filekit.api.FilePicker

/**
 * On Windows, AWT's FileDialog is the system's own dialog.
 */
internal class WindowsFilePicker : FilePicker by AwtFilePicker()
