/* Stand-in for the Quavador speech SDK's AISampleRate: the recording sample rates. */
package com.quavador;

public enum AISampleRate {
	SAMPLE_RATE_8K, SAMPLE_RATE_16K
}
