/*
 * Gson serializer that writes a date as text in the form yyyy-MM-ddTHH:mm:ss, with no fraction and
 * no time zone.
 */
package pl.tallevel.flota.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

public class DateTimeSerializer implements JsonSerializer {
  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
    // A new instance is created on each call because SimpleDateFormat is not thread-safe.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    JsonElement element = null;
    try {
      // A source that format cannot handle, such as null or a non-Date object, leaves the returned
      // element null.
      String text = dateFormat.format(src);
      element = new JsonPrimitive(text);
    } catch (Exception e) {
      e.getMessage();
    }

    return element;
  }
}
