/*
 * Track-list rows: a folder header with its expansion state, or a track with an index.
 */
package se.quaterio.europlayer

sealed interface TrackListItem {
    data class FolderRow(
        val folderName: String,
        val isExpanded: Boolean,
    ) : TrackListItem

    data class SongRow(
        val originalIndex: Int,
        val track: Track,
    ) : TrackListItem
}
