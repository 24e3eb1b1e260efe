/*
 * Checks AudioBarsView under Robolectric by reading its private levels array: levelsAfterOneFrame
 * builds a fresh view, sets its volume scale, feeds it one capture and steps one frame.
 */
package se.quaterio.europlayer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudioBarsViewTest {
    private val quiet = ByteArray(1024) { 10 }

    private fun levelsAfterOneFrame(volume: Float, fft: ByteArray = quiet): List<Float> {
        val bars = AudioBarsView(RuntimeEnvironment.getApplication())
        bars.setVolumeScale(volume)
        // 44_100_000 is 44.1 kHz in milliHertz, the unit in which Visualizer reports its rate.
        bars.updateFromFft(fft, 44_100_000)
        bars.step(true)
        return bars.field<FloatArray>("levels").toList()
    }

    @Test
    fun shortCapturesAreIgnoredAndBarsFallToZeroWithoutNewCaptures() {
        assertTrue(levelsAfterOneFrame(1f, ByteArray(3) { 100 }).all { it == 0f })

        val bars = AudioBarsView(RuntimeEnvironment.getApplication())
        bars.updateFromFft(quiet)
        repeat(3) { bars.step(true) }
        val levels = bars.field<FloatArray>("levels")
        assertTrue(levels.all { it > 0.1f })
        // 200 ms pass with no capture before 30 more frames, after which every level must have
        // fallen near zero.
        idle(200)
        repeat(30) { bars.step(true) }
        assertTrue(levels.all { it < 0.001f })
    }

    @Test
    fun volumeScaleIsClampedToZeroToOne() {
        assertEquals(levelsAfterOneFrame(1f), levelsAfterOneFrame(5f))
        assertEquals(levelsAfterOneFrame(0f), levelsAfterOneFrame(-1f))
        // Zero volume still leaves the bars moving, at no more than half the full-volume total.
        assertTrue(levelsAfterOneFrame(0f).sum() in 0.01f..levelsAfterOneFrame(1f).sum() / 2)
    }
}
