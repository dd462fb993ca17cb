/*
 * Stand-in for Android-PickerView's TimePickerView (library com.bigkoo.pickerview): show() opens
 * the platform's DatePickerDialog on the builder's date, bounded by its range, with its title,
 * submit and cancel texts; the chosen day (at midnight) reaches the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder b;

    public TimePickerView(TimePickerBuilder builder) {
        this.b = builder;
    }

    public void show() {
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                b.listener.onTimeSelect(chosen.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (b.startDate != null) {
            dialog.getDatePicker().setMinDate(b.startDate.getTimeInMillis());
        }
        if (b.endDate != null) {
            dialog.getDatePicker().setMaxDate(b.endDate.getTimeInMillis());
        }
        dialog.setTitle(b.titleText);
        // The dialog stays its own button listener, so the platform still reports the chosen day.
        if (b.submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.submitText, dialog);
        }
        if (b.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.cancelText, dialog);
        }
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
    }
}
