// The applet UI's time picker (app.lib.applet, own code written from its callers): asks the date with the
// platform DatePickerDialog when a date column is on, then the time with TimePickerDialog when a time column is
// on, and hands the chosen Date to the builder's listener.
package app.lib.applet.ui.widget.picker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder builder;

    TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (builder.date != null) {
            calendar.setTimeInMillis(builder.date.getTimeInMillis());
        }
        boolean[] type = builder.type;
        if (type[0] || type[1] || type[2]) {
            DatePickerDialog dialog = new DatePickerDialog(builder.context, (view, year, month, day) -> {
                calendar.set(year, month, day);
                if (type[3] || type[4] || type[5]) {
                    showTime(calendar);
                } else {
                    builder.listener.onTimeSelect(calendar.getTime(), view);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            prepare(dialog);
            dialog.show();
        } else {
            showTime(calendar);
        }
    }

    private void showTime(Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(builder.context, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            builder.listener.onTimeSelect(calendar.getTime(), view);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        prepare(dialog);
        dialog.show();
    }

    private void prepare(android.app.AlertDialog dialog) {
        if (builder.title != null && !builder.title.isEmpty()) {
            dialog.setTitle(builder.title);
        }
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }
}
