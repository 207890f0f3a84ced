/*
 * Feeds every decoder frame into a DmrFrameCollector, which keeps only DMR.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalVoiceDecoder

internal suspend fun MainActivity.collectDmrFrames(decoder: DigitalVoiceDecoder) {
    decoder.frames.collect(DmrFrameCollector(this))
}
