/*
 * Checks that in a headless JVM the two AWT pickers fail with their own exception types,
 * PickerUnavailableException for pickFiles and FileSaverException for pickFileNamed, and that each
 * keeps the HeadlessException as its cause.
 */
package app.awt

import filekit.core.FileDialogConfig
import filekit.core.FileSaverException
import filekit.core.PickerUnavailableException
import java.awt.HeadlessException
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HeadlessTest {
    /**
     * The property has to be set before AWT first reads it, hence the constructor rather than a
     * test body.
     */
    init {
        // Surefire gives this class a JVM of its own, so AWT starts headless here.
        System.setProperty("java.awt.headless", "true")
    }

    private val config = FileDialogConfig("No display")

    @Test
    fun `without a display the pickers fail and keep the AWT cause`() {
        val pick = assertThrows<PickerUnavailableException> { runBlocking { AwtFilePicker().pickFiles(null, null, config) } }
        assertInstanceOf(HeadlessException::class.java, pick.cause)
        val named = assertThrows<FileSaverException> { runBlocking { AwtFilePicker().pickFileNamed("a", "b", null, null, config) } }
        assertInstanceOf(HeadlessException::class.java, named.cause)
    }
}
