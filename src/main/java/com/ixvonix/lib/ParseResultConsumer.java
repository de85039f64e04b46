/*
 * Consumer that passes each parse result, together with a shared results list and errors list, to
 * one of three parser helpers chosen by kind. The lists are kept as references, so whatever a
 * helper adds is seen by the code that built this consumer.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class ParseResultConsumer implements NonNullConsumer {
    /**
     * 0 selects CompanionParser, 1 selects IconParser and any other value selects WrapperParser.
     */
    public final int kind;
    public final List results;
    public final List errors;

    public ParseResultConsumer(List results, List errors, int kind) {
        this.kind = kind;
        this.results = results;
        this.errors = errors;
    }

    @Override
    public final void accept(Object parseResult) {
        // The argument must be a ParseResult; any other object throws ClassCastException in the
        // chosen branch.
        switch (this.kind) {
            case 0:
                CompanionParser.g(
                        this.results,
                        this.errors,
                        (ParseResult) parseResult);
                return;
            case 1:
                IconParser.c(
                        this.results,
                        this.errors,
                        (ParseResult) parseResult);
                return;
            default:
                WrapperParser.e(
                        this.results,
                        this.errors,
                        (ParseResult)parseResult);
        }
    }
}
