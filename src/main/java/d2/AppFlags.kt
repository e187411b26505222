package d2

/** Switches of the app's screens. */
object AppFlags {
    /** While set, screens leave their window as the theme made it (no edge-to-edge setup). */
    @JvmField
    var windowSetupDisabled = false
}
