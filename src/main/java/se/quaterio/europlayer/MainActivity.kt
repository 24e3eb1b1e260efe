/*
 * Runs the player's single screen: a background load fills tracks, showRows turns them into folder
 * and song rows for the adapter, and a row tap or a transport button goes through playTrack, which
 * sets currentIndex and hands one media item to an audio-only ExoPlayer. When a track ends, the
 * player listener picks the next index from the repeat, shuffle and album shuffle flags. BassBoost
 * and, once RECORD_AUDIO is granted, a Visualizer attach to the player's audio session, and the
 * Visualizer's FFT captures feed the bars view. A Choreographer callback, posted in onResume and
 * removed in onPause, refreshes the bars, seek bar and time label on each frame.
 */
package se.quaterio.europlayer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.media.audiofx.BassBoost
import android.media.audiofx.Visualizer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Choreographer
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.recyclerview.widget.LinearLayoutManager
import se.quaterio.europlayer.databinding.ActivityMainBinding
import kotlin.concurrent.thread

class MainActivity : Activity() {
    companion object {
        /**
         * Request code that onRequestPermissionsResult matches before it starts the visualizer.
         */
        private const val RECORD_AUDIO_REQUEST = 1
        /**
         * BassBoost strengths run from 0 to 1000, so this is the top of the range; the effect
         * stays off until the bass button enables it.
         */
        private const val BASS_STRENGTH: Short = 1000
        // Visualizer's usual largest capture, which AudioBarsView's bands are worked out for.
        private const val FFT_CAPTURE_SIZE = 1024
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var player: ExoPlayer
    private lateinit var bassBoost: BassBoost
    /**
     * Null until RECORD_AUDIO is granted, because startVisualizer only runs then; onDestroy
     * releases it only if it exists.
     */
    private var visualizer: Visualizer? = null
    /**
     * Row clicks are routed to playTrack and toggleFolder.
     */
    private val adapter = TrackAdapter(onTrackClick = ::playTrack, onFolderClick = ::toggleFolder)
    private var tracks: List<Track> = emptyList()
    /**
     * Folder names the user has collapsed, keyed by name, so they stay collapsed across a rescan
     * and while the search text changes.
     */
    private val closedFolders = mutableSetOf<String>()
    // An index into tracks, as TrackAdapter's originalIndex; -1 until a track is chosen.
    private var currentIndex = -1
    /**
     * When a track ends, repeat wins over both shuffles; the next button ignores repeat and always
     * calls nextIndex.
     */
    private var repeat = false
    private var shuffle = false
    private var albumShuffle = false

    /**
     * Re-posts itself at the end of every frame, so it runs once per frame from onResume until
     * onPause removes it.
     */
    private val frameTick = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            binding.audioBars.step(player.isPlaying)
            // duration is C.TIME_UNSET, a negative value, until the track is prepared.
            val duration = player.duration.coerceAtLeast(0L)
            val position = player.currentPosition
            // Max and progress are both in milliseconds; setting progress here reaches the seek
            // listener with fromUser false, so it does not seek.
            binding.progressSeek.max = duration.toInt()
            binding.progressSeek.progress = position.toInt()
            binding.timeLabel.text = "${formatTime(position)} / ${formatTime(duration)}"
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.trackList.layoutManager = LinearLayoutManager(this)
        binding.trackList.adapter = adapter

        // Audio alone: a player of music needs none of the video, text or metadata renderers.
        player = ExoPlayer.Builder(this) { handler, _, audioListener, _, _ ->
            arrayOf(MediaCodecAudioRenderer(this, MediaCodecSelector.DEFAULT, handler, audioListener))
        }.build()
        player.addListener(object : Player.Listener {
            // Fires for both play and pause, whether from the buttons or from playTrack's play(),
            // so the icon and the keep-alive service follow every change.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) =
                showPlaying(playWhenReady)

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Repeat replays the track by loading the same item again through playTrack.
                if (playbackState == Player.STATE_ENDED) playTrack(if (repeat) currentIndex else nextIndex())
            }
        })
        // Attached to the player's audio session, so it shapes only this player's output; 0 is the
        // normal priority.
        bassBoost = BassBoost(0, player.audioSessionId).apply { setStrength(BASS_STRENGTH) }

