package com.training.Utils;

/**
 * Input checks; an empty result means valid.
 */
public class ValidateCompleteUtil {

    // 11 digits, starting with 1 and a second digit from 3 to 9
    public static String validatePhone(String phone) {
        // matches() tests the whole string, so 12 digits or a trailing letter fail.
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return "请确认您的电话是有效的！";
        }
        return "";
    }
}
