package models

/** One photo, video or song of a media list: a file path or a web URL, and whether a TV can show it. */
class MediaItem(val url: String, val isCastable: Boolean)
