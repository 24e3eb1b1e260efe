/*
 * Drives MainActivity's audio effects and its keep-alive service through the screen's buttons and
 * Robolectric shadows, reading the private bassBoost and visualizer fields by reflection. The
 * spectrum test covers the permission path from launch to the first capture, and the service test
 * follows the start and stop intents that play and pause send.
 */
package se.quaterio.europlayer

import android.Manifest
import android.content.pm.PackageManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Visualizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVisualizer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EffectsTest {
    @Test
    fun bassButtonTogglesTheBassBoostOfThePlayersSession() {
        val activity = launchMain()
        val bass = activity.field<BassBoost>("bassBoost")
        activity.binding.bassBtn.performClick()
        assertTrue(bass.enabled)
        // 1000 is the activity's BASS_STRENGTH, set at creation and kept across toggles.
        assertEquals(1000, bass.roundedStrength.toInt())
        // bassBtn serves as its own label, so its text reads on or off.
        assertEquals("Bass on", activity.binding.bassBtn.text.toString())
        activity.binding.bassBtn.performClick()
        assertFalse(bass.enabled)
        assertEquals("Bass off", activity.binding.bassBtn.text.toString())
    }

    @Test
    fun spectrumStaysFlatUntilRecordAudioIsGrantedThenFollowsTheCaptures() {
        val activity = launchMain()
        val levels = activity.binding.audioBars.field<FloatArray>("levels")
        // Robolectric starts without RECORD_AUDIO, so onCreate has asked for it and no visualizer
        // exists yet.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertNull(activity.field<Visualizer?>("visualizer"))
        tapRow(activity, "Aurora")
        waitUntil { activity.player.isPlaying }
        // Without a visualizer no captures reach the bars, so every level stays 0 while the track
        // plays.
        assertTrue(levels.all { it == 0f })

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The code recorded from requestPermissions is fed back, as the system would send it after
        // a grant.
        val code = shadowOf(activity).lastRequestedPermission.requestCode
        activity.onRequestPermissionsResult(code, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val visualizer = activity.field<Visualizer>("visualizer")
        // The shadow's source fills each FFT capture with 100, and triggerDataCapture delivers
        // that to the activity's listener.
        shadowOf(visualizer).setSource(object : ShadowVisualizer.VisualizerSource {
            override fun getFft(fft: ByteArray): Int {
                fft.fill(100)
                return Visualizer.SUCCESS
            }
        })
        shadowOf(visualizer).triggerDataCapture()
        idle(50)
        assertTrue(levels.all { it > 0f })
    }

    @Test
    fun playingKeepsTheServiceInTheForegroundUntilPaused() {
        val activity = launchMain()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        tapRow(activity, "Aurora")
        // Robolectric only records started services, so the service is built here from the
        // recorded intent.
        val start = app.nextStartedService
        assertEquals(PlaybackKeepAliveService.ACTION_START, start.action)
        val service = Robolectric.buildService(PlaybackKeepAliveService::class.java, start).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertNotNull(notification)
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // The click pauses, and the play listener then sends ACTION_STOP.
        activity.binding.playPauseBtn.performClick()
        val stop = app.nextStartedService
        assertEquals(PlaybackKeepAliveService.ACTION_STOP, stop.action)
        service.withIntent(stop).startCommand(0, 2)
        // ACTION_STOP takes the service out of the foreground and stops it.
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
