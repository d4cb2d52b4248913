/*
 * Runs a picker block and rethrows HeadlessException or AWTError as PickerUnavailableException,
 * passing the original exception along, so callers handle a single failure type.
 */
package app.awt

import filekit.core.PickerUnavailableException
import java.awt.AWTError
import java.awt.HeadlessException

internal suspend fun <T> runPickerGuarded(block: suspend () -> T): T =
    try {
        block()
    } catch (e: HeadlessException) {
        throw PickerUnavailableException("The AWT file picker is unavailable in a headless environment.", e)
    } catch (e: AWTError) {
        throw PickerUnavailableException("The AWT file picker could not connect to the display environment.", e)
    }
