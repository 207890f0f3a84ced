package com.valvinex.ninegradio;

public final class R {

    public static final class array {
        public static int audio_output_entries = 2130903040;
        public static int audio_output_values = 2130903041;
        public static int audio_sink_rate_entries = 2130903042;
        public static int audio_sink_rate_values = 2130903043;
        public static int decimation_entries = 2130903044;
        public static int decimation_values = 2130903045;
        public static int demod_mode_entries = 2130903046;
        public static int direct_sampling_entries = 2130903047;
        public static int direct_sampling_values = 2130903048;
        public static int fft_size_entries = 2130903049;
        public static int fft_size_values = 2130903050;
        public static int fft_window_entries = 2130903051;
        public static int fft_window_values = 2130903052;
        public static int frame_avg_entries = 2130903053;
        public static int frame_avg_values = 2130903054;
        public static int freq_offset_entries = 2130903055;
        public static int freq_offset_values = 2130903056;
        public static int iq_format_entries = 2130903057;
        public static int iq_format_values = 2130903058;
        public static int sample_rate_entries = 2130903059;
        public static int sample_rate_values = 2130903060;
        public static int spectrum_theme_entries = 2130903061;
        public static int spectrum_theme_values = 2130903062;
        public static int waterfall_palette_entries = 2130903063;
        public static int waterfall_palette_values = 2130903064;

        private array() {
        }
    }

