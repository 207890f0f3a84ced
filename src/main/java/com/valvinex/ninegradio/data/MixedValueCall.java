/*
 * Packs four unrelated callbacks into one Kotlin Function1. The kind decides how the captured
 * value and the argument are cast and what is returned.
 */
package com.valvinex.ninegradio.data;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

// Runs the call selected by kind with the captured value.
public final class MixedValueCall implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object value;

    public MixedValueCall(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: return MemoryChannelDao_Impl.performGetByGroup((String) value, (androidx.sqlite.SQLiteConnection) arg);
            case 1: {
                CompletableFuture future = (CompletableFuture) value;
                Throwable cause = (Throwable) arg;
                if (cause == null) future.complete(kotlin.Unit.INSTANCE); else future.completeExceptionally(cause);
                return kotlin.Unit.INSTANCE;
            }
            // Any throwable from the casts, from a null e or from the mapping gives null.
            // Otherwise r is kept only when its message equals e's message or e.toString(). For
            // example, e "timeout" with r "timeout" gives r, and r "other" gives null.
            case 2:
                try {
                    Throwable e = (Throwable) arg;
                    Throwable r = (Throwable) ((kotlin.jvm.functions.Function1) value).invoke(e);
                    return (!Objects.equals(e.getMessage(), r.getMessage()) && !Objects.equals(r.getMessage(), e.toString())) ? null : r;
                } catch (Throwable t) {
                    return null;
                }
            // Matching the captured collection by reference prints a marker instead of recursing
            // into the collection's own toString.
            default: return (arg == (kotlin.collections.AbstractCollection) value) ? "(this Collection)" : String.valueOf(arg);
        }
    }
}
