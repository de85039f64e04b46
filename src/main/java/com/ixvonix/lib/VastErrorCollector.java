/*
 * Collects VAST parsing errors into a list the caller owns. One class serves many call sites, and
 * the kind given at construction decides how each accepted value is stored. The value's runtime
 * type must match the cast for that kind, or accept throws ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.IconClicksParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.JavaScriptResourceParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.UniversalAdIdParser;
import com.smaato.sdk.video.vast.parser.ViewableImpressionParser;

import java.util.List;

public final class VastErrorCollector implements Consumer {
   public final int kind;
   public final List errors;

   public VastErrorCollector(List errors, int kind) {
      this.kind = kind;
      this.errors = errors;
   }

   @Override
   public final void accept(Object value) {
      // Kinds 0, 1, 3, 9, 10 and 11 add one ParseError, and 6 and 15 add one String. Kinds 2, 7,
      // 13, 14 and any other number add every item of a List. Kinds 4, 5, 8, 12 and 16 pass an
      // Exception and the list to a parser helper.
      switch(this.kind) {
      case 0:
         this.errors.add((ParseError)value);
         return;
      case 1:
         this.errors.add((ParseError)value);
         return;
      case 2:
         this.errors.addAll((List)value);
         return;
      case 3:
         this.errors.add((ParseError)value);
         return;
      case 4:
         IconClicksParser.d(this.errors, (Exception)value);
         return;
      case 5:
         IconParser.a(this.errors, (Exception)value);
         return;
      case 6:
         this.errors.add((String)value);
         return;
      case 7:
         this.errors.addAll((List)value);
         return;
      case 8:
         JavaScriptResourceParser.a(this.errors, (Exception)value);
         return;
      case 9:
         this.errors.add((ParseError)value);
         return;
      case 10:
         this.errors.add((ParseError)value);
         return;
      case 11:
         this.errors.add((ParseError)value);
         return;
      case 12:
         UniversalAdIdParser.a(this.errors, (Exception)value);
         return;
      case 13:
         this.errors.addAll((List)value);
         return;
      case 14:
         this.errors.addAll((List)value);
         return;
      case 15:
         this.errors.add((String)value);
         return;
      case 16:
         ViewableImpressionParser.e(this.errors, (Exception)value);
         return;
      default:
         this.errors.addAll((List)value);
      }
   }
}
