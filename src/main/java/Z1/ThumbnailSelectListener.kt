package Z1

/** Told which thumbnail of the photo strip was picked. */
interface ThumbnailSelectListener {
    fun onPageSelected(position: Int)
}
