package com.training.Utils;

import android.widget.EditText;

/**
 * Money input limits, called from the EditText's own TextWatcher.
 */
public class EditTextUtil {

    // At most 2 decimals and maxIntegerDigits integer digits; a leading "." becomes "0."
    public static void keepTwoDecimals(EditText editText, int maxIntegerDigits) {
        String text = editText.getText().toString();
        String result = text;
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        // Empty text has no dot, fits any limit and is left as is.
        int dot = result.indexOf(".");
        if (dot >= 0) {
            String integer = result.substring(0, dot);
            // Extra dots are dropped, so "1.2.3" gives "1.23".
            String decimal = result.substring(dot + 1).replace(".", "");
            // maxIntegerDigits must be 0 or more, or substring throws; with 5, "1234567.8" becomes
            // "12345.8".
            if (integer.length() > maxIntegerDigits) {
                integer = integer.substring(0, maxIntegerDigits);
            }
            if (decimal.length() > 2) {
                decimal = decimal.substring(0, 2);
            }
            result = integer + "." + decimal;
        } else if (result.length() > maxIntegerDigits) {
            result = result.substring(0, maxIntegerDigits);
        }
        // Only a real change is written back, so the watcher does not loop
        if (!result.equals(text)) {
            editText.setText(result);
            // setText resets the cursor, so it is put back at the end.
            editText.setSelection(result.length());
        }
    }
}
