/*
 * Turns one splice info section held in a ByteBuffer into a Metadata object carrying at most one
 * splice command. A bit reader reads the header fields, and a byte reader over the same array
 * reads the command body. The command type picks a branch that reads the body fields in stream
 * order. The timestamp adjuster is kept between calls and replaced when the buffer's values no
 * longer match it; the insert and time signal branches pass their times through it. Unknown
 * command types yield an empty Metadata.
 */
package com.ixvonix.lib;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decodes splice info sections and produces splice commands.
 */
public final class SpliceInfoDecoder extends MetadataDecoder {

  /**
   * Marks a time that is absent from the section and equals Long.MIN_VALUE + 1. It is used
   * whenever a flag says a field was not sent or the event is cancelled.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  public final ParsableByteArray sectionData;
  public final ParsableBitArray sectionHeader;

  /**
   * Kept between decode calls; it is null before the first call.
   */
  public TimestampAdjuster timestampAdjuster;

  public SpliceInfoDecoder() {
    sectionData = new ParsableByteArray();
    sectionHeader = new ParsableBitArray();
  }

  @Override
  public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    // The adjuster's field is read under the adjuster's own lock. The adjuster is kept only if
    // that value equals the buffer's j field; otherwise a new one is built from the buffer's f
    // field and given f minus j. After this block timestampAdjuster is set, which the branches
    // that call timestampAdjuster.b rely on.
    TimestampAdjuster adjuster = timestampAdjuster;
    boolean offsetUnchanged = false;
    if (adjuster != null) {
      long timestampOffsetUs;
      synchronized (adjuster) {
        timestampOffsetUs = adjuster.b;
      }
      offsetUnchanged = inputBuffer.j == timestampOffsetUs;
    }
    if (!offsetUnchanged) {
      timestampAdjuster = new TimestampAdjuster(inputBuffer.f);
      timestampAdjuster.a(inputBuffer.f - inputBuffer.j);
    }

    // Both readers take the backing array and the limit as the size. The buffer must therefore be
    // array-backed, because array() throws otherwise.
    byte[] data = buffer.array();
    int size = buffer.limit();
    sectionData.E(data, size);

    sectionHeader.k(data, size);
    sectionHeader.n(39);
    // The first value is shifted 32 places left and ORed with the second, so values 1 and 5 give
    // 4294967301. The cast to long comes before the shift, because an int shifted by 32 would come
    // back unchanged.
    long ptsAdjustment = ((long) sectionHeader.h(1) << 32) | sectionHeader.h(32);
    sectionHeader.n(20);
    // The command length is used only by the private command branch; the type selects the branch
    // below.
    int spliceCommandLength = sectionHeader.h(12);
    int spliceCommandType = sectionHeader.h(8);

    sectionData.H(14);

