/*
 * Immutable value for a track's title, album, folder and URL.
 */
package se.quaterio.europlayer

data class Track(
    val title: String,
    val album: String,
    val folder: String,
    val url: String
)
