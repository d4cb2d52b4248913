/*
 * Checks the platform picker singleton and the os.name mapping; the first test expects the Linux
 * fallback chain, so it assumes a Linux host.
 */
package filekit.api

import app.files.FallbackFileSaver
import app.platform.PlatformDetector
import app.platform.PlatformKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class FilePickerTest {
    @Test
    fun `on Linux the picker is the portal with its fallbacks, built once`() {
        assertInstanceOf(FallbackFileSaver::class.java, FilePicker.picker)
        assertSame(FilePicker.picker, FilePicker.picker)
    }

    @Test
    fun `the platform comes from os name`() {
        // The real value is saved and restored afterwards, since os.name is global to the JVM and
        // detect reads it on each call.
        val linux = System.getProperty("os.name")
        val kinds = listOf("Mac OS X", "Windows 11", linux).map {
            System.setProperty("os.name", it)
            PlatformDetector.detect()
        }
        System.setProperty("os.name", linux)
        assertEquals(listOf(PlatformKind.MACOS, PlatformKind.WINDOWS, PlatformKind.LINUX), kinds)
    }
}
