/*
 * Builds a target offset from a media value, an optional override and optional min and max bounds,
 * and keeps speed limits and smoothing state beside it. updateTargetOffset folds these inputs into
 * idealTargetOffset. Only when the result differs from the last one does it copy the result to
 * currentTargetOffset and clear the smoothed estimates and the last update time, so tracking
 * restarts from the new target.
 */
package com.ixvonix.lib;

public final class aj0 implements ia2 {
    public final long fallbackMinPlaybackSpeedCaptureInterval;
    public final long minUpdateInterval;
    public final float proportionalControlFactor;
    public long mediaTargetOffset;
    public long overrideTargetOffset;
    public long minTargetOffset;
    public long maxTargetOffset;
    /**
     * The speed starts at 1.0, with fallback limits 3 percent either side.
     */
    public float fallbackMinPlaybackSpeed = 0.97f;
    public float fallbackMaxPlaybackSpeed = 1.03f;
    public float currentSpeed = 1.0f;
    public long lastSpeedUpdateTime;
    public long idealTargetOffset;
    public long currentTargetOffset;
    public long smoothedOffsetEstimate;
    public long smoothedOffsetDeviation;

    // -9223372036854775807L marks a time value that is not set.
    public aj0(long j, long j2, float f) {
        this.fallbackMinPlaybackSpeedCaptureInterval = j;
        this.minUpdateInterval = j2;
        this.proportionalControlFactor = f;
        this.mediaTargetOffset = -9223372036854775807L;
        this.overrideTargetOffset = -9223372036854775807L;
        this.minTargetOffset = -9223372036854775807L;
        this.maxTargetOffset = -9223372036854775807L;
        this.lastSpeedUpdateTime = -9223372036854775807L;
        this.idealTargetOffset = -9223372036854775807L;
        this.currentTargetOffset = -9223372036854775807L;
        this.smoothedOffsetEstimate = -9223372036854775807L;
        this.smoothedOffsetDeviation = -9223372036854775807L;
    }

    /**
     * Recomputes the target offset from the media value, the override and the min/max bounds,
     * and resets the tracking state when it changed.
     */
    public final void updateTargetOffset() {
        // Example: media 5000 with override 9000, min 6000 and max 8000 gives 9000, which is
        // clamped to 8000.
        long target = this.mediaTargetOffset;
        // Without a media value, the override and the bounds are ignored and the target stays
        // unset.
        if (target != -9223372036854775807L) {
            long override = this.overrideTargetOffset;
            if (override != -9223372036854775807L) {
                target = override;
            }
            long min = this.minTargetOffset;
            if (min != -9223372036854775807L && target < min) {
                target = min;
            }
            long max = this.maxTargetOffset;
            // The max check runs after min, so if min exceeds max, max wins: min 8000, max 7000
            // and target 5000 end at 7000.
            if (max != -9223372036854775807L && target > max) {
                target = max;
            }
        } else {
            target = -9223372036854775807L;
        }
        // The same target leaves the smoothing state untouched, so a repeated call does not
        // restart tracking.
        if (this.idealTargetOffset == target) {
            return;
        }
        this.idealTargetOffset = target;
        this.currentTargetOffset = target;
        this.smoothedOffsetEstimate = -9223372036854775807L;
        this.smoothedOffsetDeviation = -9223372036854775807L;
        this.lastSpeedUpdateTime = -9223372036854775807L;
    }
}
