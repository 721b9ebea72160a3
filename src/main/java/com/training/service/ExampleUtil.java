package com.training.service;

/**
 * Small string helpers for the push code.
 */
public class ExampleUtil {

    // True for null, empty or blank
    public static boolean isEmpty(String s) {
        // trim() also strips tabs and newlines, so "  " and "\t" count as empty.
        return s == null || s.trim().length() == 0;
    }
}
