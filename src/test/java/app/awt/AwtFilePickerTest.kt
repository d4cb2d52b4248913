/*
 * Drives real AWT file dialogs end to end. Each test starts answerDialog, which waits for the
 * window with the given title and sends keys through xdotool, then calls AwtFilePicker in
 * runBlocking and checks the returned files. The tests need a display and xdotool. The last test
 * checks which windows may own a dialog without showing one.
 */
package app.awt

import app.answerDialog
import app.typePath
import filekit.core.FileDialogConfig
import filekit.core.PlatformContext
import filekit.core.imageExtensions
import filekit.dialogs.FileSaveOptions
import java.awt.Dialog
import java.awt.Frame
import java.io.File
import javax.swing.JWindow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

/**
 * Bounds each test if a dialog is never answered.
 */
@Timeout(120)
class AwtFilePickerTest {
    @TempDir
    lateinit var dir: File

    private val frame = Frame()

    private fun file(name: String) = File(dir, name).apply { createNewFile() }

    @Test
    fun `pickFile returns the chosen file with its full path`() = runBlocking {
        val photo = file("photo.png")
        // Types the file's absolute path into the location field and confirms it, which chooses
        // that file.
        answerDialog("Pick one", *typePath(photo.path))
        val config = FileDialogConfig("Pick one", PlatformContext(frame))
        assertEquals(photo, AwtFilePicker().pickFile(imageExtensions(), FileSaveOptions(dir), config))
    }

    @Test
    fun `pickFiles returns every chosen file`() = runBlocking {
        val files = listOf(file("a.png"), file("b.png"))
        // The list takes the focus from the location field only when clicked.
        answerDialog("Pick many", *typePath("${dir.path}/"), "mousemove 300 135 click 1", "key ctrl+a", "key Return")
        val config = FileDialogConfig("Pick many", PlatformContext(object : Dialog(frame) {}))
        // sorted() keeps the check independent of the order in which the dialog returns files.
        assertEquals(files, AwtFilePicker().pickFiles(null, FileSaveOptions(dir), config)?.sorted())
    }

    @Test
    fun `a cancelled dialog gives null`() = runBlocking {
        answerDialog("Cancel me", "key Escape")
        // No owner and no filter; Escape closes the dialog without a choice.
        assertNull(AwtFilePicker().pickFile(null, null, FileDialogConfig("Cancel me")))
    }

    @Test
    fun `pickFileNamed offers the suggested name in the target folder`() = runBlocking {
        answerDialog("Save named", "key Return")
        // The dialog shows the title argument of pickFileNamed, not the config's, so the driver
        // looks for "Save named"; Return accepts the suggested name.
        val config = FileDialogConfig("Ignored", PlatformContext(frame))
        val picked = AwtFilePicker().pickFileNamed("report.png", "Save named", null, FileSaveOptions(dir), config)
        assertEquals(File(dir, "report.png"), picked)
    }

    @Test
    fun `a Frame or a Dialog subclass may own the dialogs, another window may not`() {
        val dialog = object : Dialog(frame) {}
        assertSame(frame, findParentWindow(PlatformContext(frame)))
        assertSame(dialog, findParentWindow(PlatformContext(dialog)))
        // A JWindow is neither a Frame nor a Dialog and is rejected with IllegalArgumentException,
        // while a null context gives no owner.
        assertThrows<IllegalArgumentException> { findParentWindow(PlatformContext(JWindow())) }
        assertNull(findParentWindow(null))
    }
}
