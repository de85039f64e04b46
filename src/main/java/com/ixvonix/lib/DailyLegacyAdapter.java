/*
 * Lists daily painting tasks in a grid grouped by month, with an optional today card at the top.
 * applyFilteredList rebuilds items from a source list, drops tasks after today and inserts null
 * cells so each new month starts a fresh row of columnCount cells. getItemViewType maps entries to
 * three types: 1 for position 0 dated today, 0 for null padding and 2 for a dated task.
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. The today card
 * keeps its not-opened overlay until a date stored in shared preferences equals the task's date.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.coloring.color.number.paint.skull.R;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

public final class DailyLegacyAdapter extends BaseTaskAdapter {
  public final Context context2;
  /**
   * Number of grid columns; applyFilteredList takes values modulo this, so it must not be zero.
   */
  public final int columnCount;
  /**
   * Holds PaintingTaskBrief entries and null padding cells.
   */
  public final ArrayList items;

  /**
   * Cell for an ordinary dated task, showing its day number and, at a month boundary, the month
   * name.
   */
  public static final class DateLabelViewHolder extends BaseTaskAdapter.PaintingTaskViewHolder {
    public final AppCompatTextView tvDateLabel;
    public final AppCompatTextView tvMonth;

    public DateLabelViewHolder(View view, BaseTaskAdapter.TaskActionListener taskActionListener) {
      super(view, taskActionListener, 0);
      View findViewById = view.findViewById(R.id.tv_date_label);
      Intrinsics.e(findViewById, "itemView.findViewById(R.id.tv_date_label)");
      this.tvDateLabel = (AppCompatTextView) findViewById;
      View findViewById2 = view.findViewById(R.id.tv_month);
      Intrinsics.e(findViewById2, "itemView.findViewById(R.id.tv_month)");
      this.tvMonth = (AppCompatTextView) findViewById2;
    }
  }

  public static final class TodayViewHolder extends BaseTaskAdapter.PaintingTaskViewHolder {
    public static final int DEFAULT = 0;
    public final ViewGroup vgNotOpen;
    public final AppCompatImageView ivOpenGiftPreview;
    /**
     * Both stay empty until onBindViewHolder copies them from the bound task.
     */
    public String date = "";
    public String itemId = "";

    public TodayViewHolder(View view, BaseTaskAdapter.TaskActionListener taskActionListener) {
      super(view, taskActionListener, 0);
      View findViewById = view.findViewById(R.id.preview_card);
      Intrinsics.e(findViewById, "itemView.findViewById(R.id.preview_card)");
      CardView cardView = (CardView) findViewById;
      View findViewById2 = view.findViewById(R.id.iv_today_label);
      Intrinsics.e(findViewById2, "itemView.findViewById(R.id.iv_today_label)");
      AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById2;
      View findViewById3 = view.findViewById(R.id.vg_not_open);
      Intrinsics.e(findViewById3, "itemView.findViewById(R.id.vg_not_open)");
      this.vgNotOpen = (ViewGroup) findViewById3;
      View findViewById4 = view.findViewById(R.id.iv_open_gift_preview);
      Intrinsics.e(findViewById4, "itemView.findViewById(R.id.iv_open_gift_preview)");
      this.ivOpenGiftPreview = (AppCompatImageView) findViewById4;
      // Visibility 0 is VISIBLE and 8 is GONE throughout this file.
      appCompatImageView.setVisibility(0);
      cardView.setCardBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.module_daily_color));
      // Clicks on the not-opened overlay go to ClickHandler3 with the item view and this holder,
      // which carries date and itemId.
      this.vgNotOpen.setOnClickListener(new ClickHandler3(8, view, this));
    }

    @Override
    public final void loadPreview(String str, int i, LinkedHashSet set) {
      Intrinsics.f(str, "uri");
      super.loadPreview(str, i, set);
      this.ivOpenGiftPreview.setVisibility(0);
      this.ivOpenGiftPreview.setImageResource(android.R.color.transparent);
      this.ivOpenGiftPreview.setScaleX(0.0f);
      this.ivOpenGiftPreview.setScaleY(0.0f);
      this.ivOpenGiftPreview.setRotation(180.0f);
      if (ActivityUtils.isContextValid(this.ivOpenGiftPreview.getContext())) {
        this.ivOpenGiftPreview.post(new DispatchingRunnable(19, this, str));
      }
    }
  }

  /**
   * Holder for null padding cells; the view is GONE, so the cell shows nothing.
   */
  public static final class EmptyViewHolder extends BaseTaskAdapter.PaintingTaskViewHolder {
    public EmptyViewHolder(View view, BaseTaskAdapter.TaskActionListener taskActionListener) {
      super(view, taskActionListener, 0);
      view.setVisibility(8);
    }
  }

  public DailyLegacyAdapter(FragmentActivity fragmentActivity, int i) {
    super(fragmentActivity, false, true, false, false, true, 0, false, 0, null, false, false, false, null, true);
    this.context2 = fragmentActivity;
    this.columnCount = i;
    this.items = new ArrayList();
  }

  @Override
  public final int getItemCount() {
    return this.items.size();
  }

  /**
   * Out-of-range positions and padding entries both return null, which callers treat as an empty
   * cell.
   */
  @Override
  public final PaintingTaskBrief getItem(int i) {
    try {
      return (PaintingTaskBrief) this.items.get(i);
    } catch (IndexOutOfBoundsException unused) {
      return null;
    }
  }

  @Override
  public final int getItemViewType(int i) {
    // Only position 0 can become the today card; other positions, and position 0 when not dated
    // today, fall through to the null check below.
    if (i == 0) {
      PaintingTaskBrief item = getItem(0);
      boolean isToday = false;
      if (item != null) {
        String dateYear = item.getDateYear();
        if (dateYear != null) {
          // parseInt is not guarded here, so the date parts must be numeric strings; a null part
          // leaves isToday false.
          int parseInt = Integer.parseInt(dateYear);
          String dateMonth = item.getDateMonth();
          if (dateMonth != null) {
            int parseInt2 = Integer.parseInt(dateMonth);
            String dateDay = item.getDateDay();
            if (dateDay != null) {
              int parseInt3 = Integer.parseInt(dateDay);
              Calendar instance = Calendar.getInstance();
              // Calendar field 1 is YEAR, 5 is DAY_OF_MONTH and 2 is MONTH counted from zero, so a
              // stored month of "3" matches when Calendar reports 2.
              if (parseInt == instance.get(1) && parseInt2 == instance.get(2) + 1 && parseInt3 == instance.get(5)) {
                isToday = true;
              }
            }
          }
        }
      }
      if (isToday) {
        return 1;
      }
    }
    if (getItem(i) == null) {
      return 0;
    }
    return 2;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    String str;
    String dateDay;
    String str2;
    Intrinsics.f(viewHolder, "viewHolder");
    super.onBindViewHolder(viewHolder, i);
    String str3 = "";
    if (viewHolder instanceof TodayViewHolder) {
      TodayViewHolder todayViewHolder = (TodayViewHolder) viewHolder;
      PaintingTaskBrief item = getItem(i);
      if (item == null || (str2 = item.getDate()) == null) {
        str2 = str3;
      }
      todayViewHolder.date = str2;
      Context context = todayViewHolder.itemView.getContext();
      Intrinsics.e(context, "itemView.context");
      // The stored date defaults to "", so an item with no date also hides the overlay when
      // nothing has been stored yet.
      if (Intrinsics.areEqual(context.getApplicationContext().getSharedPreferences("misc_prefs", 0).getString("prefDailyLegacyGiftOpenedDate", ""), str2)) {
        todayViewHolder.vgNotOpen.setVisibility(8);
      } else {
        todayViewHolder.vgNotOpen.setVisibility(0);
      }
      PaintingTaskBrief item2 = getItem(i);
      if (item2 != null) {
        String id = item2.getId();
        if (id != null) {
          str3 = id;
        }
      }
      todayViewHolder.itemId = str3;
    } else if (viewHolder instanceof DateLabelViewHolder) {
      // The month label is shown only where the month changes.
      boolean z = true;
      // Positions 0 and 1 always show the month. A null padding entry counts as a different month,
      // so the first task after padding always shows its month.
      if (i >= 2) {
        PaintingTaskBrief item3 = getItem(i);
        String dateMonth = item3 != null ? item3.getDateMonth() : null;
        PaintingTaskBrief item4 = getItem(i - 1);
        if (Intrinsics.areEqual(dateMonth, item4 != null ? item4.getDateMonth() : null)) {
          z = false;
        }
      }
      DateLabelViewHolder dateLabelViewHolder = (DateLabelViewHolder) viewHolder;
      PaintingTaskBrief item5 = getItem(i);
      if (item5 != null) {
        str = item5.getDateMonth();
      } else {
        str = null;
      }
      PaintingTaskBrief item6 = getItem(i);
      if (item6 != null) {
        dateDay = item6.getDateDay();
      } else {
        dateDay = null;
      }
      // A task missing its month or its day shows neither label.
      if (str == null || dateDay == null) {
        dateLabelViewHolder.tvDateLabel.setVisibility(8);
        dateLabelViewHolder.tvMonth.setVisibility(8);
        return;
      }
      if (!kotlin.text.StringsKt.isBlank(dateDay)) {
        dateLabelViewHolder.tvDateLabel.setText(dateDay);
        dateLabelViewHolder.tvDateLabel.setVisibility(0);
      } else {
        dateLabelViewHolder.tvDateLabel.setVisibility(8);
      }
      if (!z) {
        dateLabelViewHolder.tvMonth.setVisibility(8);
        return;
      }
      try {
        // The month string is a 1-based index into R.array.month, so "3" selects element 2. A
        // non-numeric or out-of-range month hides the label instead of failing the bind.
        dateLabelViewHolder.tvMonth.setText(dateLabelViewHolder.itemView.getContext().getResources().getStringArray(R.array.month)[Integer.parseInt(str) - 1]);
        dateLabelViewHolder.tvMonth.setVisibility(0);
      } catch (Exception unused) {
        dateLabelViewHolder.tvMonth.setVisibility(8);
      }
    } else if (viewHolder instanceof EmptyViewHolder) {
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    Intrinsics.f(viewGroup, "parent");
    // Type 1 gets the today layout and type 2 a date-label cell. Any other type (here 0, for
    // padding) gets an empty holder built from the same item layout.
    if (i == 1) {
      View inflate = LayoutInflater.from(this.context2).inflate(R.layout.layout_daily_legacy_detail_today, viewGroup, false);
      Intrinsics.e(inflate, "itemView");
      return new TodayViewHolder(inflate, getTaskActionListener());
    } else if (i != 2) {
      View inflate2 = LayoutInflater.from(this.context2).inflate(R.layout.layout_daily_legacy_detail_item, viewGroup, false);
      Intrinsics.e(inflate2, "itemView");
      return new EmptyViewHolder(inflate2, getTaskActionListener());
    } else {
      View inflate3 = LayoutInflater.from(this.context2).inflate(R.layout.layout_daily_legacy_detail_item, viewGroup, false);
      Intrinsics.e(inflate3, "itemView");
      return new DateLabelViewHolder(inflate3, getTaskActionListener());
    }
  }

  @Override
  public final void applyFilteredList(List<PaintingTaskBrief> list) {
    Intrinsics.f(list, "originList");
    this.items.clear();
    int i = 0;
    for (Object next : list) {
      int i2 = i + 1;
      if (i >= 0) {
        PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) next;
        // Tasks for which beforeOrToday is false are skipped. The month comparison below still
        // looks at the previous element of the source list, which may itself have been skipped.
        if (paintingTaskBrief.beforeOrToday()) {
          if (i == 0) {
            this.items.add(paintingTaskBrief);
          } else {
            if (!Intrinsics.areEqual(list.get(i - 1).getDateMonth(), paintingTaskBrief.getDateMonth())) {
              // Pad the current row with empty cells so a new month starts on a new row.
              int i3 = this.columnCount;
              int i4 = this.columnCount;
              // The loop adds size + 1 nulls, which is (columnCount - (n - 1) % columnCount) %
              // columnCount, with n being items.size(); this makes n - 1 a multiple of
              // columnCount. With columnCount 3 and n 5, size is (3 - 1) % 3 - 1 = 1, so two nulls
              // are added and items grows to 7. With n 4, size is -1 and none are added.
              int size = ((i3 - ((this.items.size() - 1) % i4)) % i4) - 1;
              if (size >= 0) {
                int i5 = 0;
                while (true) {
                  this.items.add(null);
                  if (i5 == size) {
                    break;
                  }
                  i5++;
                }
              }
            }
            this.items.add(paintingTaskBrief);
          }
        }
        i = i2;
      } else {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
        throw null;
      }
    }
    // The whole list is redrawn, since entries may have changed anywhere.
    notifyDataSetChanged();
  }

  @Override
  public final boolean isStaggeredLayout() {
    return false;
  }
}
