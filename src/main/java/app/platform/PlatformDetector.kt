package app.platform

internal enum class PlatformKind {
    MACOS,
    WINDOWS,
    LINUX,
}

internal object PlatformDetector {
    /**
     * Reads `os.name`: anything that is neither macOS nor Windows counts as Linux.
     */
    fun detect(): PlatformKind {
        val name = System.getProperty("os.name")
        return when {
            name.startsWith("Mac") -> PlatformKind.MACOS
            name.startsWith("Windows") -> PlatformKind.WINDOWS
            else -> PlatformKind.LINUX
        }
    }
}
