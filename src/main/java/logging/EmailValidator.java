/*
 * The pattern checks return false for null, so callers need no null test first. highlight builds a
 * spannable copy of the text with its matches coloured.
 */
package logging;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens, and the keyword colouring of the UID line.
 */
public class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    // A link code: 6 to 16 letters or digits.
    private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * Digits only, so "", "-1" and "1.5" all fail.
     */
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidCode(String code) {
        return code != null && CODE.matcher(code).matches();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /** The text with each occurrence of keyword in the given colour. */
    public static CharSequence highlight(int color, String text, String keyword) {
        SpannableString span = new SpannableString(text);
        // Without this check an empty keyword would match at the same index forever.
        if (keyword == null || keyword.isEmpty()) return span;
        // The search resumes after each match, so matches never overlap: "aa" in "aaa" is coloured
        // once, from 0 to 2.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
