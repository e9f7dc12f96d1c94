package com.prilano.utils;

/**
 * Sign-in is not part of this code and is not rebuilt: this plain stand-in holds one fixed member id
 * in place of the signed-in member's.
 */
public class Utils {
    /**
     * Always "1", so every request in the app acts for the same member.
     */
    public static String getUid() {
        return "1";
    }
}
