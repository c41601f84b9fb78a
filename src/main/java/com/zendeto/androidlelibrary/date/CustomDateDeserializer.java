/*
 * Gson deserializer that turns a JSON string of digits (year, month, day, hour, minute, second,
 * millisecond) into a Date, read in UTC or the device's default zone depending on the constructor
 * flag; any parse failure is logged and gives null.
 */
package com.zendeto.androidlelibrary.date;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class CustomDateDeserializer implements JsonDeserializer<Date> {

    private static final String logTag = CustomDateDeserializer.class.getName();

    private SimpleDateFormat dateFormat;

    public CustomDateDeserializer() {
        this(false);
    }

    /**
     * The Boolean is unboxed here, so passing null throws a NullPointerException.
     */
    public CustomDateDeserializer(Boolean convertToUTC) {
        if (convertToUTC) {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        }
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
            // fail.
            return dateFormat.parse(json.getAsString());
        } catch (Exception e) {
            MyBugfender.Log.e(logTag, e);
        }
        // Reached after any failure, including elements whose getAsString throws, so callers get
        // null.
        return null;
    }
}
