package Z1

/** Told which thumbnail of the photo strip was picked. */
interface LanguageSelectListener {
    fun onPageSelected(position: Int)
}
