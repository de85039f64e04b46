/*
 * Adapts a shared List into a Consumer so parser callbacks can put their results or errors into
 * it, with caseId choosing how each value is added. Some cases add the value as one element and
 * some add every element of a List value. Three cases pass the list and an Exception to parser
 * helpers.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.parser.IconClicksParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.util.List;

public final class ResultCollector implements Consumer {
    public final int caseId;
    /**
     * The caller's list is filled in place, and nothing here copies or clears it.
     */
    public final List target;

    public ResultCollector(List list, int i) {
        this.caseId = i;
        this.target = list;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.caseId) {
            case 0:
                // Adds each element of the received list, so a two-item list grows target by two.
                this.target.addAll((List) obj);
                return;
            case 1:
                this.target.add(obj);
                return;
            case 2:
                // The cast makes a value of any other type fail with ClassCastException instead of
                // being stored.
                this.target.add((String) obj);
                return;
            case 3:
                this.target.add((StaticResource) obj);
                return;
            case 4:
                // Passes the target list and the received Exception to a static helper of the
                // parser class.
                IconClicksParser.c(this.target, (Exception) obj);
                return;
            case 5:
                IconParser.e(this.target, (Exception) obj);
                return;
            case 6:
                InLineParser.a(this.target, (Exception) obj);
                return;
            case 7:
                this.target.addAll((List) obj);
                return;
            case 8:
                this.target.add((ParseError) obj);
                return;
            case 9:
                this.target.addAll((List) obj);
                return;
            case 10:
                this.target.addAll((List) obj);
                return;
            case 11:
                this.target.add((ParseError) obj);
                return;
            case 12:
                this.target.add((ParseError) obj);
                return;
            case 13:
                this.target.add((ParseError) obj);
                return;
            case 14:
                this.target.addAll((List) obj);
                return;
            case 15:
                this.target.add((ParseError) obj);
                return;
            // Any caseId above 15 or below 0 treats the value as a List and adds all of its
            // elements.
            default:
                this.target.addAll((List) obj);
                return;
        }
    }
}
