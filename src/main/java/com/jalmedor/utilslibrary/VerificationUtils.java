package com.jalmedor.utilslibrary;

public class VerificationUtils {

    /** 11 digits starting with 1. */
    public static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 15 digits, or 17 digits followed by a digit or X. */
    public static boolean isIdCardNum(String s) {
        return s != null && s.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
