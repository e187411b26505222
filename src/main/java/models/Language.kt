package models

/** A language of the Languages screen: its flag drawable, display name and code ("fr"). */
class Language(val flag: Int, val name: String, val code: String) {
    /** Marked in the list: the saved language, then the tapped one. */
    var selected = false
}
