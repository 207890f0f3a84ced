package com.valvinex.ninegradio.ui

import com.valvinex.ninegradio.dsp.DigitalVoiceDecoder

// Collects D-STAR frames from DigitalVoiceDecoder and forwards them to MainActivity
suspend fun collectDstarFrames(decoder: DigitalVoiceDecoder, activity: MainActivity) {
    // Suspends until the frames flow ends or the calling coroutine is cancelled.
    decoder.frames.collect(DstarFrameCollector(activity))
}
