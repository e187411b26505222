package callbacks

/** Told which thumbnail of a media list was picked. */
interface ThumbnailClickListener {
    fun positionChanged(position: Int)

    fun onItemLongClick(position: Int)
}
