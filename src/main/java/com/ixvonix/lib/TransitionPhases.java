/*
 * Request pipeline with three phases run in the order Before, State, After, whose isEnabled
 * reports the flag passed to the constructor.
 */
package com.ixvonix.lib;

public final class TransitionPhases extends PhasedPipeline<OutgoingRequest, HttpRequestPipelineContext> {

    public static final PipelinePhase Before = new PipelinePhase("Before");

    public static final PipelinePhase State = new PipelinePhase("State");

    public static final PipelinePhase After = new PipelinePhase("After");

    public final boolean enabled;

    public TransitionPhases(boolean enabled) {
        super(Before, State, After);
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }
}
