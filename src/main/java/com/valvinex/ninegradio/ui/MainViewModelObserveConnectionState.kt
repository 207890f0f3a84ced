/*
 * Mirrors each connection state into the view model and, on every Connected state, pushes the
 * saved tuning, gain, audio and hardware settings to the service.
 */
package com.valvinex.ninegradio.ui

import android.util.Log

import com.valvinex.ninegradio.dsp.DemodMode
import com.valvinex.ninegradio.usb.RtlSdrService

suspend fun MainViewModel.observeConnectionState(svc: RtlSdrService) {
    svc.connectionState.collect { state ->
        _connectionState.value = state
        if (state is RtlSdrService.ConnectionState.Connected) {
            // Uses the view model's sdrService rather than svc; if it is null, the settings push
            // is skipped for this state.
            val s = sdrService ?: return@collect
            // Push the current saved settings to the newly connected device.
            s.setFrequency(_centerFreqHz.value)
            s.setDemodMode(_demodMode.value)
            s.setSampleRate(_sampleRate.value)
            s.setTunerAgc(_tunerAgcEnabled.value)
            s.setHardwareAgc(_hardwareAgcEnabled.value)
            // The gain index is sent only while tuner AGC is off.
            if (!_tunerAgcEnabled.value) s.setGain(_gainIndex.value)
            val bwHz = _ifBandwidthHz.value
            // A bandwidth of 0 or below is not sent.
            if (bwHz > 0) s.setIfBandwidth(bwHz)
            s.setSquelch(_squelch.value)
            s.setAudioVolume(_volume.value)
            s.setPpm(_ppm.value)
            s.setBiasTee(_biasTee.value)
            if (_directSampling.value != 0) s.setDirectSampling(_directSampling.value)
            s.setAudioSinkRate(_audioSinkRate.value)
            Log.i("MainViewModel", "Device connected — applied saved settings: rate=${_sampleRate.value} mode=${_demodMode.value.name} gain=${_gainIndex.value} tunerAgc=${_tunerAgcEnabled.value}")
        }
    }
}
