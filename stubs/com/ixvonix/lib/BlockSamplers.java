// Stand-in for BlockCanary's samplers (stack, CPU and memory snapshots taken during a stall; the library is not
// served), which the recovered build renamed into this package. None samples here, so none is set.
package com.ixvonix.lib;

public final class BlockSamplers {
    /** One sampler of a stall. */
    public interface Sampler {
        void stop();
    }

    public static Sampler primarySampler;
    public static Sampler secondarySampler;
    public static Sampler tertiarySampler;
}
