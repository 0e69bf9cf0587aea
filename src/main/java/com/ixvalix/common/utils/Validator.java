/*
 * Checks only string lengths: 11 characters for a phone number, 6 for a code, and 6 to 16 for a
 * password; null input throws NullPointerException.
 */
package com.ixvalix.common.utils;

public class Validator {
    public static boolean isPhoneNumber(String phoneNumber) {
        return phoneNumber.length() ==  11;
    }

    public static boolean isSixDigitCode(String verifyCode) {
        return verifyCode.length() == 6;
    }
    public static boolean isValidPassword(String password){
        int length = password.length();
        return length>=6 && length<=16;
    }
}
