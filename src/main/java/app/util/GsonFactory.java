/*
 * Builds a Gson that reads and writes only fields marked with @Expose, and handles Date values
 * through DateTimeSerializer.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import pl.tallevel.flota.utils.DateTimeSerializer;

public class GsonFactory {
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateTimeSerializer());
        return builder
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }
}
