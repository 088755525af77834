/*
 * Shows a time picker as a full-width dialog, preloads it from the launching intent, and returns
 * the chosen time to the caller. onCreate builds the views, then initializeData reads the dialog
 * type and any preset time into a shared Calendar and sets the picker from it. Each change in the
 * picker is written back into that Calendar through onTimeChanged. The OK button checks the
 * Calendar against the static start and end times on ActivityAddProfile, then either finishes with
 * RESULT_OK and the time, or shows a Toast and stays open.
 */
package com.melsano.battery.booster.code;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melsano.battery.booster.R;

import java.util.Calendar;

public class ActivityTimeSelection extends AppCompatActivity implements TimePicker.TimeWatcher {
	private TextView txtHeader;
	private Button btnCancel, btnOk, btnReset;
	private TimePicker timePicker;
	/**
	 * Dialog type read from the intent, one of the Constants time ids; if it is absent it stays
	 * -1, and OK then matches no branch and does nothing.
	 */
	private int type = -1;
	private long time = -1;
	private Calendar calender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_time_selection);
		// Walks the whole content view, so buttons, which are TextViews, also get the font.
		overrideFonts(this, findViewById(android.R.id.content));
		setScreenViews();
		// Must follow setScreenViews, because it writes to txtHeader and timePicker, which are
		// assigned there.
		initializeData();
	}

	/**
	 * Visits each ViewGroup's children recursively and gives every leaf TextView the asset font.
	 * Each call catches its own exceptions, so a failure on one view does not stop the loop over
	 * its siblings.
	 */
	private void overrideFonts(final Context context, final View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF"));
			}
		} catch (Exception e) {
		}
	}

	private void initializeData() {
		calender = Calendar.getInstance();

		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey(Constants.TIME_DIALOG_TYPE)) {
				type = getIntent().getExtras().getInt(Constants.TIME_DIALOG_TYPE);

				// Calendar.HOUR is the 12-hour field, so the start default is 8:00 AM (start_time
				// 8) and the end default below is 5:00 PM (end_time 5).
				if (type == Constants.START_TIME_ID) {
					txtHeader.setText("Set Profile Start Time ");
					calender.set(Calendar.HOUR, Constants.start_time);
					calender.set(Calendar.AM_PM, Calendar.AM);
				}

				if (type == Constants.END_TIME_ID) {
					txtHeader.setText("Set Profile End Time");
					calender.set(Calendar.HOUR, Constants.end_time);
					calender.set(Calendar.AM_PM, Calendar.PM);
				}

				// Runs for every type, including the interval type, which keeps the current hour
				// but has its minutes zeroed.
				calender.set(Calendar.MINUTE, 0);
				timePicker.setCalender(calender);
			}
			if (getIntent().getExtras().containsKey(Constants.TIME_TO_SET)) {
				time = getIntent().getExtras().getLong(Constants.TIME_TO_SET);
				if (time != -1) {
					// In 12-hour mode the hour is split into HOUR and AM_PM: 17 becomes 5 PM, 12
					// becomes 0 PM (noon), and 9 stays 9 AM. Otherwise it goes straight into
					// HOUR_OF_DAY.
					if (timePicker.getCurrentTimeFormate() == 12) {
						int hour = ProfileActivationMethod.getHourOfRepeates(time);
						calender.set(Calendar.AM_PM, Calendar.AM);
						if (ProfileActivationMethod.getHourOfRepeates(time) >= 12) {
							hour = ProfileActivationMethod.getHourOfRepeates(time) - 12;
							calender.set(Calendar.AM_PM, Calendar.PM);
						}
						calender.set(Calendar.HOUR, hour);
						calender.set(Calendar.MINUTE, ProfileActivationMethod.getMinOfRepeates(time));
					} else {
						calender.set(Calendar.HOUR_OF_DAY, ProfileActivationMethod.getHourOfRepeates(time));
						calender.set(Calendar.MINUTE, ProfileActivationMethod.getMinOfRepeates(time));
					}
					// Overrides the defaults applied above when a preset time was given.
					timePicker.setCalender(calender);
				}
			}
		}
	}

	private void setScreenViews() {

		// Widens the window to screen width and makes its background transparent, so the layout
		// shows as a dialog.
		Window w = getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(w.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		w.setBackgroundDrawableResource(android.R.color.transparent);

		txtHeader = (TextView) findViewById(R.id.timer_dialog_header);

		timePicker = (TimePicker) findViewById(R.id.timePicker_remind);
		timePicker.setTimeChangedListener(this);

		btnOk = (Button) findViewById(R.id.SetDateTime);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The end time must come after StartTime, and the gap, measured by the
				// two-argument getMinOfRepeates, must be above INTERVAL_MIN.
				if (type == Constants.END_TIME_ID) {
					if (ActivityAddProfile.StartTime < ProfileActivationMethod.getMillisOfDay(calender)) {
						if (ProfileActivationMethod.getMinOfRepeates(ProfileActivationMethod.getMillisOfDay(calender) - ActivityAddProfile.StartTime, true) > Constants.INTERVAL_MIN) {
							finish_with_ok(ProfileActivationMethod.getMillisOfDay(calender));
						} else {
							Toast.makeText(getContext(), "There should be alteast a minimum difference of "
								+ Constants.INTERVAL_MIN + " minutes between the start time and end time.", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getContext(), "Invalid end time! It should be greater than selected start time", Toast.LENGTH_SHORT).show();
					}
				}
				if (type == Constants.START_TIME_ID) {
					finish_with_ok(ProfileActivationMethod.getMillisOfDay(calender));
				}
				if (type == Constants.TIME_INTERVAL_ID) {
					// The interval must be nonzero and shorter than EndTime minus StartTime.
					long temp_Interval = ProfileActivationMethod.getMillisOfDay(calender);
					if (ActivityAddProfile.EndTime - ActivityAddProfile.StartTime > temp_Interval && temp_Interval != 0) {
						finish_with_ok(temp_Interval);
					} else {
						Toast.makeText(getContext(), "Interval time should be between the start time and end time and it should be greater then "
							+ Constants.INTERVAL_MIN + " minutes", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		btnReset = (Button) findViewById(R.id.ResetDateTime);
		btnReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The Calendar changes only when the picker reports through onTimeChanged.
				timePicker.reset();
			}
		});

		btnCancel = (Button) findViewById(R.id.CancelDialog);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * The caller reads the result from the extra key "time".
	 */
	public void finish_with_ok(long time) {
		Intent i = new Intent();
		i.putExtra("time", time);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Gives the anonymous click listeners the activity as the Toast context, since this inside
	 * them refers to the listener.
	 */
	public Context getContext() {
		return this;
	}

	/**
	 * h goes into the 12-hour HOUR field, and an am_pm of -1 leaves AM_PM unchanged. Seconds are
	 * zeroed.
	 */
	public void onTimeChanged(int h, int m, int am_pm) {
		calender.set(Calendar.HOUR, h);
		calender.set(Calendar.MINUTE, m);
		if (am_pm != -1) {
			calender.set(Calendar.AM_PM, am_pm);
		}
		calender.set(Calendar.SECOND, 0);
	}
}
