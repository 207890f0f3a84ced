package com.valvinex.ninegradio.data;

import java.util.concurrent.CompletableFuture;

import kotlinx.coroutines.future.FutureKt;
import kotlinx.coroutines.internal.ExceptionsConstructorKt;

// Runs the call selected by kind with the captured value.
public final class MixedValueCall implements d4.l_2 {
    public final int kind;
    public final Object value;

    /**
     * What value must be depends on kind. A mismatched pair fails with ClassCastException in
     * invoke.
     */
    public MixedValueCall(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: return MemoryChannelDao_Impl.d((String) value, (l1.a_2) arg);
            case 1: return FutureKt.a((CompletableFuture) value, (Throwable) arg);
            case 2: return ExceptionsConstructorKt.b((d4.l_2) value, (Throwable) arg);
            // Compared by identity, not equals. Any other arg goes through String.valueOf, which
            // gives "null" for null.
            default: return (arg == (p3.c_2) value) ? "(this Collection)" : String.valueOf(arg);
        }
    }
}
