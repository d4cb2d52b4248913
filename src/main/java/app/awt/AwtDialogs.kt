/*
 * Finds the parent window for AWT file dialogs and fails with IllegalArgumentException when that
 * window is not a Frame or Dialog.
 */
package app.awt

import filekit.core.ParentWindowFinder
import filekit.core.PlatformContext
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window

fun findParentWindow(context: PlatformContext?): Window? = ParentWindowFinder.find(context, "AWT file dialogs")?.also { window ->
    requireAwtWindowType(window::class.java)
}

fun requireAwtWindowType(type: Class<out Window>) {
    require(isAwtDialogParent(type)) { "AWT file dialogs require an AWT Frame or Dialog parent." }
}

/**
 * isAssignableFrom also accepts subclasses, so a JFrame or JDialog parent passes.
 */
fun isAwtDialogParent(type: Class<out Window>): Boolean = Frame::class.java.isAssignableFrom(type) || Dialog::class.java.isAssignableFrom(type)
