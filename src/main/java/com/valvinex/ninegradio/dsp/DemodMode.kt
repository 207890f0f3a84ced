package com.valvinex.ninegradio.dsp

/**
 * Demodulation modes. [name] is the rigctl wire name and the database TEXT value; [label] is
 * the chip text; [defaultBwHz] is the IF bandwidth used in Auto (0 = the whole band, RAW).
 */
enum class DemodMode(val label: String, val defaultBwHz: Int) {
    AM("AM", 10_000),
    FM("FM", 12_500),
    NFM("NFM", 12_500),
    WFM("WFM", 200_000),
    WFM_STEREO("WFM Stereo", 200_000),
    USB("USB", 2_700),
    LSB("LSB", 2_700),
    CW("CW", 500),
    CWR("CW-R", 500),
    DSB("DSB", 6_000),
    RAW("RAW", 0),
    DMR("DMR", 12_500),
    DIG("DIG", 12_500),
    YSF("YSF", 12_500),
    DSTAR("D-STAR", 6_250),
    APRS("APRS", 12_500),
    ACARS("ACARS", 12_500)
}
