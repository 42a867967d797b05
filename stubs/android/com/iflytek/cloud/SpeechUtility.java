/*
 * Stand-in for iFlytek's SpeechUtility (com.iflytek.cloud), which no registry here serves. The speech
 * engine is a device service: this only marks the engine as set up, so that synthesizers can be made.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
