/* Stand-in for the Quavador speech SDK's SpeechReadyInfo: passed to onReadyForSpeech, carries nothing. */
package com.quavador.speech;

public class SpeechReadyInfo {
}
