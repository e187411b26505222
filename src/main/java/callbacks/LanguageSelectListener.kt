package callbacks

/** Told which thumbnail of a media list was picked. */
interface LanguageSelectListener {
    fun positionChanged(position: Int)

    fun onItemLongClick(position: Int)
}
