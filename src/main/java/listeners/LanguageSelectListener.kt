package listeners

/** Told by LanguageAdapter when a row takes the mark (clicked) or loses it (dismissed). */
interface LanguageSelectListener {
    fun onItemClick(position: Int)
    fun onItemDismissed(position: Int)
}
