/*
 * Feeds every frame from the decoder into a DigFrameCollector.
 */
package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalVoiceDecoder

internal suspend fun MainActivity.collectDigFrames(decoder: DigitalVoiceDecoder) {
    decoder.frames.collect(DigFrameCollector(this))
}
