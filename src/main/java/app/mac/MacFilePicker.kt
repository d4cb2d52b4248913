package app.mac

import app.awt.AwtFilePicker
import filekit.api.FilePicker

/**
 * On macOS, AWT's FileDialog is the system's own dialog.
 */
internal class MacFilePicker : FilePicker by AwtFilePicker()
