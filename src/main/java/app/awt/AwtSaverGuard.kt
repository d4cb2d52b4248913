/*
 * Runs a suspending save call and rethrows AWT headless or display failures as FileSaverException,
 * keeping the original error as cause; results and other exceptions pass through unchanged.
 */
package app.awt

import filekit.core.FileSaverException
import java.awt.AWTError
import java.awt.HeadlessException

/**
 * Runs [function] and turns AWT failures into [FileSaverException].
 */
internal suspend fun <T> runSaverGuarded(function: suspend () -> T): T {
    return try {
        function()
    } catch (error: HeadlessException) {
        throw FileSaverException(
            message = "The AWT file saver is unavailable in a headless environment.",
            cause = error,
        )
    } catch (error: AWTError) {
        // AWTError is an Error, so only this explicit catch converts it.
        throw FileSaverException(
            message = "The AWT file saver could not connect to the display environment.",
            cause = error,
        )
    }
}
