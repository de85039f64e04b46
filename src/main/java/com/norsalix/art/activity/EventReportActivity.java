/*
 * Shows a searchable text list of report entries held in a static Lazy built from
 * ReportItemsProvider. A ReportInputWatcher is attached to the input, onStart filters with the
 * current text, and the delete icon clears the input. filterReports rebuilds the whole text view
 * on each call, writing each matching entry's title and, when present, its detail on an indented
 * line below.
 */
package com.norsalix.art.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.LazyFactory;
import com.ixvonix.lib.ReportInputWatcher;
import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.Triple;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventReportActivity extends BaseActivity {
    @NotNull
    public static final Lazy<Object> allReportItems = LazyFactory.create(ReportItemsProvider.INSTANCE);
    public AppCompatEditText etInput;
    public AppCompatImageView ivDelete;
    public AppCompatTextView tvText;

    // Lists every entry whose title contains the query; a blank query lists all entries
    public final void filterReports(String str) {
        StringBuilder sb = new StringBuilder();
        for (Triple<?, ?, ?> entry : (List<Triple<?, ?, ?>>) allReportItems.getValue()) {
            // The match ignores case, so the query "sky" matches the title "Blue Sky"; a blank
            // query such as "  " matches every entry.
            if (StringsKt.isBlank(str) || StringsKt.contains((CharSequence) entry.getSecond(), str, true)) {
                sb.append((String) entry.getSecond());
                // An entry with no third element prints its title alone on one line.
                if (entry.getThird() != null) {
                    sb.append("\n\t");
                    sb.append(entry.getThird());
                }
                sb.append("\n");
            }
        }
        TextView textView = this.tvText;
        textView.setText(sb.toString());
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_event_report);
        View findViewById = findViewById(R.id.et_input);
        this.etInput = (AppCompatEditText) findViewById;
        View findViewById2 = findViewById(R.id.iv_delete);
        this.ivDelete = (AppCompatImageView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_text);
        this.tvText = (AppCompatTextView) findViewById3;
        AppCompatEditText appCompatEditText = this.etInput;
        // The watcher gets this activity, so it can pass typed text to filterReports.
        appCompatEditText.addTextChangedListener(new ReportInputWatcher(this));
        AppCompatImageView appCompatImageView = this.ivDelete;
        // The delete icon clears the input, which lists every entry again.
        appCompatImageView.setOnClickListener(v -> this.etInput.setText(""));
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppCompatEditText appCompatEditText = this.etInput;
        Editable text = appCompatEditText.getText();
        String str;
        // A null Editable is treated as an empty query, which lists every entry.
        if (text == null || (str = text.toString()) == null) {
            str = "";
        }
        filterReports(str);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }
}
