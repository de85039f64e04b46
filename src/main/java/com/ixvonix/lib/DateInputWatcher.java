/*
 * Connects date parsing in a text field to a single-date selector. When the typed text parses to a
 * date, or yields null, the selector's selection is updated and the resulting selection is passed
 * to the callback. Text that does not parse only triggers the callback's invalid path and leaves
 * the selection unchanged.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateFormatTextWatcher;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;

public final class DateInputWatcher extends DateFormatTextWatcher {

    public final SingleDateSelector selector;
    public final DateInputCallback callback;

    public DateInputWatcher(SingleDateSelector selector, String pattern, SimpleDateFormat format, TextInputLayout inputLayout, CalendarConstraints constraints, DatePickerHost.SelectionCallback callback) {
        super(pattern, format, inputLayout, constraints);
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onValidDate(@Nullable Long date) {
        if (date == null) {
            // A null date clears the selection directly instead of calling select.
            this.selector.selectedItem = null;
        } else {
            this.selector.select(date);
        }
        // The callback gets selector.selectedItem rather than the raw date, so it sees the value
        // exactly as the selector stored it.
        this.callback.onDateChanged(this.selector.selectedItem);
    }

    @Override
    public final void onInvalidDate() {
        this.callback.onInvalid();
    }

}