    SpliceCommand command;
    // Every branch must read fields in the order they appear in the section, because each read
    // continues from the last one. Reordering any read shifts all later fields.
    switch (spliceCommandType) {
      case 0x00:
        // splice_null
        command = new SpliceNullCommand();
        break;
      case 0x04: {
        // splice_schedule
        int spliceCount = sectionData.v();
        List<SpliceScheduleCommand.c> events = new ArrayList<>(spliceCount);
        // One event is read per count; a count of zero gives an empty schedule.
        for (int i = 0; i < spliceCount; i++) {
          long spliceEventId = sectionData.w();
          // Only the top bit of this byte is the cancel flag, so 0x80 and 0xC0 cancel while 0x7F
          // does not.
          boolean spliceEventCancelIndicator = (sectionData.v() & 0x80) != 0;
          List<SpliceScheduleCommand.b> componentSpliceList = new ArrayList<>();
          boolean outOfNetworkIndicator;
          boolean programSpliceFlag;
          long utcSpliceTime;
          boolean autoReturn;
          long breakDurationUs;
          int uniqueProgramId;
          int availNum;
          int availsExpected;
          // A cancelled event has no further fields, so the else branch fills in defaults and
          // leaves the component list empty.
          if (!spliceEventCancelIndicator) {
            int headerByte = sectionData.v();
            // The header byte carries flags in its top bits: 0x80 out of network, 0x40 program
            // splice and 0x20 duration present. A byte of 0xE0 sets all three.
            outOfNetworkIndicator = (headerByte & 0x80) != 0;
            programSpliceFlag = (headerByte & 0x40) != 0;
            boolean durationFlag = (headerByte & 0x20) != 0;
            utcSpliceTime = programSpliceFlag ? sectionData.w() : TIME_UNSET;
            // Per-component times are present only when the splice is not program-wide; a
            // program-wide event instead carries one UTC time.
            if (!programSpliceFlag) {
              int componentCount = sectionData.v();
              componentSpliceList = new ArrayList<>(componentCount);
              for (int j = 0; j < componentCount; j++) {
                int componentTag = sectionData.v();
                long componentUtcSpliceTime = sectionData.w();
                componentSpliceList.add(
                    new SpliceScheduleCommand.b(componentTag, componentUtcSpliceTime));
              }
            }
            if (durationFlag) {
              long firstByte = sectionData.v();
              // The top bit gives auto return and the lowest bit is the duration's 33rd bit.
              // Multiplying before dividing keeps small values, so 45 ticks give 500 microseconds
              // instead of 0, and 2,700,000 ticks give 30,000,000.
              autoReturn = (firstByte & 0x80L) != 0L;
              // 33-bit duration in 90 kHz ticks, converted to microseconds
              breakDurationUs = ((firstByte & 1L) << 32 | sectionData.w()) * 1000L / 90L;
            } else {
              autoReturn = false;
              breakDurationUs = TIME_UNSET;
            }
            // Program id, avail number and avails expected follow the optional duration, in that
            // order.
            uniqueProgramId = sectionData.A();
            availNum = sectionData.v();
            availsExpected = sectionData.v();
          } else {
            outOfNetworkIndicator = false;
            programSpliceFlag = false;
            utcSpliceTime = TIME_UNSET;
            autoReturn = false;
            breakDurationUs = TIME_UNSET;
            uniqueProgramId = 0;
            availNum = 0;
            availsExpected = 0;
          }
          events.add(
              new SpliceScheduleCommand.c(
                  spliceEventId,
                  spliceEventCancelIndicator,
                  outOfNetworkIndicator,
                  programSpliceFlag,
                  componentSpliceList,
                  utcSpliceTime,
                  autoReturn,
                  breakDurationUs,
                  uniqueProgramId,
                  availNum,
                  availsExpected));
        }
        command = new SpliceScheduleCommand(events);
        break;
      }
      case 0x05: {
        // splice_insert
        long spliceEventId = sectionData.w();
        boolean spliceEventCancelIndicator = (sectionData.v() & 0x80) != 0;
        // Starts as the immutable empty list and is replaced only for component splices.
        List<SpliceInsertCommand.b> componentSpliceList = Collections.emptyList();
        long programSplicePts;
        boolean outOfNetworkIndicator;
        boolean programSpliceFlag;
        boolean spliceImmediateFlag;
        boolean autoReturn;
        long breakDurationUs;
        int uniqueProgramId;
        int availNum;
        int availsExpected;
        if (!spliceEventCancelIndicator) {
          int headerByte = sectionData.v();
          outOfNetworkIndicator = (headerByte & 0x80) != 0;
          programSpliceFlag = (headerByte & 0x40) != 0;
          boolean durationFlag = (headerByte & 0x20) != 0;
          // Adds the 0x10 flag. An immediate splice carries no times, so program and component
          // times are read only when this flag is clear and are set to TIME_UNSET otherwise.
          spliceImmediateFlag = (headerByte & 0x10) != 0;
          programSplicePts =
              programSpliceFlag && !spliceImmediateFlag
                  ? TimeSignalCommand.a(ptsAdjustment, sectionData)
                  : TIME_UNSET;
          if (!programSpliceFlag) {
            int componentCount = sectionData.v();
            List<SpliceInsertCommand.b> components = new ArrayList<>(componentCount);
            for (int i = 0; i < componentCount; i++) {
              int componentTag = sectionData.v();
              long componentSplicePts;
              if (!spliceImmediateFlag) {
                componentSplicePts = TimeSignalCommand.a(ptsAdjustment, sectionData);
              } else {
                componentSplicePts = TIME_UNSET;
              }
              components.add(
                  new SpliceInsertCommand.b(
                      componentTag, componentSplicePts, timestampAdjuster.b(componentSplicePts)));
            }
            componentSpliceList = components;
          }
          if (durationFlag) {
            long firstByte = sectionData.v();
            autoReturn = (firstByte & 0x80L) != 0L;
            // 33-bit duration in 90 kHz ticks, converted to microseconds
            breakDurationUs = ((firstByte & 1L) << 32 | sectionData.w()) * 1000L / 90L;
          } else {
            autoReturn = false;
            breakDurationUs = TIME_UNSET;
          }
          uniqueProgramId = sectionData.A();
          availNum = sectionData.v();
          availsExpected = sectionData.v();
        } else {
          programSplicePts = TIME_UNSET;
          outOfNetworkIndicator = false;
          programSpliceFlag = false;
          spliceImmediateFlag = false;
          autoReturn = false;
          breakDurationUs = TIME_UNSET;
          uniqueProgramId = 0;
          availNum = 0;
          availsExpected = 0;
        }
        // The program time and its adjusted value are passed side by side. Cancelled or immediate
        // events pass TIME_UNSET to the adjuster as well.
        command =
            new SpliceInsertCommand(
                spliceEventId,
                spliceEventCancelIndicator,
                outOfNetworkIndicator,
                programSpliceFlag,
                spliceImmediateFlag,
                programSplicePts,
                timestampAdjuster.b(programSplicePts),
                componentSpliceList,
                autoReturn,
                breakDurationUs,
                uniqueProgramId,
                availNum,
                availsExpected);
        break;
      }
      case 0x06: {
        // time_signal
        long ptsTime = TimeSignalCommand.a(ptsAdjustment, sectionData);
        // The header's ptsAdjustment goes into the read of the splice time, and
        // timestampAdjuster.b then receives that result.
        long playbackPositionUs = timestampAdjuster.b(ptsTime);
        command = new TimeSignalCommand(ptsTime, playbackPositionUs);
        break;
      }
      case 0xFF: {
        // private_command: a 4-byte identifier followed by the private bytes
        long identifier = sectionData.w();
        // The private bytes are whatever the command length leaves after the 4-byte identifier, so
        // a length of 10 gives 6 bytes. A length below 4 makes the size negative, and the array
        // allocation then throws NegativeArraySizeException.
        int privateLength = spliceCommandLength - 4;
        byte[] privateBytes = new byte[privateLength];
        sectionData.d(privateBytes, 0, privateLength);
        command = new PrivateCommand(identifier, privateBytes, ptsAdjustment);
        break;
      }
      // An unknown type leaves command null, so an empty Metadata is returned rather than an
      // error.
      default:
        command = null;
    }
    return command == null ? new Metadata() : new Metadata(command);
  }
}
