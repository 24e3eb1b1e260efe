/*
 * Shows a flat RecyclerView list of folder headers and song rows, and each row's type picks its
 * layout and holder. Song rows are keyed by originalIndex, not by position: clicks pass that index
 * to onTrackClick, and the playing highlight compares against it. The caller replaces the whole
 * list through submitRows and moves the highlight through setPlayingIndex.
 */
package se.quaterio.europlayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TrackAdapter(
    private val onTrackClick: (Int) -> Unit,
    private val onFolderClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_FOLDER = 1
        private const val VIEW_TYPE_TRACK = 2
    }

    private var rows: List<TrackListItem> = emptyList()
    /**
     * A value of -1 means no track is playing. The field holds an originalIndex, not an adapter
     * position.
     */
    private var playingIndex: Int = -1

    fun submitRows(newRows: List<TrackListItem>) {
        rows = newRows
        // Every visible row rebinds, with no diffing.
        notifyDataSetChanged()
    }

    fun setPlayingIndex(index: Int) {
        // Both positions are found before playingIndex changes, so the old row and the new row
        // each rebind. An index with no row gives -1 and is skipped.
        val oldPos = rows.indexOfFirst { it is TrackListItem.SongRow && it.originalIndex == playingIndex }
        val newPos = rows.indexOfFirst { it is TrackListItem.SongRow && it.originalIndex == index }
        playingIndex = index
        if (oldPos >= 0) notifyItemChanged(oldPos)
        if (newPos >= 0) notifyItemChanged(newPos)
    }

    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is TrackListItem.FolderRow -> VIEW_TYPE_FOLDER
        is TrackListItem.SongRow -> VIEW_TYPE_TRACK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_FOLDER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_folder, parent, false)
            FolderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_track, parent, false)
            TrackViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is TrackListItem.FolderRow -> {
                (holder as FolderViewHolder).bind(row)
                // Listeners are set on every bind so that a recycled view reports the row it now
                // shows.
                holder.itemView.setOnClickListener { onFolderClick(row.folderName) }
            }
            is TrackListItem.SongRow -> {
                (holder as TrackViewHolder).bind(
                    row = row,
                    isPlaying = row.originalIndex == playingIndex
                )
                holder.itemView.setOnClickListener { onTrackClick(row.originalIndex) }
            }
        }
    }

    override fun getItemCount(): Int = rows.size

    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val folderName: TextView = view.findViewById(R.id.folderName)

        fun bind(row: TrackListItem.FolderRow) {
            // The marker shows the folder state, for example "[-] name" when it is expanded.
            val marker = if (row.isExpanded) "[-]" else "[+]"
            folderName.text = "$marker ${row.folderName}"
        }
    }

    class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rowRoot: LinearLayout = view.findViewById(R.id.rowRoot)
        private val title: TextView = view.findViewById(R.id.title)
        private val album: TextView = view.findViewById(R.id.album)

        fun bind(row: TrackListItem.SongRow, isPlaying: Boolean) {
            title.text = row.track.title
            album.text = row.track.album
            // The background is set in both states so that a recycled view drops any earlier
            // highlight.
            rowRoot.setBackgroundResource(
                if (isPlaying) R.drawable.bg_track_row_selected else R.drawable.bg_track_row
            )
        }
    }
}