    public static final class color {
        public static int bgCard = 2131099681;
        public static int bgElevated = 2131099682;
        public static int bgMain = 2131099683;
        public static int bgSurface = 2131099684;
        public static int biasTeeActive = 2131099685;
        public static int chipSelected = 2131099700;
        public static int chipText = 2131099701;
        public static int chip_background_color = 2131099702;
        public static int chip_text_color = 2131099703;
        public static int colorAccent = 2131099704;
        public static int colorPrimary = 2131099705;
        public static int colorPrimaryDark = 2131099706;
        public static int colorSecondary = 2131099707;
        public static int divider = 2131099750;
        public static int dividerSubtle = 2131099751;
        public static int signalMid = 2131100429;
        public static int signalStrong = 2131100430;
        public static int signalWeak = 2131100431;
        public static int spectrumAmber = 2131100432;
        public static int spectrumClassic = 2131100433;
        public static int spectrumFuturistic = 2131100434;
        public static int squelchLine = 2131100435;
        public static int textAccent = 2131100442;
        public static int textDisabled = 2131100443;
        public static int textError = 2131100444;
        public static int textPrimary = 2131100445;
        public static int textSecondary = 2131100446;
        public static int textSuccess = 2131100447;
        public static int textWarning = 2131100448;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_chip = 2131230841;
        public static int bg_chip_active = 2131230842;
        public static int bg_search_box = 2131230843;
        public static int ic_add = 2131230857;
        public static int ic_bookmark = 2131230860;
        public static int ic_connected = 2131230869;
        public static int ic_database = 2131230870;
        public static int ic_delete = 2131230871;
        public static int ic_disconnected = 2131230872;
        public static int ic_info = 2131230873;
        public static int ic_launcher_foreground = 2131230875;
        public static int ic_memory = 2131230879;
        public static int ic_play = 2131230884;
        public static int ic_radio = 2131230885;
        public static int ic_record = 2131230886;
        public static int ic_scan = 2131230887;
        public static int ic_settings = 2131230889;
        public static int ic_share = 2131230890;
        public static int ic_star_filled = 2131230891;
        public static int ic_star_outline = 2131230892;
        public static int ic_stop = 2131230893;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_open_chrome = 2131296324;
        public static int action_open_livewave = 2131296325;
        public static int aprsMapView = 2131296340;
        public static int btnAcarsClear = 2131296361;
        public static int btnAcarsExport = 2131296362;
        public static int btnAprsEU = 2131296363;
        public static int btnAprsNA = 2131296364;
        public static int btnBmPickColor = 2131296365;
        public static int btnBookmarks = 2131296366;
        public static int btnCh129125 = 2131296367;
        public static int btnCh130025 = 2131296368;
        public static int btnCh130425 = 2131296369;
        public static int btnCh130450 = 2131296370;
        public static int btnCh131125 = 2131296371;
        public static int btnCh131550 = 2131296372;
        public static int btnCh131725 = 2131296373;
        public static int btnCh131825 = 2131296374;
        public static int btnClearLog = 2131296375;
        public static int btnDebugPanel = 2131296376;
        public static int btnDeviceInfo = 2131296377;
        public static int btnFavorite = 2131296378;
        public static int btnFilterFavorites = 2131296379;
        public static int btnFreqDown = 2131296380;
        public static int btnFreqUp = 2131296381;
        public static int btnListPickColor = 2131296382;
        public static int btnLoadChannel = 2131296383;
        public static int btnMore = 2131296384;
        public static int btnOpenSettings = 2131296385;
        public static int btnRecDelete = 2131296386;
        public static int btnRecPlay = 2131296387;
        public static int btnRecShare = 2131296388;
        public static int btnRecordAudio = 2131296389;
        public static int btnRecordIq = 2131296390;
        public static int btnResetDbRange = 2131296391;
        public static int btnRunTests = 2131296392;
        public static int btnScanBusiest = 2131296393;
        public static int btnScanMemLoad = 2131296394;
        public static int btnScanMemSave = 2131296395;
        public static int btnScanPause = 2131296396;
        public static int btnScanReset = 2131296397;
        public static int btnScanSearch = 2131296398;
        public static int btnScanStartStop = 2131296399;
        public static int btnScanTabBusiest = 2131296400;
        public static int btnScanTabClose = 2131296401;
        public static int btnScanTabMemLoad = 2131296402;
        public static int btnScanTabMemSave = 2131296403;
        public static int btnScanTabPause = 2131296404;
        public static int btnScanTabReset = 2131296405;
        public static int btnScanTabSearch = 2131296406;
        public static int btnScanTabStartStop = 2131296407;
        public static int btnScanner = 2131296408;
        public static int btnShutdown = 2131296409;
        public static int btnTune = 2131296410;
        public static int chipAll = 2131296426;
        public static int chipGroupBands = 2131296427;
        public static int chipGroupDemod = 2131296428;
        public static int chipGroupStep = 2131296429;
        public static int chipH1 = 2131296430;
        public static int chipOther = 2131296431;
        public static int chipQ0 = 2131296432;
        public static int chipQM = 2131296433;
        public static int chipSA = 2131296434;
        public static int containerRecordingsTabList = 2131296447;
        public static int controlTabLayout = 2131296452;
        public static int controlViewPager = 2131296453;
        public static int controlsBottomSheet = 2131296454;
        public static int controlsScrollView = 2131296455;
        public static int etBmFreq = 2131296508;
        public static int etBmLabel = 2131296509;
        public static int etBmNotes = 2131296510;
        public static int etBmSquelch = 2131296511;
        public static int etChannelFreq = 2131296512;
        public static int etChannelGroup = 2131296513;
        public static int etChannelName = 2131296514;
        public static int etChannelNotes = 2131296515;
        public static int etListName = 2131296516;
        public static int etListNotes = 2131296517;
        public static int etScanDwell = 2131296518;
        public static int etScanSquelch = 2131296519;
        public static int etScanStart = 2131296520;
        public static int etScanStep = 2131296521;
        public static int etScanStop = 2131296522;
        public static int etScanTabDwell = 2131296523;
        public static int etScanTabSquelch = 2131296524;
        public static int etScanTabStart = 2131296525;
        public static int etScanTabStep = 2131296526;
        public static int etScanTabStop = 2131296527;
        public static int etSearch = 2131296528;
        public static int fabAddBookmark = 2131296532;
        public static int fabAddMemory = 2131296533;
        public static int fabBookmark = 2131296534;
        public static int fabScan = 2131296535;
        public static int frequencyView = 2131296551;
        public static int layoutAcarsStatus = 2131296590;
        public static int layoutAudioSinkRateChips = 2131296591;
        public static int layoutFilterChips = 2131296592;
        public static int layoutSampleRateChips = 2131296593;
        public static int listAcarsMessages = 2131296600;
        public static int listAcarsTabMessages = 2131296601;
        public static int listAircraft = 2131296602;
        public static int listAprsPackets = 2131296603;
        public static int listAprsTabPackets = 2131296604;
        public static int listChipsContainer = 2131296605;
        public static int listDigTabFrames = 2131296606;
        public static int listDmrTabFrames = 2131296607;
        public static int listDstarTabFrames = 2131296608;
        public static int listScanHits = 2131296610;
        public static int listScanTabChannelTable = 2131296611;
        public static int listScanTabHits = 2131296612;
        public static int listYsfTabFrames = 2131296613;
        public static int llScanTabDetails = 2131296615;
        public static int progressConnect = 2131296739;
        public static int progressScan = 2131296740;
        public static int progressScanTab = 2131296741;
        public static int radarView = 2131296744;
        public static int recyclerBookmarks = 2131296748;
        public static int recyclerMemory = 2131296749;
        public static int recyclerRecordings = 2131296750;
        public static int recyclerRecordingsTab = 2131296751;
        public static int rowScanTabDetailsToggle = 2131296760;
        public static int settings_container = 2131296788;
        public static int signalMeter = 2131296795;
        public static int sliderFillOpacity = 2131296800;
        public static int sliderGain = 2131296801;
        public static int sliderIfBandwidth = 2131296802;
        public static int sliderPeakDecay = 2131296803;
        public static int sliderPpm = 2131296804;
        public static int sliderSpecCeiling = 2131296805;
        public static int sliderSpecFloor = 2131296806;
        public static int sliderSpecWfRatio = 2131296807;
        public static int sliderSquelch = 2131296808;
        public static int sliderVolume = 2131296809;
        public static int sliderWfBrightness = 2131296810;
        public static int sliderWfContrast = 2131296811;
        public static int spectrumView = 2131296821;
        public static int spectrumViewFull = 2131296822;
        public static int spinnerBmList = 2131296824;
        public static int spinnerBmMode = 2131296825;
        public static int spinnerChannelMode = 2131296826;
        public static int spinnerDecimation = 2131296827;
        public static int spinnerDirectSampling = 2131296828;
        public static int spinnerFftSize = 2131296829;
        public static int spinnerFrameAvg = 2131296830;
        public static int spinnerPalette = 2131296831;
        public static int spinnerRecordStop = 2131296832;
        public static int spinnerScanMemorySlot = 2131296833;
        public static int spinnerScanMode = 2131296834;
        public static int spinnerScanTabMemorySlot = 2131296835;
        public static int spinnerScanTabMode = 2131296836;
        public static int spinnerShutdownTimer = 2131296837;
        public static int spinnerTheme = 2131296838;
        public static int statusIndicator = 2131296855;
        public static int switchAutoRange = 2131296861;
        public static int switchAutoStretch = 2131296862;
        public static int switchBiasTee = 2131296863;
        public static int switchCentreMarker = 2131296864;
        public static int switchCrosshair = 2131296865;
        public static int switchFineTune = 2131296866;
        public static int switchHardwareAgc = 2131296867;
        public static int switchNoiseBlanker = 2131296868;
        public static int switchNoiseFloor = 2131296869;
        public static int switchNoiseReducer = 2131296870;
        public static int switchOutOfBound = 2131296871;
        public static int switchPeakAnnotations = 2131296872;
        public static int switchPeakHold = 2131296873;
        public static int switchReverseTuning = 2131296874;
        public static int switchScanAdaptive = 2131296875;
        public static int switchScanDirection = 2131296876;
        public static int switchScanTabAdaptive = 2131296877;
        public static int switchScanTabDirection = 2131296878;
        public static int switchScanTabHoldOnSignal = 2131296879;
        public static int switchSnapChannel = 2131296880;
        public static int switchSquelchRecord = 2131296881;
        public static int switchTimeRuler = 2131296882;
        public static int switchTunerAgc = 2131296883;
        public static int switchWfPause = 2131296884;
        public static int testScrollView = 2131296902;
        public static int toolbar = 2131296925;
        public static int toolbarRow = 2131296926;
        public static int tuningDial = 2131296941;
        public static int tvAcarsCount = 2131296942;
        public static int tvAcarsEmpty = 2131296943;
        public static int tvAcarsFilter = 2131296944;
        public static int tvAcarsFreq = 2131296945;
        public static int tvAcarsStats = 2131296946;
        public static int tvAcarsStatus = 2131296947;
        public static int tvAcarsTabCount = 2131296948;
        public static int tvAcarsTabMode = 2131296949;
        public static int tvAcarsTabStatus = 2131296950;
        public static int tvAdsbStatus = 2131296951;
        public static int tvAircraftCount = 2131296952;
        public static int tvAppVersion = 2131296953;
        public static int tvAprsCount = 2131296954;
        public static int tvAprsMode = 2131296955;
        public static int tvAprsStatus = 2131296956;
        public static int tvAprsTabCount = 2131296957;
        public static int tvAprsTabMode = 2131296958;
        public static int tvAprsTabStatus = 2131296959;
        public static int tvAudioSinkRateLabel = 2131296960;
        public static int tvBookmarkFreq = 2131296961;
        public static int tvBookmarkLabel = 2131296962;
        public static int tvBookmarkList = 2131296963;
        public static int tvBookmarkMode = 2131296964;
        public static int tvBookmarkNotes = 2131296965;
        public static int tvChannelFreq = 2131296966;
        public static int tvChannelGroup = 2131296967;
        public static int tvChannelMode = 2131296968;
        public static int tvChannelName = 2131296969;
        public static int tvColAge = 2131296970;
        public static int tvColFloor = 2131296971;
        public static int tvColFreq = 2131296972;
        public static int tvColHits = 2131296973;
        public static int tvColPower = 2131296974;
        public static int tvColStatus = 2131296975;
        public static int tvDemodMode = 2131296976;
        public static int tvDeviceName = 2131296977;
        public static int tvDigTabCallInfo = 2131296978;
        public static int tvDigTabCount = 2131296979;
        public static int tvDigTabMode = 2131296980;
        public static int tvDigTabNative = 2131296981;
        public static int tvDigTabStatus = 2131296982;
        public static int tvDigTabVocoder = 2131296983;
        public static int tvDmrTabCallInfo = 2131296984;
        public static int tvDmrTabCount = 2131296985;
        public static int tvDmrTabMode = 2131296986;
        public static int tvDmrTabStatus = 2131296987;
        public static int tvDmrTabVocoder = 2131296988;
        public static int tvDstarTabCallInfo = 2131296989;
        public static int tvDstarTabCount = 2131296990;
        public static int tvDstarTabMode = 2131296991;
        public static int tvDstarTabStatus = 2131296992;
        public static int tvDstarTabVocoder = 2131296993;
        public static int tvEmpty = 2131296994;
        public static int tvFillOpacityValue = 2131296995;
        public static int tvFineTuneSub = 2131296996;
        public static int tvGainValue = 2131296997;
        public static int tvIfBandwidthValue = 2131296998;
        public static int tvMsgAck = 2131296999;
        public static int tvMsgFlight = 2131297000;
        public static int tvMsgLabel = 2131297001;
        public static int tvMsgLabelDesc = 2131297002;
        public static int tvMsgReg = 2131297003;
        public static int tvMsgText = 2131297004;
        public static int tvMsgTime = 2131297005;
        public static int tvPeakDecayValue = 2131297006;
        public static int tvPpmValue = 2131297007;
        public static int tvRecDate = 2131297008;
        public static int tvRecInfo = 2131297009;
        public static int tvRecName = 2131297010;
        public static int tvRecSize = 2131297011;
        public static int tvSampleRate = 2131297012;
        public static int tvSampleRateLabel = 2131297013;
        public static int tvScanCurrentFreq = 2131297014;
        public static int tvScanHits = 2131297015;
        public static int tvScanNoiseFloor = 2131297016;
        public static int tvScanRate = 2131297017;
        public static int tvScanSignal = 2131297018;
        public static int tvScanTabCurrentFreq = 2131297019;
        public static int tvScanTabDetailsChevron = 2131297020;
        public static int tvScanTabHits = 2131297021;
        public static int tvScanTabNoiseFloor = 2131297022;
        public static int tvScanTabRate = 2131297023;
        public static int tvScanTabSignal = 2131297024;
        public static int tvShutdownTimerStatus = 2131297025;
        public static int tvSignalDb = 2131297026;
        public static int tvSpecCeilingValue = 2131297027;
        public static int tvSpecFloorValue = 2131297028;
        public static int tvSpecWfRatioValue = 2131297029;
        public static int tvSquelchStatus = 2131297030;
        public static int tvSquelchValue = 2131297031;
        public static int tvTestLog = 2131297032;
        public static int tvTestSummary = 2131297033;
        public static int tvTotalSize = 2131297034;
        public static int tvVolumeValue = 2131297035;
        public static int tvWfBrightnessValue = 2131297036;
        public static int tvWfContrastValue = 2131297037;
        public static int tvYsfTabCallInfo = 2131297038;
        public static int tvYsfTabCount = 2131297039;
        public static int tvYsfTabMode = 2131297040;
        public static int tvYsfTabStatus = 2131297041;
        public static int tvYsfTabVocoder = 2131297042;
        public static int viewBmColorPreview = 2131297050;
        public static int viewColorSwatch = 2131297051;
        public static int viewListColorPreview = 2131297052;
        public static int viewSignalLamp = 2131297053;
        public static int waterfallView = 2131297063;
        public static int waterfallViewFull = 2131297064;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_acars = 2131492892;
        public static int activity_adsb = 2131492893;
        public static int activity_aprs = 2131492894;
        public static int activity_bookmark = 2131492895;
        public static int activity_main = 2131492896;
        public static int activity_memory = 2131492897;
        public static int activity_recording = 2131492898;
        public static int activity_rtlsdr_test = 2131492899;
        public static int activity_scanner = 2131492900;
        public static int activity_settings = 2131492901;
        public static int activity_spectrum_fullscreen = 2131492902;
        public static int dialog_bookmark_edit = 2131492919;
        public static int dialog_bookmark_list_edit = 2131492920;
        public static int dialog_memory_channel = 2131492921;
        public static int fragment_tab_acars = 2131492923;
        public static int fragment_tab_aprs = 2131492924;
        public static int fragment_tab_dig = 2131492925;
        public static int fragment_tab_digital_voice = 2131492926;
        public static int fragment_tab_display = 2131492927;
        public static int fragment_tab_dmr = 2131492928;
        public static int fragment_tab_dstar = 2131492929;
        public static int fragment_tab_mode = 2131492930;
        public static int fragment_tab_recording = 2131492931;
        public static int fragment_tab_rf = 2131492932;
        public static int fragment_tab_scan = 2131492933;
        public static int fragment_tab_settings = 2131492934;
        public static int fragment_tab_tune = 2131492935;
        public static int fragment_tab_ysf = 2131492936;
        public static int item_acars_message = 2131492940;
        public static int item_bookmark = 2131492941;
        public static int item_memory_channel = 2131492942;
        public static int item_recent_call = 2131492943;
        public static int item_recording = 2131492944;
        public static int item_scan_channel_header = 2131492945;
        public static int item_scan_channel_row = 2131492946;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_bookmark = 2131820571;
        public static int agc_off = 2131820572;
        public static int agc_on = 2131820573;
        public static int app_name = 2131820575;
        public static int bias_tee_off = 2131820577;
        public static int bias_tee_on = 2131820578;
        public static int bookmark_lists = 2131820579;
        public static int bookmark_manager = 2131820580;
        public static int connect = 2131820598;
        public static int connect_rtl_tcp = 2131820599;
        public static int connected = 2131820600;
        public static int connecting = 2131820601;
        public static int debug_panel = 2131820603;
        public static int device_info = 2131820605;
        public static int digital_voice = 2131820606;
        public static int direct_sampling_i = 2131820607;
        public static int direct_sampling_off = 2131820608;
        public static int direct_sampling_q = 2131820609;
        public static int disconnected = 2131820610;
        public static int enter_frequency = 2131820611;
        public static int export_bookmarks = 2131820615;
        public static int export_success = 2131820616;
        public static int file_not_found = 2131820620;
        public static int frequency_database = 2131820621;
        public static int frequency_hint = 2131820622;
        public static int import_bookmarks = 2131820625;
        public static int invalid_frequency = 2131820626;
        public static int invalid_host = 2131820627;
        public static int manage_lists = 2131820645;
        public static int memory_channels = 2131820668;
        public static int new_bookmark_list = 2131820733;
        public static int no_bookmarks = 2131820734;
        public static int no_device = 2131820735;
        public static int noise_blanker = 2131820736;
        public static int noise_blanker_summary = 2131820737;
        public static int noise_reducer = 2131820738;
        public static int noise_reducer_summary = 2131820739;
        public static int permission_denied = 2131820746;
        public static int ppm_hint = 2131820747;
        public static int record_audio = 2131820749;
        public static int record_iq = 2131820750;
        public static int recordings = 2131820751;
        public static int rtl_tcp_source = 2131820752;
        public static int run_tests = 2131820753;
        public static int settings = 2131820758;
        public static int spectrum = 2131820761;
        public static int squelch_closed = 2131820762;
        public static int squelch_open = 2131820763;
        public static int stop_recording = 2131820765;
        public static int tcp_host_hint = 2131820767;
        public static int tcp_port_hint = 2131820768;
        public static int tune = 2131820769;
        public static int usb_source = 2131820770;

        private string() {
        }
    }

    public static final class style {
        public static int NineGRadioActionBar = 2131886391;
        public static int NineGRadioActionBarTitle = 2131886392;
        public static int NineGRadioChip = 2131886393;
        public static int NineGRadioDialog = 2131886394;
        public static int NineGRadioPreference = 2131886395;
        public static int NineGRadioPreferenceItem = 2131886396;
        public static int NineGRadioSlider = 2131886397;
        public static int NineGRadioTextInput = 2131886398;
        public static int Theme_NineGRadio = 2131886748;

        private style() {
        }
    }

    public static final class xml {
        public static int file_provider_paths = 2132017152;
        public static int network_security_config = 2132017153;
        public static int preferences = 2132017154;
        public static int usb_device_filter = 2132017155;

        private xml() {
        }
    }

    private R() {
    }
}
