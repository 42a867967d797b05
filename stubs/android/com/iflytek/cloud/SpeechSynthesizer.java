/*
 * Stand-in for iFlytek's SpeechSynthesizer (com.iflytek.cloud), which no registry here serves. The
 * speech engine is a device: a plain object, made only once SpeechUtility.createUtility has run.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {
    private static SpeechSynthesizer synthesizer;

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }
}
