/*
 * Input filter that strips characters outside an allowed set from text being entered, and returns
 * null to accept the input unchanged.
 */
package app.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class TextInputFilter implements InputFilter {
    /**
     * Allowed characters are the listed ASCII punctuation, letters, digits, space characters and
     * newline; anything else, such as '|' or a tab, is dropped, so typing a|b yields ab.
     */
    private boolean isAllowedChar(char c) {
        if ("~`!@#$%^&*()_+-={}[]:\";'<>?,./\\".contains(c + ""))
            return true;
        if (Character.isLetterOrDigit(c))
            return true;
        if (Character.isSpaceChar(c))
            return true;
        if (c == '\n')
            return true;
        return false;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder filtered = new StringBuilder(end - start);
        boolean keepOriginal = true;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowedChar(c))
                filtered.append(c);
            else
                keepOriginal = false;
        }
        if (keepOriginal)
            return null; // keep original
        else {
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(filtered);
                // Spans are copied from the start of the source range over the filtered length, so
                // styled input stays styled.
                TextUtils.copySpansFrom((Spanned) source, start, start + filtered.length(), null, sp, 0);
                return sp;
            } else
                return filtered;
        }
    }

}
