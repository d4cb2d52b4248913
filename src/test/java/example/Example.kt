/*
 * Runs each picker call once by hand against the platform picker and prints every result, using
 * image filters and a start folder taken from the first argument or the home directory.
 */
package example

import filekit.api.FilePicker
import filekit.core.FileDialogConfig
import filekit.core.PlatformContext
import filekit.core.filesInBatches
import filekit.core.imageExtensions
import filekit.dialogs.FileSaveOptions
import java.awt.Frame
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>) {
    val folder = FileSaveOptions(File(args.firstOrNull() ?: System.getProperty("user.home")))
    val config = FileDialogConfig("Pick images", PlatformContext(Frame()))
    // FilePicker.picker is built once per JVM, so all three calls share one picker.
    val picker = FilePicker.picker
    runBlocking {
        println("pickFile: " + picker.pickFile(imageExtensions(), folder, config))
        val files = picker.pickFiles(imageExtensions(), folder, config)
        println("pickFiles: $files")
        println("pickFileNamed: " + picker.pickFileNamed("picture.png", "Save as", imageExtensions(), folder, config))
        // A null list from a cancelled pickFiles makes filesInBatches emit only Empty.
        filesInBatches(files?.map { FileSaveOptions(it) }).collect { println(it) }
    }
    // The frame and the bus connection keep the JVM alive.
    exitProcess(0)
}
