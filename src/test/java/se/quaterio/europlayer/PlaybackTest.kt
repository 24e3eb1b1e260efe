/*
 * Plays the bundled songs through MainActivity's rows and buttons and checks what the screen and
 * the private player show. JUnit makes a new instance for each test, so each test launches its own
 * activity, with a fresh player and every toggle off. waitUntil lets the player's threads run in
 * real time while the fake clock advances, which cases such as a track ending need.
 */
package se.quaterio.europlayer

import android.graphics.drawable.ColorDrawable
import androidx.media3.common.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaybackTest {
    private val activity = launchMain()
    private val binding = activity.binding
    /**
     * The five titles in the order of tracks, which is the order next follows without shuffle.
     */
    private val titles = listOf("Aurora", "Fjord", "Midnight Sun", "Edelweiss", "Summit")

    private fun nowPlaying() = binding.nowPlaying.text.toString()

    private fun playPauseShows(resId: Int) = shadowOf(binding.playPauseBtn.drawable).createdFromResId == resId

    @Test
    fun tappingASongPlaysItAndMarksItsRow() {
        // Before anything is chosen, the title shows the not_playing string.
        assertEquals(activity.getString(R.string.not_playing), nowPlaying())
        tapRow(activity, "Fjord")
        waitUntil { activity.player.isPlaying }
        // The track's url, an asset URI under music/, is handed to the player as it is.
        assertEquals("asset:///music/nordic/fjord.wav", activity.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("Fjord", nowPlaying())
        assertEquals("Nordic", binding.albumLabel.text.toString())
        // The playing row gets the selected background, and the other rows keep the normal one.
        assertEquals(R.drawable.bg_track_row_selected, shadowOf(rowView(activity, "Fjord").background).createdFromResId)
        assertEquals(R.drawable.bg_track_row, shadowOf(rowView(activity, "Aurora").background).createdFromResId)
    }

    @Test
    fun playPauseStartsTheFirstTrackThenPausesAndResumes() {
        assertTrue(playPauseShows(R.drawable.ic_play))
        binding.playPauseBtn.performClick()
        assertEquals("Aurora", nowPlaying())
        // Play starts Aurora, index 0, because no track has been chosen yet.
        assertTrue(activity.player.playWhenReady && playPauseShows(R.drawable.ic_pause))
        binding.playPauseBtn.performClick()
        assertFalse(activity.player.playWhenReady)
        assertTrue(playPauseShows(R.drawable.ic_play))
        binding.playPauseBtn.performClick()
        assertTrue(activity.player.playWhenReady && playPauseShows(R.drawable.ic_pause))
    }

    @Test
    fun nextAndPreviousWrapAndAnEndedTrackMovesOn() {
        tapRow(activity, "Aurora")
        // From index 0, previous wraps to the last track, Summit; next from index 4 gives (4 + 1)
        // % 5 = 0, which is Aurora.
        binding.prevBtn.performClick()
        assertEquals("Summit", nowPlaying())
        binding.nextBtn.performClick()
        assertEquals("Aurora", nowPlaying())
        binding.nextBtn.performClick()
        assertEquals("Fjord", nowPlaying())
        // When Fjord ends, playback moves on to the next track without a click.
        waitUntil { nowPlaying() == "Midnight Sun" }
    }

    @Test
    fun repeatReplaysAnEndedTrack() {
        binding.repeatBtn.performClick()
        assertEquals(activity.getColor(R.color.active_card), (binding.repeatBtn.background as ColorDrawable).color)
        tapRow(activity, "Edelweiss")
        var ends = 0
        activity.player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) ends++
            }
        })
        // With repeat on, the ended track is loaded again, so it is playing once more after a
        // single end.
        waitUntil { ends == 1 && activity.player.isPlaying }
        assertEquals("Edelweiss", nowPlaying())
        binding.repeatBtn.performClick()
        assertEquals(activity.getColor(R.color.inactive_card), (binding.repeatBtn.background as ColorDrawable).color)
    }

    @Test
    fun shuffleNeverPicksThePlayingTrack() {
        binding.shuffleBtn.performClick()
        tapRow(activity, "Aurora")
        val picks = (1..30).map {
            val before = nowPlaying()
            binding.nextBtn.performClick()
            // Shuffle leaves the playing track out of the candidates, so each pick differs from
            // the one before.
            assertNotEquals(before, nowPlaying())
            nowPlaying()
        }
        // These are the titles next would give in list order starting from Aurora; 30 random picks
        // matching them by chance is very unlikely.
        val inOrder = (1..30).map { titles[it % titles.size] }
        assertNotEquals(inOrder, picks)
    }

    @Test
    fun albumShuffleStaysInThePlayingFolder() {
        binding.albumShuffleBtn.performClick()
        assertEquals("Album shuffle on", binding.albumShuffleLabel.text.toString())
        tapRow(activity, "Aurora")
        repeat(20) {
            val before = nowPlaying()
            binding.nextBtn.performClick()
            assertNotEquals(before, nowPlaying())
            // Nordic has three songs, so each pick is one of the other two and the album stays
            // Nordic.
            assertEquals("Nordic", binding.albumLabel.text.toString())
        }
    }

    @Test
    fun progressFollowsThePlayerAndADragSeeks() {
        tapRow(activity, "Summit")
        waitUntil { activity.player.isPlaying }
        val seek = binding.progressSeek
        // Calls the listener as a user drag would, with fromUser true.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 1500, true)
        idle(50)
        assertTrue(activity.player.currentPosition >= 1500)
        // Summit lasts 2000 ms, which becomes the seek bar's max.
        assertEquals(2000, seek.max)
        assertTrue(seek.progress >= 1500)
        // 1500 ms formats as 0:01 and 2000 ms as 0:02.
        assertEquals("0:01 / 0:02", binding.timeLabel.text.toString())
    }

    @Test
    fun volumeSeekSetsThePlayerVolumeLabelAndBars() {
        // Setting progress calls the volume listener, which maps 40 to 0.4.
        binding.volumeSeek.progress = 40
        assertEquals(0.4f, activity.player.volume, 0.001f)
        assertEquals("40%", binding.volumeLabel.text.toString())
        assertEquals(0.4f, binding.audioBars.field<Float>("volumeScale"), 0.001f)
    }
}
