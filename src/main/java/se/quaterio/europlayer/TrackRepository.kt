/*
 * Loads the track list from a bundled JSON asset and turns each entry of its items array into a
 * Track.
 */
package se.quaterio.europlayer

import android.content.Context

import org.json.JSONObject

class TrackRepository(private val context: Context) {

    fun fetchTracks(): List<Track> {
        // use closes the reader even if reading throws.
        val jsonText = context.assets.open(TRACK_LIST_ASSET).bufferedReader().use { reader ->
            reader.readText()
        }
        val root = JSONObject(jsonText)
        val items = root.getJSONArray("items")
        // Keeps item order; a missing key makes getString throw JSONException.
        return (0 until items.length()).map { index ->
            val item = items.getJSONObject(index)
            // The folder name doubles as the album name.
            val folder = item.getString("folder")
            Track(
                title      = item.getString("title"),
                album      = folder,
                folder     = folder,
                url        = "asset:///${item.getString("path")}",
            )
        }
    }

    companion object {
        private const val TRACK_LIST_ASSET = "tracks.json"
    }
}
