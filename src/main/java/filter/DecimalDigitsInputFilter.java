package filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts an edit only when the resulting text is a number with at most the given digits before
 * and after the decimal point, no larger than max in magnitude.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final Pattern pattern;
    private final double max;

    public DecimalDigitsInputFilter(int digitsBefore, int digitsAfter, double max) {
        this.pattern = Pattern.compile("-?\\d{0," + digitsBefore + "}(\\.\\d{0," + digitsAfter + "})?");
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (!pattern.matcher(result).matches()) return "";
        try {
            if (!result.isEmpty() && !result.equals("-") && !result.equals(".") && Math.abs(Double.parseDouble(result)) > max) return "";
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
