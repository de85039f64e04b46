/*
 * Maps between playback time and byte position for data made of equal-size frames. The frame count
 * comes from the byte span, the time per frame comes from bitrate and timescale, and seeks snap to
 * frame starts.
 */
package com.ixvonix.lib;

/**
 * A {@link SeekMap} over fixed-size frames that start at a given data offset.
 */
public final class ConstantBitrateSeekMap implements SeekMap {

    public final FrameInfo frameInfo;

    public final int bitrate;
    public final long dataStart;

    public final long frameCount;
    public final long durationUs;

    public ConstantBitrateSeekMap(FrameInfo frameInfo,
                                  int bitrate,
                                  long inputLength,
                                  long dataEnd) {
        this.frameInfo = frameInfo;
        this.bitrate = bitrate;
        this.dataStart = inputLength;
        // Integer division drops a trailing partial frame; for example, data start 100, dataEnd
        // 10100 and frameSize 1000 give 10 frames.
        this.frameCount = (dataEnd - inputLength) / frameInfo.frameSize;
        long bytesToTimeUs = bytesToTimeUs(this.frameCount);
        this.durationUs = bytesToTimeUs;
    }

    /**
     * Callers pass a frame count here: frames times bitrate, scaled by 1,000,000 over timescale.
     * With bitrate 1 and timescale 1000, 10 frames come to 10,000 us.
     */
    public final long bytesToTimeUs(long bytes) {
        return TimeUtils.scaleLong(bytes * bitrate, 1000000L, frameInfo.timescale);
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        long frames = frameCount;
        // This is the inverse of bytesToTimeUs, rounded down and clamped to a valid frame; with
        // the numbers above, 2500 us gives frame 2 at byte 2100 and time 2000 us.
        long seekFrame = TimeUtils.clamp(frameInfo.timescale * timeUs / (bitrate * 1000000L), 0L,
                frames - 1);
        long seekPosition = dataStart + seekFrame * frameInfo.frameSize;
        long seekTimeUs = bytesToTimeUs(seekFrame);
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
        // When the target falls between frame starts and a later frame exists, the next frame (3,
        // at byte 3100 and 3000 us) becomes the second point; otherwise both points are the same.
        if (seekTimeUs < timeUs && seekFrame != frames - 1) {
            long secondSeekFrame = seekFrame + 1;
            long secondSeekPosition = dataStart + secondSeekFrame * frameInfo.frameSize;
            long secondSeekTimeUs = bytesToTimeUs(secondSeekFrame);
            return new SeekMap.SeekPoints(seekPoint,
                    new SeekPoint(secondSeekTimeUs, secondSeekPosition));
        } else {
            return new SeekMap.SeekPoints(seekPoint, seekPoint);
        }
    }

}
