/*
 * Consumer that routes each accepted value into one shared list, with the handling fixed by a type
 * code chosen at construction. Some codes add the value itself (a ParseError, a String or a
 * VastBeacon), some add every element of a received list, and the rest pass an Exception together
 * with the list to a static helper on a parser class. Any code outside 0 to 17 adds the value as a
 * ParseError.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.ViewableImpressionParser;

import java.util.List;

public final class ErrorCollector implements Consumer {
    public final int type;

    public final List items;

    /**
     * The list is held by reference, so every accepted value lands in the caller's own list.
     */
    public ErrorCollector(List list, int i) {
        this.type = i;
        this.items = list;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // The value is cast to the type the chosen code expects, so passing any other kind of
        // value for that code throws ClassCastException instead of being skipped.
        switch (this.type) {
            case 0:
                // Exception codes hand both the list and the exception to the parser helper, and
                // that helper decides what gets appended.
                CompanionAdsParser.d(this.items, (Exception) obj);
                return;
            case 1:
                CompanionParser.b(this.items, (Exception) obj);
                return;
            case 2:
                this.items.add((ParseError) obj);
                return;
            case 3:
                this.items.addAll((List) obj);
                return;
            case 4:
                CreativeParser.a(this.items, (Exception) obj);
                return;
            case 5:
                this.items.add((ParseError) obj);
                return;
            case 6:
                this.items.add((ParseError) obj);
                return;
            case 7:
                InLineParser.j(this.items, (Exception) obj);
                return;
            case 8:
                InLineParser.c(this.items, (Exception) obj);
                return;
            case 9:
                this.items.addAll((List) obj);
                return;
            case 10:
                LinearParser.e(this.items, (Exception) obj);
                return;
            case 11:
                this.items.add((ParseError) obj);
                return;
            case 12:
                this.items.add((ParseError) obj);
                return;
            case 13:
                this.items.add((ParseError) obj);
                return;
            case 14:
                this.items.add((String) obj);
                return;
            case 15:
                ViewableImpressionParser.b(this.items, (Exception) obj);
                return;
            case 16:
                this.items.add((VastBeacon) obj);
                return;
            case 17:
                this.items.add((String) obj);
                return;
            // This branch also catches negative codes, so they too cast the value to ParseError.
            default:
                this.items.add((ParseError) obj);
                return;
        }
    }
}
