package com.valvinex.ninegradio.dsp

/** Band presets for the tune tab's band chips, its tuning steps, and stepping on the step grid. */
object FrequencyStepManager {

    data class BandPreset(val name: String, val startHz: Long, val stopHz: Long, val centerHz: Long, val mode: DemodMode, val stepHz: Long)

    /** What the RTL2832U with an R820T tunes: 24 MHz .. 1.766 GHz, below [RtlSdrDevice_CONSTS.HF_CUTOFF_HZ] by direct sampling. */
    const val MIN_FREQ_HZ = 500_000L
    const val MAX_FREQ_HZ = 1_766_000_000L

    val steps: List<Long> = listOf(1L, 10L, 100L, 1_000L, 5_000L, 6_250L, 8_330L, 10_000L, 12_500L, 25_000L, 100_000L, 1_000_000L)

    val bandPresets: List<BandPreset> = listOf(
        BandPreset("FM Broadcast", 87_500_000, 108_000_000, 100_000_000, DemodMode.WFM_STEREO, 100_000),
        BandPreset("Airband", 118_000_000, 137_000_000, 121_500_000, DemodMode.AM, 8_330),
        BandPreset("ACARS", 129_000_000, 132_000_000, 131_550_000, DemodMode.ACARS, 25_000),
        BandPreset("2 m", 144_000_000, 148_000_000, 145_500_000, DemodMode.NFM, 12_500),
        BandPreset("APRS", 144_390_000, 144_800_000, 144_800_000, DemodMode.APRS, 12_500),
        BandPreset("Marine", 156_000_000, 162_025_000, 156_800_000, DemodMode.NFM, 25_000),
        BandPreset("NOAA WX", 162_400_000, 162_550_000, 162_550_000, DemodMode.NFM, 25_000),
        BandPreset("PMR446", 446_000_000, 446_200_000, 446_006_250, DemodMode.NFM, 12_500),
        BandPreset("70 cm", 430_000_000, 440_000_000, 433_500_000, DemodMode.NFM, 12_500),
        BandPreset("DMR", 430_000_000, 440_000_000, 438_500_000, DemodMode.DMR, 12_500),
        BandPreset("ADS-B", 1_089_000_000, 1_091_000_000, 1_090_000_000, DemodMode.RAW, 1_000_000),
        BandPreset("20 m", 14_000_000, 14_350_000, 14_200_000, DemodMode.USB, 1_000),
        BandPreset("40 m", 7_000_000, 7_200_000, 7_100_000, DemodMode.LSB, 1_000),
    )

    /** One step up or down from [hz], landing on the [stepHz] grid, held within the tunable range unless [outOfBand]. */
    fun step(hz: Long, stepHz: Long, up: Boolean, outOfBand: Boolean): Long {
        val s = stepHz.coerceAtLeast(1)
        val snapped = Math.floorDiv(hz, s) * s
        val next = if (up) snapped + s else if (snapped < hz) snapped else snapped - s
        return if (outOfBand) next else next.coerceIn(MIN_FREQ_HZ, MAX_FREQ_HZ)
    }

    fun isTunable(hz: Long): Boolean = hz in MIN_FREQ_HZ..MAX_FREQ_HZ
}
