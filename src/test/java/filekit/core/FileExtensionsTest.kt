/*
 * Checks the fixed extension sets and the sequence of steps that filesInBatches emits.
 */
package filekit.core

import filekit.dialogs.FileSaveOptions
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FileExtensionsTest {
    @Test
    fun `the extension sets hold lowercase extensions without a dot`() {
        assertEquals(setOf("png", "jpg", "jpeg", "gif", "bmp"), imageExtensions())
        assertEquals(setOf("mp4", "mov", "avi", "mkv", "webm"), videoExtensions())
    }

    @Test
    fun `filesInBatches reports a start, each growing prefix and the end`() = runBlocking {
        val items = listOf("a", "b", "c").map { FileSaveOptions(File(it)) }
        // A null input gives only Empty, with no Started or Completed.
        assertEquals(listOf(BatchResult.Empty), filesInBatches(null).toList())
        // Three items give Started(3), then Progress with the first 1, 2 and 3 items, each
        // carrying the total 3, then Completed with all three.
        assertEquals(
            listOf(
                BatchResult.Started(3),
                BatchResult.Progress(items.take(1), 3),
                BatchResult.Progress(items.take(2), 3),
                BatchResult.Progress(items, 3),
                BatchResult.Completed(items),
            ),
            filesInBatches(items).toList(),
        )
    }
}
