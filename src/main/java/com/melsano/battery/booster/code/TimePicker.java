package com.melsano.battery.booster.code;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * The time view of ActivityTimeSelection. It wraps the platform time picker and reports every change
 * to its TimeWatcher as the 12-hour hour (0 to 11), the minute and AM_PM (0 or 1).
 */
public class TimePicker extends FrameLayout implements android.widget.TimePicker.OnTimeChangedListener {

    public interface TimeWatcher {
        void onTimeChanged(int h, int m, int am_pm);
    }

    private android.widget.TimePicker picker;
    private TimeWatcher watcher;
    private int givenHour, givenMinute;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.TimePicker(context);
        picker.setIs24HourView(getCurrentTimeFormate() == 24);
        picker.setOnTimeChangedListener(this);
        addView(picker);
    }

    public void setTimeChangedListener(TimeWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Shows the calendar's time and remembers it for reset.
     */
    public void setCalender(Calendar calendar) {
        givenHour = calendar.get(Calendar.HOUR_OF_DAY);
        givenMinute = calendar.get(Calendar.MINUTE);
        reset();
    }

    /**
     * Goes back to the time last given. The watcher hears it even when the picker already shows it.
     */
    public void reset() {
        picker.setCurrentHour(givenHour);
        picker.setCurrentMinute(givenMinute);
        onTimeChanged(picker, givenHour, givenMinute);
    }

    /**
     * @return 24 when the device uses 24-hour time, else 12
     */
    public int getCurrentTimeFormate() {
        return DateFormat.is24HourFormat(getContext()) ? 24 : 12;
    }

    @Override
    public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
        if (watcher != null) {
            watcher.onTimeChanged(hourOfDay % 12, minute, hourOfDay / 12);
        }
    }
}
