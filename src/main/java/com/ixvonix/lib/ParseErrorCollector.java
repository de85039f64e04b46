/*
 * Consumer that feeds accepted values into one shared list, with the handling fixed by a type code
 * from the constructor. Depending on the code, it adds a single Companion, ParseError or String,
 * adds every element of a received list, or passes an Exception and the list to a static helper on
 * a parser class. Code 14 passes a String, placed before the list, to the VastTreeParser helper.
 * Any code outside 0 to 17 sends the value to the WrapperParser helper.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.parser.AdParametersParser;
import com.smaato.sdk.video.vast.parser.AdSystemParser;
import com.smaato.sdk.video.vast.parser.ExtensionParser;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.TrackingParser;
import com.smaato.sdk.video.vast.parser.VastTreeParser;
import com.smaato.sdk.video.vast.parser.VideoClicksParser;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class ParseErrorCollector implements Consumer {
    public final int type;

    public final List items;

    /**
     * The list is held by reference, so the caller's list receives every value.
     */
    public ParseErrorCollector(List list, int i) {
        this.type = i;
        this.items = list;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Each case casts the value to the type its code expects, so a value of any other kind
        // throws ClassCastException.
        switch (this.type) {
            case 0:
                AdParametersParser.a(this.items, (Exception) obj);
                return;
            case 1:
                AdSystemParser.a(this.items, (Exception) obj);
                return;
            case 2:
                this.items.add((Companion) obj);
                return;
            case 3:
                this.items.add((ParseError) obj);
                return;
            case 4:
                this.items.addAll((List) obj);
                return;
            case 5:
                this.items.add((ParseError) obj);
                return;
            case 6:
                ExtensionParser.b(this.items, (Exception) obj);
                return;
            case 7:
                this.items.add((ParseError) obj);
                return;
            case 8:
                this.items.addAll((List) obj);
                return;
            case 9:
                this.items.addAll((List) obj);
                return;
            case 10:
                this.items.addAll((List) obj);
                return;
            case 11:
                MediaFileParser.c(this.items, (Exception) obj);
                return;
            case 12:
                TrackingParser.a(this.items, (Exception) obj);
                return;
            case 13:
                this.items.add((ParseError) obj);
                return;
            case 14:
                // Unlike the other helper calls, this one takes the value as a String and puts it
                // ahead of the list.
                VastTreeParser.c((String) obj, this.items);
                return;
            case 15:
                VideoClicksParser.e(this.items, (Exception) obj);
                return;
            case 16:
                this.items.add((String) obj);
                return;
            case 17:
                this.items.addAll((List) obj);
                return;
            // Negative codes end up here as well, so their value must be an Exception.
            default:
                WrapperParser.h(this.items, (Exception) obj);
                return;
        }
    }
}
