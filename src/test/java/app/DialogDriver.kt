package app

import kotlin.concurrent.thread

/**
 * Answers the dialog titled [title] as a person would: once it shows, points at it, then runs
 * each xdotool step a second after the one before, from a background thread.
 */
fun answerDialog(title: String, vararg steps: String) {
    thread(isDaemon = true) {
        xdotool("search", "--sync", "--onlyvisible", "--name", title, "mousemove", "--window", "%1", "200", "200")
        // Steps run without a window stack, so the keys go to the focus as a person's would.
        steps.forEach { xdotool("sleep", "1", *it.split(" ").toTypedArray()) }
    }
}

/**
 * Opens the location field, types [path] into it and presses Return.
 */
fun typePath(path: String) = arrayOf("key ctrl+l", "type --delay 40 $path", "key Return")

private fun xdotool(vararg args: String) = ProcessBuilder("xdotool", *args).inheritIO().start().waitFor()
