/*
 * Wraps each of thirty static RtlSdrTestActivity checks as a no-argument Kotlin function. A set of
 * checks can thus be built from selector numbers and run later one by one. No activity or other
 * state is bound: the selector alone picks the check, and each check's boolean comes back boxed as
 * a Boolean.
 */
package com.valvinex.ninegradio.ui;

/** Runs the test-suite check picked by the selector and returns its result. */
public final class RtlSdrTestCheckFunction implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Read on every invoke to pick the check. It never changes, so calling invoke twice runs the
     * same check twice.
     */
    public final int selector;

    /**
     * There is no range check: any int is accepted, and every value outside 0 to 28 ends in the
     * default arm.
     */
    public RtlSdrTestCheckFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Holds the check's primitive result before boxing. Each arm assigns it and returns at
        // once, so no value carries over between arms.
        boolean passed;
        // Selector n runs staticCheckn for n from 0 to 28; for example, 12 runs staticCheck12. The
        // mapping is one to one, so renumbering a check means changing its case label and its
        // method name together.
        switch (this.selector) {
            case 0:
                passed = RtlSdrTestActivity.staticCheck0();
                // Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE instance, so
                // callers can compare results either by identity or with equals.
                return Boolean.valueOf(passed);
            case 1:
                passed = RtlSdrTestActivity.staticCheck1();
                return Boolean.valueOf(passed);
            case 2:
                passed = RtlSdrTestActivity.staticCheck2();
                return Boolean.valueOf(passed);
            case 3:
                passed = RtlSdrTestActivity.staticCheck3();
                return Boolean.valueOf(passed);
            case 4:
                passed = RtlSdrTestActivity.staticCheck4();
                return Boolean.valueOf(passed);
            case 5:
                passed = RtlSdrTestActivity.staticCheck5();
                return Boolean.valueOf(passed);
            case 6:
                passed = RtlSdrTestActivity.staticCheck6();
                return Boolean.valueOf(passed);
            case 7:
                passed = RtlSdrTestActivity.staticCheck7();
                return Boolean.valueOf(passed);
            case 8:
                passed = RtlSdrTestActivity.staticCheck8();
                return Boolean.valueOf(passed);
            case 9:
                passed = RtlSdrTestActivity.staticCheck9();
                return Boolean.valueOf(passed);
            case 10:
                passed = RtlSdrTestActivity.staticCheck10();
                return Boolean.valueOf(passed);
            case 11:
                passed = RtlSdrTestActivity.staticCheck11();
                return Boolean.valueOf(passed);
            case 12:
                passed = RtlSdrTestActivity.staticCheck12();
                return Boolean.valueOf(passed);
            case 13:
                passed = RtlSdrTestActivity.staticCheck13();
                return Boolean.valueOf(passed);
            case 14:
                passed = RtlSdrTestActivity.staticCheck14();
                return Boolean.valueOf(passed);
            case 15:
                passed = RtlSdrTestActivity.staticCheck15();
                return Boolean.valueOf(passed);
            case 16:
                passed = RtlSdrTestActivity.staticCheck16();
                return Boolean.valueOf(passed);
            case 17:
                passed = RtlSdrTestActivity.staticCheck17();
                return Boolean.valueOf(passed);
            case 18:
                passed = RtlSdrTestActivity.staticCheck18();
                return Boolean.valueOf(passed);
            case 19:
                passed = RtlSdrTestActivity.staticCheck19();
                return Boolean.valueOf(passed);
            case 20:
                passed = RtlSdrTestActivity.staticCheck20();
                return Boolean.valueOf(passed);
            case 21:
                passed = RtlSdrTestActivity.staticCheck21();
                return Boolean.valueOf(passed);
            case 22:
                passed = RtlSdrTestActivity.staticCheck22();
                return Boolean.valueOf(passed);
            case 23:
                passed = RtlSdrTestActivity.staticCheck23();
                return Boolean.valueOf(passed);
            case 24:
                passed = RtlSdrTestActivity.staticCheck24();
                return Boolean.valueOf(passed);
            case 25:
                passed = RtlSdrTestActivity.staticCheck25();
                return Boolean.valueOf(passed);
            case 26:
                passed = RtlSdrTestActivity.staticCheck26();
                return Boolean.valueOf(passed);
            case 27:
                passed = RtlSdrTestActivity.staticCheck27();
                return Boolean.valueOf(passed);
            case 28:
                passed = RtlSdrTestActivity.staticCheck28();
                return Boolean.valueOf(passed);
            // Selector 29 runs staticCheck29, and so do 30, -1 and every other value outside 0 to
            // 28. Building selectors 0 to 30, for example, would run staticCheck29 twice.
            default:
                passed = RtlSdrTestActivity.staticCheck29();
                return Boolean.valueOf(passed);
        }
    }
}
