/*
 * Retrofit callback for an event report sent from the voting screen. A response of any HTTP status
 * and a failure both lead to the same vote status refresh, so the screen updates even when the
 * report did not go through.
 */
package com.norsalix.art.activity.fragment;

import com.norsalix.art.model.EventReportResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VotingReportCallback implements Callback<EventReportResult> {
    public final VotingFragment votingFragment;

    public VotingReportCallback(VotingFragment votingFragment) {
        this.votingFragment = votingFragment;
    }

    @Override
    public final void onResponse(Call<EventReportResult> call, Response<EventReportResult> response) {
        votingFragment.refreshVoteStatus();
    }

    @Override
    public final void onFailure(Call<EventReportResult> call, Throwable t) {
        votingFragment.refreshVoteStatus();
    }
}
