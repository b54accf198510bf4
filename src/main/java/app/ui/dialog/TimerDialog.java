/*
 * A sleep timer dialog in which a seek bar picks how many minutes until playback is paused by a
 * broadcast alarm. The constructor inflates the layout, and initViews wires the views;
 * restoreProgress then sets the bar to the minutes left on a running timer, using the start time
 * and length saved in PlaybackHelper. Confirming saves a new start time in seconds and the length,
 * replaces any pending alarm with one that broadcasts PlaybackReporter.PAUSE_ACTION, and marks the
 * timer enabled. Cancelling clears the length, removes the alarm and marks it disabled.
 */
package app.ui.dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import app.config.Toaster;
import app.support.PlaybackHelper;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.services.PlaybackReporter;

import java.util.Calendar;

public class TimerDialog extends Dialog implements View.OnClickListener {

    /**
     * startTimer sets this to the firing time and confirmTimer schedules from it; restoreProgress
     * overwrites it with the current time.
     */
    Calendar calendar;
    private TextView timeView;
    private TextView cancelView;
    private TextView setTimerView;
    private SeekBar seekBar;
    private int selectedMinutes;
    private PlaybackHelper settings;
    private Context context;

    public TimerDialog(final Context context) {
        super(context, R.style.MyCustomDlg);
        this.context = context;

        // requestWindowFeature must come before setContentView, which Android requires before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timer);
        setCancelable(false);

        this.context = context;
        settings = PlaybackHelper.getInstance(context);

        // initViews must run after setContentView so that findViewById can find the layout's
        // views.
        initViews();

    }

    /**
     * Saves the current time in whole seconds as the start, then moves the calendar forward, e.g.
     * started at 10:00 with 25 minutes it points at 10:25.
     */
    private void startTimer(int value) {

        calendar = Calendar.getInstance(); // creates calendar
        this.settings.setTimerStartTime((int) (calendar.getTimeInMillis() / 1000)); // timer start, in seconds
        calendar.add(Calendar.MINUTE, value);
    }

    private void initViews() {

        timeView = (TextView) findViewById(R.id.myTextViewTime);
        cancelView = (TextView) findViewById(R.id.myTextViewCancel);
        setTimerView = (TextView) findViewById(R.id.myTextViewSetTimer);

        cancelView.setOnClickListener(this);
        setTimerView.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.mSeekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                updateTimeLabel(seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        restoreProgress();

    }

    private void confirmTimer() {

        // The seek bar's progress is used directly as the number of minutes.
        selectedMinutes = seekBar.getProgress();

        // Zero minutes is rejected with a toast and the dialog stays open.
        if (selectedMinutes == 0) {
            Toaster.getInstance(context).show(context.getString(R.string.msg_check_time));
        } else {

            startTimer(selectedMinutes);
            settings.setTimerMinutes(selectedMinutes);

            // Any earlier sleep alarm is removed before the new one is scheduled.
            cancelAlarm(context);
            scheduleAlarm(context, calendar);
            settings.setSleepTimeEnabled(true);

            dismiss();
        }
    }

    private void updateTimeLabel(int value) {
        // The confirm button is disabled at zero, so only a positive duration can be confirmed
        // through it.
        if (value == 0) {
            setTimerView.setEnabled(false);
        } else {
            setTimerView.setEnabled(true);
        }

        if (value <= 1) {
            timeView.setText(value + " " + context.getString(R.string.minute));
        } else {
            timeView.setText(value + " " + context.getString(R.string.minute));
        }
    }

    public void cancelAlarm(Context context) {

        PendingIntent sender = PendingIntent.getBroadcast(context,
                1002, new Intent(PlaybackReporter.PAUSE_ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }

    /**
     * For example, a 30-minute timer started 610 s ago gives 610 < 1800, so 30 - 610/60 = 30 - 10
     * = 20 minutes are shown. Integer division drops partial elapsed minutes. The bar is set to 0
     * when no timer is saved, when the elapsed time is zero or negative, or when the full length
     * has passed.
     */
    public void restoreProgress() {

        calendar = Calendar.getInstance(); // creates calendar

        int count = 0;

        if (this.settings.getTimerStartTime() > 0 && this.settings.getTimerMinutes() > 0) {

            // Elapsed seconds between now and the saved start, both in seconds since the epoch.
            count = (int) (calendar.getTimeInMillis() / 1000 - this.settings.getTimerStartTime());

            if (count > 0) {

                if (count < this.settings.getTimerMinutes() * 60) {
                    count = this.settings.getTimerMinutes() - (count / 60);
                    selectedMinutes = count;

                } else {
                    selectedMinutes = 0;

                }
            } else {
                selectedMinutes = 0;

            }

        } else {
            selectedMinutes = 0;

        }

        seekBar.setProgress(selectedMinutes);

        updateTimeLabel(selectedMinutes);

    }

    public void scheduleAlarm(Context context, Calendar cal) {

        Intent intent = new Intent(PlaybackReporter.PAUSE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ALARM", true);

        // Request code 1002 and the same action as in cancelAlarm, so cancelAlarm matches and
        // removes this alarm.
        PendingIntent pending =
                PendingIntent.getBroadcast(context,
                        1002, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP wakes the device at the wall-clock time held in cal.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pending);

    }

    /**
     * Because the dialog is not cancelable, super does not close it; the explicit dismiss lets
     * back close the dialog without changing the timer.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myTextViewCancel:
                // The length is set to -1 so that restoreProgress fails its length > 0 check and
                // resets the bar to 0.
                settings.setTimerMinutes(-1);

                restoreProgress();
                cancelAlarm(context);
                settings.setSleepTimeEnabled(false);

                dismiss();
                break;

            case R.id.myTextViewSetTimer:
                confirmTimer();
                break;
        }
    }
}
