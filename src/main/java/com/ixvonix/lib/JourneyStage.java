package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One stage of the Christmas journey: its picture (key, the id of the stage's brief in the journey
 * module, which fills preview and description), the list of pictures to colour (themeName) and the
 * day it opens. A stage is finished once its picture is finished.
 */
public final class JourneyStage {
    private static final String PREF_FINISHED_TASK_IDS = "prefJourneyFinishedTaskIds";

    public static final List<JourneyStage> STAGES = Arrays.asList(
            new JourneyStage(1, "sample_sun", "journey_theme_1", "Stage 1", "2022.12.01"),
            new JourneyStage(2, "sample_flower", "journey_theme_2", "Stage 2", "2022.12.08"),
            new JourneyStage(3, "sample_house", "journey_theme_3", "Stage 3", "2022.12.15"));

    public final int stage;
    public final String key;
    public final String themeName;
    public final String title;
    /** yyyy.MM.dd */
    public final String unlockDate;
    public String description = "";
    public String preview = "";
    /** True until the unlock date has come. */
    public final MutableLiveData<Boolean> isLocked;

    public JourneyStage(int stage, String key, String themeName, String title, String unlockDate) {
        this.stage = stage;
        this.key = key;
        this.themeName = themeName;
        this.title = title;
        this.unlockDate = unlockDate;
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        this.isLocked = new MutableLiveData<>(today.compareTo(unlockDate) < 0);
    }

    public String getName() {
        return themeName;
    }

    public String getPreviewUrl() {
        return preview;
    }

    public boolean isFinished(Context context) {
        return finishedTaskIds(context).contains(key);
    }

    public static JourneyStage findByStage(int stage) {
        for (JourneyStage item : STAGES) {
            if (item.stage == stage) {
                return item;
            }
        }
        return null;
    }

    public static JourneyStage getStage(int stage) {
        return findByStage(stage);
    }

    /** Records a finished picture; the stage whose picture it is counts as finished from then on. */
    public static void recordTaskFinish(Context context, String taskId) {
        Set<String> ids = finishedTaskIds(context);
        if (ids.add(taskId)) {
            prefs(context).edit().putStringSet(PREF_FINISHED_TASK_IDS, ids).apply();
        }
    }

    private static Set<String> finishedTaskIds(Context context) {
        return new HashSet<>(prefs(context).getStringSet(PREF_FINISHED_TASK_IDS, new HashSet<>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
    }

    /** Finds a stage by its key. */
    public static final class Companion {
        public static JourneyStage find(String key) {
            for (JourneyStage item : STAGES) {
                if (item.key.equals(key)) {
                    return item;
                }
            }
            return null;
        }
    }
}
