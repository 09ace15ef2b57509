package pl.tallevel.flota.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what DateTimeSerializer writes (yyyy-MM-dd'T'HH:mm:ss, device time zone), plus a zone or
 * milliseconds after it, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", epoch milliseconds and "/Date(ms)/".
 * Null, "" and unreadable values give null, so one bad date does not fail the whole response.
 */
public class DateDeserializer implements JsonDeserializer<Date> {
  private static final String[] PATTERNS = {
      "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
      "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
      "yyyy-MM-dd'T'HH:mm:ss.SSS",
      "yyyy-MM-dd'T'HH:mm:ssXXX",
      "yyyy-MM-dd'T'HH:mm:ssZ",
      "yyyy-MM-dd'T'HH:mm:ss",
      "yyyy-MM-dd HH:mm:ss",
      "yyyy-MM-dd"
  };
  private static final Pattern MS_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    if (json == null || !json.isJsonPrimitive()) return null;
    if (json.getAsJsonPrimitive().isNumber()) return new Date(json.getAsLong());

    // Fractions longer than milliseconds are cut to three digits.
    String s = json.getAsString().trim().replaceFirst("(\\.\\d{3})\\d+", "$1");
    if (s.isEmpty()) return null;
    Matcher m = MS_DATE.matcher(s);
    if (m.matches()) return new Date(Long.parseLong(m.group(1)));

    for (String pattern : PATTERNS) {
      SimpleDateFormat f = new SimpleDateFormat(pattern);
      f.setLenient(false);
      ParsePosition pos = new ParsePosition(0);
      Date date = f.parse(s, pos);
      if (date != null && pos.getIndex() == s.length()) return date;
    }
    return null;
  }
}
