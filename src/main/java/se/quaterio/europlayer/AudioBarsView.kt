/*
 * Draws a spectrum analyser. updateFromFft turns a byte FFT frame into 42 target bar heights. step
 * eases the displayed levels toward those targets and schedules a redraw. onDraw paints the grid
 * and the gradient bars from the displayed levels. Bins are grouped per bar through barEdges,
 * which is rebuilt only when the bin count, sample rate or width changes, and nothing animates
 * unless the caller keeps calling step.
 */
package se.quaterio.europlayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class AudioBarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    companion object {
        private const val EQ_BIN_CURVE_EXP = 1.35f
        private const val EQ_AVG_WEIGHT = 0.42f
        private const val EQ_PEAK_WEIGHT = 0.58f
        private const val EQ_FLOOR_THRESHOLD = 0.045f
        private const val EQ_FLOOR_DIVISOR = 0.955f
        private const val EQ_CONTRAST_EXP = 1.35f
        private const val EQ_BOOST_FACTOR = 1.2f
        private const val EQ_MIN_VISIBILITY = 0.16f
        private const val EQ_RISE_SPEED = 0.72f
        private const val EQ_FALL_SPEED = 0.42f
        /**
         * Byte components lie in -128..127, so a bin's magnitude is at most about 181.02 and ln(1
         * + m) / ln(182) lands in roughly 0..1.
         */
        private val LN_MAG_MAX = ln(182f)
    }
    private val barCount = 42
    /**
     * onDraw shows levels, while targetLevels holds what the last frame asked for; step moves the
     * first toward the second.
     */
    private val levels = FloatArray(barCount)
    private val targetLevels = FloatArray(barCount)
    /**
     * Bar i reads bins from barEdges[i] inclusive to barEdges[i + 1] exclusive, so barCount bars
     * need barCount + 1 edges.
     */
    private val barEdges = IntArray(barCount + 1)
    private var lastCaptureAt = 0L
    private var volumeScale = 1f
    /**
     * These -1 keys never match a real key, so the first frame always builds the edges.
     */
    private var edgesMaxBin = -1
    private var edgesSampleRate = -1
    private var edgesWidth = -1

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#05070B")
    }

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#11151E")
        strokeWidth = dp(1f)
    }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3D1670")
    }

    /**
     * This is the height the current barShader was built for.
     */
    private var shaderHeight = -1f

    fun setVolumeScale(volume: Float) {
        volumeScale = volume.coerceIn(0f, 1f)
    }

    /**
     * The frame is read as byte pairs, with bin n at indices 2n and 2n + 1. A samplingRate of 0
     * falls back to 44100 Hz.
     */
    fun updateFromFft(fft: ByteArray, samplingRate: Int = 0) {
        if (fft.size < 4) return

        val magnitudeBins = fft.size / 2
        if (magnitudeBins <= 0) return
        val usableMaxBin = magnitudeBins - 1
        if (usableMaxBin <= 0) return

        val sampleRateHz = normalizeSamplingRate(samplingRate)
        rebuildBarEdgesIfNeeded(usableMaxBin, sampleRateHz)

        // Bars keep 16% of their spectral height at volume 0: volume 0.5 gives 0.16 + 0.5 * 0.84 =
        // 0.58.
        val scale = EQ_MIN_VISIBILITY + (volumeScale * (1f - EQ_MIN_VISIBILITY))

        for (i in 0 until barCount) {
            // Bin 0 is skipped, so indices 0 and 1 are never read. The end clamp keeps bin * 2 + 1
            // inside the array.
            val startBin = barEdges[i].coerceAtLeast(1)
            var endBin = barEdges[i + 1].coerceAtMost(usableMaxBin + 1)
            // A bar whose edges collapsed is widened to one bin so that it still samples
            // something.
            if (endBin <= startBin) {
                endBin = (startBin + 1).coerceAtMost(usableMaxBin + 1)
            }
            var sumMagnitude = 0f
            var peakMagnitude = 0f
            var sampled = 0

            for (bin in startBin until endBin) {
                val real = fft[bin * 2].toFloat()
                val imag = fft[bin * 2 + 1].toFloat()
                val magnitude = hypot(real, imag)
                // Log-compress the magnitude into 0..1
                val compressed = (ln(1f + magnitude) / LN_MAG_MAX).coerceIn(0f, 1f)
                sumMagnitude += compressed
                peakMagnitude = max(peakMagnitude, compressed)
                sampled++
            }

            val averageMagnitude = if (sampled > 0) sumMagnitude / sampled else 0f
            val spectralLevel = (averageMagnitude * EQ_AVG_WEIGHT) + (peakMagnitude * EQ_PEAK_WEIGHT)
            // Levels below 0.045 become 0, and the rest is stretched back onto 0..1. At full
            // volume 0.5 gives 0.476, then 0.368 after the power, then 0.44 after the boost; 1.0
            // gives 1.2, which is clamped to 1.
            val gatedLevel = ((spectralLevel - EQ_FLOOR_THRESHOLD) / EQ_FLOOR_DIVISOR).coerceAtLeast(0f)
            val contrastLevel = gatedLevel.pow(EQ_CONTRAST_EXP)
            targetLevels[i] = (contrastLevel * scale * EQ_BOOST_FACTOR).coerceIn(0f, 1f)
        }

        lastCaptureAt = SystemClock.uptimeMillis()
    }

    fun step(isPlaying: Boolean) {
        // Frames older than 140 ms count as stale, so the bars sink when captures stop even while
        // isPlaying is true.
        val hasRecentCapture = (SystemClock.uptimeMillis() - lastCaptureAt) < 140L
        for (i in levels.indices) {
            val target = if (!isPlaying || !hasRecentCapture) 0f else targetLevels[i]
            // Bars rise faster than they fall: from 0 toward 1 a bar reaches 0.72 and then 0.92,
            // but from 1 toward 0 it goes to 0.58 and then 0.34.
            val speed = if (target > levels[i]) EQ_RISE_SPEED else EQ_FALL_SPEED
            levels[i] += (target - levels[i]) * speed
        }
        // This only schedules a redraw; the next frame needs another call to step.
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        canvas.drawRect(0f, 0f, width, height, backgroundPaint)

        val horizontalLines = 5
        for (i in 1 until horizontalLines) {
            val y = (height * i) / horizontalLines
            canvas.drawLine(0f, y, width, y, gridPaint)
        }

        val spacing = dp(1.8f)
        // The bars share the width left after 41 gaps, so 420 px at density 1 gives about 8.24 px,
        // and never less than 1 dp.
        val barWidth = max(dp(1f), (width - spacing * (barCount - 1)) / barCount)
        val minBarHeight = dp(0.8f)

        if (barShader == null || shaderHeight != height) {
            // The gradient runs from the bottom at position 0 to the top at position 1, so taller
            // bars reveal the upper colours.
            barShader = LinearGradient(
                0f,
                height,
                0f,
                0f,
                intArrayOf(
                    Color.parseColor("#B000FF"),
                    Color.parseColor("#5A0F93"),
                    Color.parseColor("#103A8C"),
                    Color.parseColor("#46C7FF")
                ),
                floatArrayOf(0f, 0.35f, 0.7f, 1f),
                Shader.TileMode.CLAMP
            )
            barPaint.shader = barShader
            shaderHeight = height
        }

        var x = 0f
        for (i in 0 until barCount) {
            val level = levels[i].coerceIn(0f, 1f)
            // The 0.8 dp minimum keeps silent bars visible as a baseline.
            val barHeight = max(minBarHeight, height * level)
            val top = max(0f, height - barHeight)
            val right = x + barWidth

            canvas.drawRect(x, top, right, height, glowPaint)

            canvas.drawRect(x, top, right, height, barPaint)
            x += barWidth + spacing
            // This stops once the bars run past the right edge, which the 1 dp minimum width can
            // cause.
            if (x > width) break
        }
    }

    private var barShader: LinearGradient? = null

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    private fun normalizeSamplingRate(samplingRate: Int): Float {
        // Rates of zero or below fall back to 44100 Hz, and rates above 200000 are divided by
        // 1000, so 44100000 becomes 44100.
        if (samplingRate <= 0) return 44100f
        return if (samplingRate > 200000) {
            samplingRate / 1000f
        } else {
            samplingRate.toFloat()
        }
    }

    private fun rebuildBarEdgesIfNeeded(maxBin: Int, sampleRateHz: Float) {
        val sampleRate = sampleRateHz.toInt()
        // Only a change in bin count, in the integer sample rate or in width rebuilds the edges.
        if (edgesMaxBin == maxBin && edgesSampleRate == sampleRate && edgesWidth == width) return

        edgesMaxBin = maxBin
        edgesSampleRate = sampleRate
        edgesWidth = width

        val fftSize = (maxBin + 1) * 2
        val minBin = 1
        // The upper limit is 16 kHz at 721 dp and wider and 12 kHz otherwise. It stays 1 Hz below
        // half the rate and never falls under 1200 Hz.
        val maxEqHz = min(if (width >= dp(721f)) 16000f else 12000f, (sampleRateHz * 0.5f) - 1f)
            .coerceAtLeast(1200f)
        // At 44100 Hz with fftSize 1024, 12000 Hz truncates from 278.6 to bin 278, and the clamp
        // keeps it at or below maxBin.
        val maxEqBin = hzToBin(maxEqHz, fftSize, sampleRateHz).coerceIn(minBin + 2, maxBin)

        // Bar edges follow a power curve so low frequencies get narrower bars
        barEdges[0] = minBin
        var previous = minBin
        for (i in 1..barCount) {
            val progress = i.toFloat() / barCount
            val curved = progress.pow(EQ_BIN_CURVE_EXP)
            var edge = (minBin + ((maxEqBin - minBin) * curved)).toInt()
            // Edges are forced strictly upward and capped at maxEqBin + 1; in the 278-bin example,
            // bar 0 ends at 2 and covers only bin 1.
            if (edge <= previous) edge = previous + 1
            if (edge > maxEqBin + 1) edge = maxEqBin + 1
            barEdges[i] = edge
            previous = edge
        }

        // The last edge is set explicitly so that the top bar always includes maxEqBin.
        barEdges[barCount] = maxEqBin + 1
    }

    private fun hzToBin(hz: Float, fftSize: Int, sampleRateHz: Float): Int {
        if (sampleRateHz <= 1f || fftSize <= 0) return 1
        return ((hz * fftSize) / sampleRateHz).toInt()
    }
}
