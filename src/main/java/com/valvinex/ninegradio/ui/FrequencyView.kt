package com.valvinex.ninegradio.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valvinex.ninegradio.R
import java.util.Locale
import kotlin.math.min

/**
 * Frequency readout in MHz ("0145.500.000"), one equal cell per character. A tap on the upper half
 * of a digit raises the frequency by that digit's place value, on the lower half lowers it.
 */
class FrequencyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var onFrequencyChanged: ((Long) -> Any?)? = null

    private var frequencyHz = 0L
    private var chars = format(0L)
    private val digitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.textPrimary); textAlign = Paint.Align.CENTER
    }
    private val dimPaint = Paint(digitPaint).apply { color = context.getColor(R.color.textDisabled) }

    fun setFrequency(hz: Long) {
        frequencyHz = hz
        chars = format(hz)
        contentDescription = "%.6f MHz".format(hz / 1e6)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_UP) return true
        val cell = (event.x / width * chars.length).toInt()
        if (cell !in chars.indices || !chars[cell].isDigit()) return true
        // Place value = 10 to the number of digits right of the tapped one.
        var place = 1L
        for (i in cell + 1 until chars.length) if (chars[i].isDigit()) place *= 10
        val hz = (frequencyHz + if (event.y < height / 2f) place else -place).coerceIn(0L, MAX_HZ)
        performClick()
        setFrequency(hz)
        onFrequencyChanged?.invoke(hz)
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        val cell = width.toFloat() / chars.length
        digitPaint.textSize = min(height * 0.8f, cell * 1.6f)
        dimPaint.textSize = digitPaint.textSize
        val baseline = (height - digitPaint.ascent() - digitPaint.descent()) / 2
        // Leading zeros and their separators are dimmed.
        val firstSignificant = chars.indexOfFirst { it in '1'..'9' }.let { if (it < 0) chars.length - 1 else it }
        for (i in chars.indices) {
            canvas.drawText(chars[i].toString(), cell * (i + 0.5f), baseline, if (i < firstSignificant) dimPaint else digitPaint)
        }
    }

    private companion object {
        const val MAX_HZ = 9_999_999_999L

        fun format(hz: Long) = String.format(Locale.US, "%04d.%03d.%03d", hz / 1_000_000, hz / 1000 % 1000, hz % 1000)
    }
}
