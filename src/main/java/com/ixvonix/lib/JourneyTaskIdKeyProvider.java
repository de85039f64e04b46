/*
 * Builds the preference key for a journey's finished-task set: the fixed prefix followed by that
 * journey's journeyId, recomputed on every invoke.
 */
package com.ixvonix.lib;

public final class JourneyTaskIdKeyProvider extends KotlinLambda implements Function0<String> {
    public final JourneyProgress journeyInfo;

    public JourneyTaskIdKeyProvider(JourneyProgress journeyInfo) {
        super(0);
        this.journeyInfo = journeyInfo;
    }

    @Override
    public final String invoke() {
        return StringBuilderUtil.create("prefJourneyFinishTaskIdSet").append(this.journeyInfo.journeyId).toString();
    }
}
