/*
 * Static entry points for creating, intercepting and starting coroutines built on
 * ContinuationHandle objects. Each method passes its arguments unchanged to CoroutineFactory, and
 * getCoroutineSuspended returns the marker held by the CoroutineMarkers superclass.
 */
package coroutines;

import continuation.ContinuationHandle;

import functions.SuspendBlock;
import functions.SuspendReceiverBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutinesKt extends CoroutineMarkers {
    @NotNull
    public static ContinuationHandle createCoroutine(@NotNull SuspendBlock block, Object receiver, @NotNull ContinuationHandle completion) {
        return CoroutineFactory.createCoroutine(block, receiver, completion);
    }

    @NotNull
    public static ContinuationHandle intercepted(@NotNull ContinuationHandle continuation) {
        return CoroutineFactory.intercepted(continuation);
    }

    /**
     * Unlike createCoroutine, this takes a separate param for the receiver block and returns the
     * factory's immediate result, which is marked nullable.
     */
    @Nullable
    public static Object startCoroutine(@NotNull SuspendReceiverBlock block, Object receiver, Object param, @NotNull ContinuationHandle completion) {
        return CoroutineFactory.startCoroutine(block, receiver, param, completion);
    }

    @NotNull
    public static Object getCoroutineSuspended() {
        return CoroutineMarkers.getCoroutineSuspended();
    }
}
