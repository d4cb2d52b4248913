/*
 * Picks files through the freedesktop FileChooser portal on the D-Bus session bus. pickFile and
 * pickFiles share openFile, which predicts the request object path, listens for its Response
 * signal, calls OpenFile and suspends until that signal arrives. isAvailable only probes the
 * portal's FileChooser version. Filter and Pattern are the structs of the filters option.
 */
package app.portal

import filekit.api.FilePicker
import filekit.core.FileDialogConfig
import filekit.dialogs.FilePaths
import filekit.dialogs.FileSaveOptions
import java.io.File
import java.net.URI
import kotlinx.coroutines.CompletableDeferred
import org.freedesktop.dbus.DBusPath
import org.freedesktop.dbus.Struct
import org.freedesktop.dbus.annotations.DBusInterfaceName
import org.freedesktop.dbus.annotations.Position
import org.freedesktop.dbus.connections.impl.DBusConnection
import org.freedesktop.dbus.connections.impl.DBusConnectionBuilder
import org.freedesktop.dbus.interfaces.DBusInterface
import org.freedesktop.dbus.interfaces.Properties
import org.freedesktop.dbus.messages.DBusSignal
import org.freedesktop.dbus.types.UInt32
import org.freedesktop.dbus.types.Variant

private const val PORTAL = "org.freedesktop.portal.Desktop"
private const val PORTAL_PATH = "/org/freedesktop/portal/desktop"

/**
 * Picks files through the desktop portal's FileChooser over the D-Bus session bus.
 */
internal class PortalFilePicker : FilePicker {
    // Connects on first use; a failed connection is tried again on the next.
    private val connection: DBusConnection by lazy { DBusConnectionBuilder.forSessionBus().build() }

    /**
     * Whether the session bus answers and the portal offers a FileChooser.
     */
    fun isAvailable(): Boolean =
        try {
            connection.getRemoteObject(PORTAL, PORTAL_PATH, Properties::class.java)
                .Get<UInt32>("org.freedesktop.portal.FileChooser", "version")
            true
        } catch (e: Exception) {
            // dbus-java raises runtime exceptions as well as DBusException here.
            false
        }

    override suspend fun pickFile(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): File? = openFile(config.title, false, extensions, targetFolder)?.firstOrNull()

    override suspend fun pickFiles(
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
        config: FileDialogConfig,
    ): List<File>? = openFile(config.title, true, extensions, targetFolder)

    /**
     * A response code of 0 maps the uris result to Files, and any other code, such as a cancel,
     * gives null; pickFile keeps only the first file.
     */
    private suspend fun openFile(
        title: String,
        multiple: Boolean,
        extensions: Set<String>?,
        targetFolder: FileSaveOptions?,
    ): List<File>? {
        // The portal names the request after the token, so the handler can listen before the call.
        val token = "filekit_${System.nanoTime()}"
        // The request path uses the unique bus name without its colon and with dots as
        // underscores, so :1.42 becomes 1_42.
        val sender = connection.uniqueName.removePrefix(":").replace('.', '_')
        val request = connection.getRemoteObject(PORTAL, "$PORTAL_PATH/request/$sender/$token", Request::class.java)
        // handle_token fixes the last path element of the request, and multiple lets the dialog
        // accept several files.
        val options = mutableMapOf<String, Variant<*>>("handle_token" to Variant(token), "multiple" to Variant(multiple))
        // Extensions {png, jpg} become one filter named "png, jpg" with globs *.png and *.jpg,
        // each of pattern type 0, sent under an explicit a(sa(us)) signature.
        extensions?.also { exts ->
            val filter = Filter(exts.joinToString(", "), exts.map { Pattern(UInt32(0), "*.$it") })
            options["filters"] = Variant(listOf(filter), "a(sa(us))")
        }
        // The portal takes current_folder as bytes ending in a NUL.
        targetFolder?.also { options["current_folder"] = Variant((FilePaths.toPath(it) + "\u0000").toByteArray()) }
        val response = CompletableDeferred<Request.Response>()
        // The handler is registered before OpenFile so an early Response is not lost, and use
        // removes it once the block ends.
        return connection.addSigHandler(Request.Response::class.java, request) { response.complete(it) }.use {
            // An empty parent window string means none, and the returned path is not needed
            // because it was predicted.
            connection.getRemoteObject(PORTAL, PORTAL_PATH, FileChooser::class.java).OpenFile("", title, options)
            try {
                response.await()
            } finally {
                // The deferred can only be incomplete here if the wait was cancelled; Close then
                // ends the still-open portal request.
                if (!response.isCompleted) request.Close()
            }
        }.takeIf { it.response.toInt() == 0 }
            ?.let { (it.results["uris"]?.value as List<*>).map { uri -> File(URI(uri as String)) } }
    }
}

@DBusInterfaceName("org.freedesktop.portal.FileChooser")
internal interface FileChooser : DBusInterface {
    fun OpenFile(parentWindow: String, title: String, options: Map<String, Variant<*>>): DBusPath
}

@DBusInterfaceName("org.freedesktop.portal.Request")
internal interface Request : DBusInterface {
    fun Close()

    /**
     * [response] is 0 when files were chosen, 1 or 2 when the dialog was cancelled.
     */
    class Response(
        path: String,
        val response: UInt32,
        val results: Map<String, Variant<*>>,
    ) : DBusSignal(path, response, results)
}

/**
 * Sent as the D-Bus struct (sa(us)): a display name and its patterns, in Position order.
 */
internal class Filter(
    @Position(0) val name: String,
    @Position(1) val patterns: List<Pattern>,
) : Struct()

internal class Pattern(
    @Position(0) val type: UInt32,
    @Position(1) val glob: String,
) : Struct()
