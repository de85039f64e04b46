/*
 * Parses FLAC packets one at a time for the base reader. The first packet gives the stream
 * metadata and output format, a later type-3 packet adds a seek table and a seeker, and a packet
 * starting with 0xFF ends setup by attaching the seeker. The metadata and seeker persist across
 * calls until reset(true) clears them. FlacSeeker then turns seek times into pending offsets that
 * getPosition hands out once.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

/**
 * Reads FLAC frames and the stream metadata that precedes them.
 */
public final class FlacReader extends FlacBaseReader {

  @Nullable public FlacStreamMetadata streamMetadata;
  @Nullable public FlacSeeker seeker;

  @Override
  public final long getFlacFrameBlockSize(ParsableByteArray data) {
    // A first byte of -1, that is 0xFF, marks a frame; any other first byte gives -1.
    if (data.a[0] != -1) {
      return -1L;
    }
    // The key is the upper four bits of the third byte, so for example 0x69 gives 6.
    int blockSizeKey = (data.a[2] & 0xFF) >> 4;
    if (blockSizeKey == 6 || blockSizeKey == 7) {
      data.H(4);
      data.B();
    }
    int blockSizeShift = FlacFrames.readBlockSize(blockSizeKey, data);
    data.G(0);
    return blockSizeShift;
  }

  @Override
  public final boolean readFrame(
      ParsableByteArray data, long position, FlacBaseReader.SetupData outputFrameHolder) {
    byte[] bytes = data.a;
    FlacStreamMetadata currentMetadata = streamMetadata;

    // While streamMetadata is null, the packet is taken as stream information. Bytes from index 9
    // up to data.c are copied out to build the format, and returning true asks for more packets.
    if (currentMetadata == null) {
      streamMetadata = new FlacStreamMetadata(bytes, 17);
      byte[] metadata = Arrays.copyOfRange(bytes, 9, data.c);
      outputFrameHolder.format = streamMetadata.c(metadata, null);
      return true;
    }

    // Masking the top bit keeps the low seven bits, so 0x83 gives 3 and 0xFF gives 127. This is
    // why a 0xFF packet never matches here and reaches the check below.
    int frameType = bytes[0] & 0x7F;
    // 3 is the seek table metadata block
    if (frameType == 3) {
      FlacStreamMetadata.SeekTable seekTable = FlacMetadataParser.readSeekTable(data);
      // The metadata is rebuilt with every stored field except the seek table, which is replaced
      // by the one just read. The seeker is then built from the rebuilt metadata.
      streamMetadata =
          new FlacStreamMetadata(
              currentMetadata.a,
              currentMetadata.b,
              currentMetadata.c,
              currentMetadata.d,
              currentMetadata.e,
              currentMetadata.g,
              currentMetadata.h,
              currentMetadata.j,
              seekTable,
              currentMetadata.l);
      seeker = new FlacSeeker(streamMetadata, seekTable);
      return true;
    }
    // A 0xFF packet is the only case that returns false. Its position is stored as the stream
    // length so createSeekMap can use it, and the format must already be set or requireNonNull
    // throws.
    if (bytes[0] == -1) {
      if (seeker != null) {
        seeker.streamLength = position;
        outputFrameHolder.seeker = seeker;
      }
      Objects.requireNonNull(outputFrameHolder.format);
      return false;
    }
    return true;
  }

  @Override
  public final void reset(boolean reset) {
    super.reset(reset);
    // super.reset runs in every case. The metadata and seeker are dropped only when the flag is
    // true, so the next readFrame starts again from stream information.
    if (reset) {
      streamMetadata = null;
      seeker = null;
    }
  }

  public static final class FlacSeeker implements SeekMapProvider {

    public FlacStreamMetadata streamMetadata;
    public FlacStreamMetadata.SeekTable seekTable;
    /**
     * A value of -1 means no seek is pending. startSeek sets it and getPosition consumes it.
     */
    public long targetOffset;
    public long streamLength;

    /**
     * Constructs a FlacSeeker.
     *
     * @param streamMetadata Metadata read from the stream.
     * @param seekTable Seekpoints read from the stream.
     */
    public FlacSeeker(FlacStreamMetadata streamMetadata, FlacStreamMetadata.SeekTable seekTable) {
      this.streamMetadata = streamMetadata;
      this.seekTable = seekTable;
      streamLength = -1L;
      targetOffset = -1L;
    }

    @Override
    public final long getPosition(StreamInput input) {
      if (targetOffset >= 0) {
        // A pending offset is returned encoded as -(offset + 2) and then cleared, so 1000 becomes
        // -1002. Non-negative offsets always encode to -2 or below, which keeps them apart from
        // the -1 returned when nothing is pending.
        long position = -(targetOffset + 2);
        targetOffset = -1;
        return position;
      }
      return -1;
    }

    @Override
    public final SeekMap createSeekMap() {
      // streamLength stays -1 until readFrame stores a position on the 0xFF packet, and this
      // condition is checked before the map is built from it.
      Assertions.l(streamLength != -1L);
      return new FlacTableSeekMap(streamMetadata, streamLength);
    }

    @Override
    public final void startSeek(long timeUs) {
      long[] frameTimesUs = seekTable.a;
      // A floor search over seekTable.a finds an index for timeUs. The entry at that index becomes
      // the pending offset, which the next getPosition call returns.
      int frameIndex = TimeUtils.binarySearchFloor(
          frameTimesUs, timeUs, true);
      targetOffset = frameTimesUs[frameIndex];
    }

  }
}
