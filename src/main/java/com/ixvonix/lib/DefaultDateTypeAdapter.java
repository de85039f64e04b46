/*
 * Converts java.util.Date, java.sql.Date and Timestamp values to and from JSON strings for Gson.
 * Each constructor fills formats with one or more DateFormat instances, with the US-locale one
 * first. Writing always uses that first entry. Reading tries every entry in order, then the ISO
 * 8601 fallback, and converts the result to the configured date type. Both directions lock formats
 * because DateFormat instances are not thread-safe.
 */
package com.ixvonix.lib;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DefaultDateTypeAdapter extends TypeAdapter {
    public final Class<? extends Date> dateType;
    /**
     * Ordered list of candidate formats. Index 0 is always the US-locale format, which fixes the
     * output; later entries only widen what read accepts.
     */
    public final ArrayList formats = new ArrayList();

    /**
     * i and i2 are DateFormat style constants for the date and time parts. A default-locale format
     * is added only when the default locale differs from US, and the CommonUtils format only when
     * VersionHelper.sdkInt is at least 9.
     */
    public DefaultDateTypeAdapter(int i, int i2, Class cls) {
        checkDateType(cls);
        this.dateType = cls;
        Locale locale = Locale.US;
        this.formats.add(DateFormat.getDateTimeInstance(i, i2, locale));
        if (!Locale.getDefault().equals(locale)) {
            this.formats.add(DateFormat.getDateTimeInstance(i, i2));
        }
        boolean z = VersionHelper.sdkInt >= 9;
        if (z) {
            this.formats.add(CommonUtils.getUsDateTimeFormat(i, i2));
        }
    }

    /**
     * Pattern-based variant. The same pattern is tried with US symbols first and, when the device
     * locale differs, with default-locale symbols, so for example month names in either language
     * can be read.
     */
    public DefaultDateTypeAdapter(Class<? extends Date> cls, String str) {
        checkDateType(cls);
        this.dateType = cls;
        Locale locale = Locale.US;
        this.formats.add(new SimpleDateFormat(str, locale));
        if (!Locale.getDefault().equals(locale)) {
            this.formats.add(new SimpleDateFormat(str));
        }
    }

    /**
     * Rejects any date type other than the three that read can build, so a bad type fails at
     * construction rather than on the first read.
     */
    public static void checkDateType(Class cls) {
        if (cls == Date.class || cls == java.sql.Date.class || cls == Timestamp.class) {
            return;
        }
        throw new IllegalArgumentException("Date type must be one of " + Date.class + ", " + Timestamp.class + ", or " + java.sql.Date.class + " but was " + cls);
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        Date date;
        // A JSON null is consumed and mapped to a null Date instead of being parsed.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        synchronized (this.formats) {
            parsed:
            {
                for (DateFormat dateFormat : (ArrayList<DateFormat>) this.formats) {
                    try {
                        // A ParseException just moves on to the next format; the first format that
                        // parses wins.
                        date = dateFormat.parse(nextString);
                        break parsed;
                    } catch (ParseException ignored) {
                    }
                }
                // None of the configured formats matched; fall back to ISO 8601 parsing.
                try {
                    date = DateParser.parse(nextString, new ParsePosition(0));
                } catch (ParseException e) {
                    // When every format and the fallback fail, the raw string is reported in
                    // DateParseException, with the fallback's parse error as the cause.
                    throw new DateParseException(nextString, e);
                }
            }
        }
        Class<? extends Date> cls = this.dateType;
        // The parsed value is a plain Date, and the sql types are rebuilt from its millisecond
        // time; for example, getTime 0 becomes new Timestamp(0). The AssertionError cannot be
        // reached because checkDateType admits only these three classes.
        if (cls != Date.class) {
            if (cls == Timestamp.class) {
                return new Timestamp(date.getTime());
            }
            if (cls == java.sql.Date.class) {
                return new java.sql.Date(date.getTime());
            }
            throw new AssertionError();
        }
        return date;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        Date date2 = (Date) value;
        // Null values are written as JSON null.
        if (date2 == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this.formats) {
            jsonWriter.value(((DateFormat) this.formats.get(0)).format(date2));
        }
    }

    @Override
    public final String toString() {
        // Describes the adapter by the first format's pattern when it is a SimpleDateFormat, and
        // otherwise by that format's class name.
        DateFormat dateFormat = (DateFormat) this.formats.get(0);
        if (dateFormat instanceof SimpleDateFormat) {
            StringBuilder builder = StringBuilderFactory.newBuilder("DefaultDateTypeAdapter(");
            builder.append(((SimpleDateFormat) dateFormat).toPattern());
            builder.append(')');
            return builder.toString();
        }
        StringBuilder builder2 = StringBuilderFactory.newBuilder("DefaultDateTypeAdapter(");
        builder2.append(dateFormat.getClass().getSimpleName());
        builder2.append(')');
        return builder2.toString();
    }
}
