/*
 * Runs the Linux picker against the real desktop portal and checks the fallback chain with stub
 * pickers. The first two tests go through FilePicker.picker, so they cover whatever chain it
 * builds, and they answer the portal dialog by its title with xdotool keystrokes.
 */
package app.portal

import app.answerDialog
import app.files.FallbackFileSaver
import app.headless.HeadlessFilePicker
import app.typePath
import filekit.api.FilePicker
import filekit.core.FileDialogConfig
import filekit.core.imageExtensions
import filekit.dialogs.FileSaveOptions
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.io.TempDir

@Timeout(120)
class PortalFilePickerTest {
    @Test
    fun `the platform picker picks files through the portal`(@TempDir dir: File) = runBlocking {
        val files = listOf("a.png", "b.png").map { File(dir, it).apply { createNewFile() } }
        // Fails early and plainly when no portal answers, instead of at the timeout.
        assertTrue(PortalFilePicker().isAvailable())
        answerDialog("Portal pick", *typePath("${dir.path}/"), "key ctrl+a", "key Return")
        // Both files are png, so the image filter keeps them selectable.
        val picked = FilePicker.picker.pickFiles(imageExtensions(), FileSaveOptions(dir), FileDialogConfig("Portal pick"))
        assertEquals(files, picked?.sorted())
    }

    @Test
    fun `a cancelled portal dialog gives null`() = runBlocking {
        answerDialog("Portal cancel", "key Escape")
        assertNull(FilePicker.picker.pickFile(null, null, FileDialogConfig("Portal cancel")))
    }

    @Test
    fun `the fallback asks its check once and uses the second picker when it says false`() = runBlocking {
        val chosen = File("second")
        val second = object : FilePicker {
            override suspend fun pickFile(extensions: Set<String>?, targetFolder: FileSaveOptions?, config: FileDialogConfig) = chosen

            override suspend fun pickFiles(extensions: Set<String>?, targetFolder: FileSaveOptions?, config: FileDialogConfig) = null
        }
        var checks = 0
        // The first picker is headless and the check says false, so the second one answers. checks
        // counts calls across both picks, which shows that the check's answer is kept after the
        // first pick.
        val picker = FallbackFileSaver(HeadlessFilePicker(), second, HeadlessFilePicker()) { checks++; false }
        repeat(2) { assertSame(chosen, picker.pickFile(null, null, FileDialogConfig("Fallback"))) }
        assertEquals(1, checks)
    }
}
