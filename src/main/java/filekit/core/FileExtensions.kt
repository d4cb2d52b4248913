package filekit.core

import filekit.dialogs.FileSaveOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Entries are lowercase with no leading dot.
 */
private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "bmp")
private val VIDEO_EXTENSIONS = setOf("mp4", "mov", "avi", "mkv", "webm")

fun imageExtensions(): Set<String> = IMAGE_EXTENSIONS

fun videoExtensions(): Set<String> = VIDEO_EXTENSIONS

/**
 * Emits [BatchResult.Empty] for a null or empty list. Otherwise emits [BatchResult.Started],
 * one [BatchResult.Progress] per growing prefix of [items], then [BatchResult.Completed].
 */
fun filesInBatches(
    items: List<FileSaveOptions>?,
): Flow<BatchResult<List<FileSaveOptions>>> =
    channelFlow {
        // A null list and an empty list both emit only Empty, with no Started or Completed.
        if (items.isNullOrEmpty()) {
            send(BatchResult.Empty)
            return@channelFlow
        }

        val total = items.size
        send(BatchResult.Started(total))

        // Each Progress holds a prefix of index + 1 items, so three items give prefixes of sizes
        // 1, 2 and 3.
        items.forEachIndexed { index, _ ->
            send(BatchResult.Progress(items.subList(0, index + 1), total))
        }

        send(BatchResult.Completed(items))
    }