        binding.rescanBtn.setOnClickListener { loadTracks() }
        binding.clearBtn.setOnClickListener { binding.searchInput.text.clear() }
        // Every edit, including clearBtn's clear, rebuilds the rows with the new query.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = showRows()
        })
        binding.playPauseBtn.setOnClickListener {
            when {
                // Once a track has been chosen, the button only flips playWhenReady, and the
                // listener above then updates the icon.
                currentIndex >= 0 -> player.playWhenReady = !player.playWhenReady
                // With nothing chosen yet it starts the first track; with an empty list it does
                // nothing.
                tracks.isNotEmpty() -> playTrack(0)
            }
        }
        binding.nextBtn.setOnClickListener { if (tracks.isNotEmpty()) playTrack(nextIndex()) }
        binding.prevBtn.setOnClickListener {
            // Previous wraps: from the first track, or before any track is chosen (-1), it goes to
            // the last; with 5 tracks, index 0 goes to 4.
            if (tracks.isNotEmpty()) playTrack(if (currentIndex <= 0) tracks.lastIndex else currentIndex - 1)
        }
        binding.repeatBtn.setOnClickListener { repeat = !repeat; showToggles() }
        binding.shuffleBtn.setOnClickListener { shuffle = !shuffle; showToggles() }
        binding.albumShuffleBtn.setOnClickListener { albumShuffle = !albumShuffle; showToggles() }
        binding.bassBtn.setOnClickListener {
            // The effect's own enabled flag is the only bass state, and showToggles reads it back.
            bassBoost.enabled = !bassBoost.enabled
            showToggles()
        }
        // Only user drags seek; the frame tick's progress updates also reach this listener, but
        // with fromUser false.
        binding.progressSeek.setOnSeekBarChangeListener(onSeek { progress, fromUser ->
            if (fromUser) player.seekTo(progress.toLong())
        })
        binding.volumeSeek.setOnSeekBarChangeListener(onSeek { progress, _ -> setVolume(progress) })
        // Applies the seek bar's starting value, so the player volume, the label and the bars
        // agree before the first change.
        setVolume(binding.volumeSeek.progress)
        showToggles()

        // The Visualizer needs RECORD_AUDIO; without it a request is made and startVisualizer
        // waits for onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startVisualizer()
        } else {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_AUDIO_REQUEST)
        }
        // Loading starts last, after every listener is in place.
        loadTracks()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // firstOrNull treats an empty result, as from a cancelled request, as a denial.
        if (requestCode == RECORD_AUDIO_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startVisualizer()
        }
    }

    override fun onResume() {
        super.onResume()
        Choreographer.getInstance().postFrameCallback(frameTick)
    }

    override fun onPause() {
        Choreographer.getInstance().removeFrameCallback(frameTick)
        super.onPause()
    }

    override fun onDestroy() {
        // Pausing first sends ACTION_STOP, so the keep-alive service does not outlive the player.
        player.pause()
        // Both effects hang on the player's audio session, so they are released before the player.
        visualizer?.release()
        bassBoost.release()
        player.release()
        super.onDestroy()
    }

    /**
     * Shows the spinner and hides any old error, then reads the list on a worker thread;
     * runCatching turns a failure into a failed Result, which goes back to the UI thread like a
     * success.
     */
    private fun loadTracks() {
        binding.loadingBar.visibility = View.VISIBLE
        binding.errorText.visibility = View.GONE
        val repository = TrackRepository(this)
        thread {
            val result = runCatching { repository.fetchTracks() }
            runOnUiThread { showTracks(result) }
        }
    }

    private fun showTracks(result: Result<List<Track>>) {
        // On failure the list becomes empty, so the count reads 0 tracks and no track can be
        // played; on success the error stays hidden because loadTracks hid it.
        tracks = result.getOrDefault(emptyList())
        binding.loadingBar.visibility = View.GONE
        binding.trackCount.text = "${tracks.size} tracks"
        result.exceptionOrNull()?.let {
            binding.errorText.text = "Could not load tracks: ${it.message}"
            binding.errorText.visibility = View.VISIBLE
        }
        showRows()
    }

    /** Folder rows in the order of tracks.json, each followed by its matching songs while open. */
    private fun showRows() {
        val query = binding.searchInput.text.toString().trim()
        val rows = mutableListOf<TrackListItem>()
        // withIndex keeps each track's position in tracks for its song row, the index playTrack
        // takes. An empty query matches every track, and matching ignores case. groupBy keeps
        // folders in order of first appearance and gathers all of a folder's songs under one row,
        // and a folder with no matching song gets no row.
        tracks.withIndex()
            .filter { (_, track) -> listOf(track.title, track.album, track.folder).any { it.contains(query, ignoreCase = true) } }
            .groupBy { it.value.folder }
            .forEach { (folder, songs) ->
                val isExpanded = folder !in closedFolders
                rows += TrackListItem.FolderRow(folder, isExpanded)
                // A closed folder still shows its own row, so it can be opened again.
                if (isExpanded) songs.mapTo(rows) { TrackListItem.SongRow(it.index, it.value) }
            }
        adapter.submitRows(rows)
    }

    private fun toggleFolder(folder: String) {
        // remove returns false when the folder was open, and it is then added, so each tap flips
        // the folder.
        if (!closedFolders.remove(folder)) closedFolders += folder
        showRows()
    }

    private fun playTrack(index: Int) {
        // index must lie within tracks.
        val track = tracks[index]
        currentIndex = index
        // Replaces whatever was loaded with a single item; the player holds no queue, so nextIndex
        // chooses what plays after this.
        player.setMediaItem(MediaItem.fromUri(track.url))
        player.prepare()
        player.play()
        binding.nowPlaying.text = track.title
        binding.albumLabel.text = track.album
        adapter.setPlayingIndex(index)
    }

    /** In list order, wrapping; shuffle picks another track, album shuffle another of the folder. */
    private fun nextIndex(): Int {
        // Before any track is chosen (-1) the folder is null.
        val folder = tracks.getOrNull(currentIndex)?.folder
        // Candidates leave out the current track, and with album shuffle they are limited to the
        // same folder.
        val others = tracks.indices.filter { it != currentIndex && (!albumShuffle || tracks[it].folder == folder) }
        // With 5 tracks and no shuffle, index 4 gives (4 + 1) % 5 = 0 and -1 gives 0; with a
        // shuffle but no candidate, as for a lone track or a folder of one, it falls back to list
        // order.
        return if ((shuffle || albumShuffle) && others.isNotEmpty()) others.random() else (currentIndex + 1) % tracks.size
    }

    private fun showPlaying(playing: Boolean) {
        binding.playPauseBtn.setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
        val intent = Intent(this, PlaybackKeepAliveService::class.java)
        if (playing) {
            // Playing starts the keep-alive service as a foreground service with ACTION_START;
            // pausing sends ACTION_STOP through a plain start.
            startForegroundService(intent.setAction(PlaybackKeepAliveService.ACTION_START))
        } else {
            startService(intent.setAction(PlaybackKeepAliveService.ACTION_STOP))
        }
    }

    private fun showToggles() {
        showToggle(binding.repeatBtn, repeat)
        showToggle(binding.shuffleBtn, shuffle)
        showToggle(binding.albumShuffleBtn, albumShuffle)
        // Bass is read from the effect rather than from a field of its own.
        showToggle(binding.bassBtn, bassBoost.enabled)
        // MULTIPLY tints the icon with either the accent or the muted colour.
        binding.albumShuffleIcon.setColorFilter(
            getColor(if (albumShuffle) R.color.accent_purple else R.color.text_muted), PorterDuff.Mode.MULTIPLY
        )
        showLabel(binding.albumShuffleLabel, "Album shuffle", albumShuffle)
        showLabel(binding.bassBtn, "Bass", bassBoost.enabled)
    }

    private fun showToggle(button: View, on: Boolean) =
        button.setBackgroundColor(getColor(if (on) R.color.active_card else R.color.inactive_card))

    private fun showLabel(label: TextView, name: String, on: Boolean) {
        label.text = if (on) "$name on" else "$name off"
        label.setTextColor(getColor(if (on) R.color.text_primary else R.color.text_muted))
    }

    private fun setVolume(percent: Int) {
        // The seek bar's 0 to 100 becomes 0 to 1; 40 gives 0.4, which serves both as the player
        // volume and as the bars' scale.
        val volume = percent / 100f
        player.volume = volume
        binding.volumeLabel.text = "$percent%"
        binding.audioBars.setVolumeScale(volume)
    }

    private fun startVisualizer() {
        // Created on the player's session, so it captures this player's output.
        visualizer = Visualizer(player.audioSessionId).apply {
            // The capture size can only be set while the Visualizer is disabled, so enabling comes
            // last.
            captureSize = FFT_CAPTURE_SIZE
            setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                override fun onWaveFormDataCapture(visualizer: Visualizer, waveform: ByteArray, samplingRate: Int) {}
                override fun onFftDataCapture(visualizer: Visualizer, fft: ByteArray, samplingRate: Int) =
                    binding.audioBars.updateFromFft(fft, samplingRate)
            }, Visualizer.getMaxCaptureRate(), false, true)
            enabled = true
        }
    }

    /**
     * Adapts one lambda to SeekBar's three-method listener, ignoring the start and stop of
     * touches.
     */
    private fun onSeek(changed: (progress: Int, fromUser: Boolean) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = changed(progress, fromUser)
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Minutes do not wrap at an hour: 125000 ms gives 2 and 125 % 60 = 5, so 2:05, and 3723000 ms
     * gives 62:03.
     */
    private fun formatTime(ms: Long) = "%d:%02d".format(ms / 60000, ms / 1000 % 60)
}
