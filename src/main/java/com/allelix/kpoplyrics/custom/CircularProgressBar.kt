/*
 * Draws a 0 to 100 value as a ring. A light-grey full circle sits under a purple arc that starts
 * at the top, and the percentage is drawn as centred text. Setting progress redraws the view.
 */
package com.allelix.kpoplyrics.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

//progress 0-100 yang ditampilkan sebagai cincin
class CircularProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val track = ringPaint(Color.LTGRAY)
    private val ring = ringPaint(Color.rgb(106, 27, 154))
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 40f
        color = Color.DKGRAY
    }
    private val bounds = RectF()

    var progress: Int = 0
        set(value) {
            // Values outside the range are clamped, so 130 shows as 100 and -5 shows as 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private fun ringPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 16f
        this.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds are inset by half the stroke so the ring's outer edge stays inside the view.
        val inset = ring.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, 0f, 360f, false, track)
        // The arc sweeps 3.6 degrees per percent, so a progress of 25 draws a 90-degree arc
        // clockwise from the top.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, ring)
        canvas.drawText("$progress%", width / 2f, height / 2f + label.textSize / 3, label)
    }
}
