/*
 * Runs one fling frame of a WheelView each time a Timer fires it. Each run moves the wheel's total
 * scroll by a decaying velocity, clamps at the ends of a non-looping wheel, and sends a message to
 * the wheel's handler. The task keeps its own velocity between runs, starting from the clamped
 * fling speed, and cancels the wheel's scheduled future once the speed has decayed.
 */
package app.ui.wheel

import com.quaralia.ec.ui.widget.time.WheelView
import java.util.TimerTask

class WheelFlingTask(val wheelView: WheelView, val velocityY: Float) : TimerTask() {

    var velocity: Float = Int.MAX_VALUE.toFloat()

    override fun run() {
        // Int.MAX_VALUE marks the first run, when the fling speed is clamped to ±2000.
        if (velocity == Int.MAX_VALUE.toFloat()) {
            velocity = if (Math.abs(velocityY) > 2000f) {
                if (velocityY > 0) 2000f else -2000f
            } else {
                velocityY
            }
        }
        // The fling ends once |velocity| is at most 20: starting from 2000 and falling by 20 per
        // run, that is the 100th run.
        if (Math.abs(velocity) in 0f..20f) {
            wheelView.cancelFuture()
            wheelView.handler.sendEmptyMessage(2000)
            return
        }
        // A velocity of 2000 moves 20 px per run; below 100 the move truncates to 0, but the decay
        // still continues.
        var dy = (velocity / 100f).toInt()

        wheelView.setTotalScrollY(wheelView.totalScrollY - dy)

        if (!wheelView.isLoop()) {
            val itemHeight = wheelView.itemHeight
            var top =
                    -wheelView.initPosition * itemHeight
            var bottom =
                    (wheelView.itemsCount - 1 - wheelView.initPosition) * itemHeight
            // Within a quarter item of an end, the limit becomes the position before this run's
            // move, so the wheel snaps back there.
            if (wheelView.totalScrollY - itemHeight * .25 < top) {
                top = wheelView.totalScrollY + dy
            } else if (wheelView.totalScrollY + itemHeight * .25 > bottom) {
                bottom = wheelView.totalScrollY + dy
            }

            if (wheelView.totalScrollY <= top) {
                // The velocity is set to ±40 and then reduced by 20 below, so the next run sees 20
                // and finishes the fling.
                velocity = 40f
                wheelView.setTotalScrollY(top.toInt().toFloat())
            } else if (wheelView.totalScrollY >= bottom) {
                wheelView.setTotalScrollY(bottom.toInt().toFloat())
                velocity = -40f
            }
        }

        if (velocity < 0) {
            velocity += 20f
        } else {
            velocity -= 20f
        }

        // Message 1000 follows every run that moves the wheel; 2000 is sent only when the fling
        // ends.
        wheelView.handler.sendEmptyMessage(1000)
    }
}
