/*
 * Moves a WheelView by a set distance over repeated Timer runs, covering a tenth of the remaining
 * distance each run so the motion eases out. The remaining distance is kept in velocity and the
 * last move in step. The task stops, cancels the wheel's future and sends message 3000 once at
 * most one pixel remains. On a non-looping wheel it also stops when a step would reach an end.
 */
package app.ui.wheel

import com.quaralia.ec.ui.widget.time.WheelView
import java.util.TimerTask

class WheelScrollTask(val wheelView: WheelView, val velocityY: Int) : TimerTask() {

    /**
     * 总移动距离
     */
    var velocity: Int = Int.MAX_VALUE

    /**
     * 每次移动距离
     */
    var step: Int = 0

    override fun run() {
        if (velocity == Int.MAX_VALUE) {
            velocity = velocityY
        }

        if (velocity > 0) {
            // Example: 95 remaining gives a step of 9, then 86 gives 8; truncation toward zero
            // turns -5 into 0, which the next check makes -1.
            step = (velocity * 0.1f).toInt()
        } else {
            step = (velocity * 0.1f).toInt()
        }

        if (step == 0) {
            step = if (velocity < 0) (-1) else (1)
        }

        if (Math.abs(velocity) <= 1) {
            wheelView.cancelFuture()
            wheelView.handler.sendEmptyMessage(3000)

            return
        }

        wheelView.setTotalScrollY(wheelView
                .totalScrollY + step)

        if (!wheelView.isLoop()) {
            val itemHeight = wheelView.itemHeight
            val top =
                    -wheelView.initPosition * itemHeight
            val bottom =
                    (wheelView.itemsCount - 1 - wheelView.initPosition) * itemHeight

            // The step that reached an end is undone, so the wheel stops one step short of the
            // limit.
            if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                wheelView.setTotalScrollY(wheelView
                        .totalScrollY - step)

                wheelView.cancelFuture()
                wheelView.handler.sendEmptyMessage(3000)

                return
            }
        }

        wheelView.handler.sendEmptyMessage(1000)
        // The remaining distance shrinks only after a completed move.
        velocity -= step
    }
}
