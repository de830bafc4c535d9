// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.info;

public class PhoneUtil {
    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean checkPhone(String phone) {
        return phone.matches("1\\d{10}");
    }
}
