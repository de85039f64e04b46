package com.ixvonix.lib;

import java.util.List;

/** Provides lists of decoders. */
public interface DecoderInfoProvider {
  /**
   * Interface fields are implicitly public static final, so one instance is created when the
   * interface initializes, and all users share it.
   */
  DefaultDecoderInfoProvider DEFAULT_PROVIDER = new DefaultDecoderInfoProvider();

  /**
   * Provides the list of decoders for a given mime format.
   *
   * @param mimeType Mime format for which a decoder is requested.
   * @param requiredSecureDecoder Whether secure decoder is required.
   * @param requiredTunnelingDecoder Whether tunneling decoder is required.
   * @return List of decoders satisfying the requirements.
   * @throws DecoderUtil.DecoderQueryException If there was an error querying the available decoders.
   */
  List<DecoderInfo> getDecoderInfos(
      String mimeType, boolean requiredSecureDecoder, boolean requiredTunnelingDecoder)
      throws DecoderUtil.DecoderQueryException;

}
