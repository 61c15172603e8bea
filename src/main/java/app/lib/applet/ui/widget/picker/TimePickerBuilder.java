// The applet UI's time picker builder (app.lib.applet, own code written from its callers): collects the
// picker settings; the picker it builds (TimePickerView) asks with the platform date and time dialogs.
package app.lib.applet.ui.widget.picker;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerBuilder {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }

    final Context context;
    final OnTimeSelectListener listener;
    String title;
    /** Columns shown: year, month, day, hour, minute, second. */
    boolean[] type = {true, true, true, false, false, false};
    int itemVisibleCount;
    float lineSpacing;
    boolean outSideCancelable = true;
    Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        this.itemVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
