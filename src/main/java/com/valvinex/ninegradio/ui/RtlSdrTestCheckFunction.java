package com.valvinex.ninegradio.ui;

/** Runs the test-suite check picked by the selector and returns its result. */
public final class RtlSdrTestCheckFunction implements d4.a_2 {
    /**
     * Picks one of staticCheck0 to staticCheck29. Values 0 to 28 run the check with the same
     * number.
     */
    public final int selector;

    public RtlSdrTestCheckFunction(int selector) {
        this.selector = selector;
    }

    /**
     * The checks take no arguments and no state from this instance except the selector. Two
     * instances with the same selector therefore behave the same.
     */
    @Override
    public final Object invoke() {
        // The result is boxed with Boolean.valueOf because invoke returns Object. Boolean.valueOf
        // reuses the shared TRUE and FALSE instances, so a call allocates nothing.
        boolean passed;
        switch (this.selector) {
            case 0:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck0();
                return Boolean.valueOf(passed);
            case 1:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck1();
                return Boolean.valueOf(passed);
            case 2:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck2();
                return Boolean.valueOf(passed);
            case 3:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck3();
                return Boolean.valueOf(passed);
            case 4:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck4();
                return Boolean.valueOf(passed);
            case 5:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck5();
                return Boolean.valueOf(passed);
            case 6:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck6();
                return Boolean.valueOf(passed);
            case 7:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck7();
                return Boolean.valueOf(passed);
            case 8:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck8();
                return Boolean.valueOf(passed);
            case 9:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck9();
                return Boolean.valueOf(passed);
            case 10:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck10();
                return Boolean.valueOf(passed);
            case 11:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck11();
                return Boolean.valueOf(passed);
            case 12:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck12();
                return Boolean.valueOf(passed);
            case 13:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck13();
                return Boolean.valueOf(passed);
            case 14:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck14();
                return Boolean.valueOf(passed);
            case 15:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck15();
                return Boolean.valueOf(passed);
            case 16:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck16();
                return Boolean.valueOf(passed);
            case 17:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck17();
                return Boolean.valueOf(passed);
            case 18:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck18();
                return Boolean.valueOf(passed);
            case 19:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck19();
                return Boolean.valueOf(passed);
            case 20:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck20();
                return Boolean.valueOf(passed);
            case 21:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck21();
                return Boolean.valueOf(passed);
            case 22:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck22();
                return Boolean.valueOf(passed);
            case 23:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck23();
                return Boolean.valueOf(passed);
            case 24:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck24();
                return Boolean.valueOf(passed);
            case 25:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck25();
                return Boolean.valueOf(passed);
            case 26:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck26();
                return Boolean.valueOf(passed);
            case 27:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck27();
                return Boolean.valueOf(passed);
            case 28:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck28();
                return Boolean.valueOf(passed);
            // 29, negative values and values above 29 all run staticCheck29. An out-of-range
            // selector still returns a result instead of throwing.
            default:
                passed = RtlSdrTestActivity$runAllTests$1.staticCheck29();
                return Boolean.valueOf(passed);
        }
    }
}
