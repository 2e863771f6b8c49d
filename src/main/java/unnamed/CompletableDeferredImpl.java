/*
 * Completable result holder on kotlinx.coroutines.k0. b hands S a failure state built from the
 * cause, f reads M() and returns the finished value or throws its stored cause, and q awaits
 * through k.
 */
package unnamed;

public final class CompletableDeferredImpl extends kotlinx.coroutines.k0 implements kotlinx.coroutines.f {
    @Override // kotlinx.coroutines.f
    public final boolean b(Throwable cause) {
        return S(new CompletedExceptionState(cause, false));
    }

    @Override // kotlinx.coroutines.f
    public final Object f() {
        Object state = M();
        // Any state other than IncompleteState counts as finished; a failure state throws its
        // cause unchanged, checked ones included, through sneakyThrow.
        if (!(state instanceof IncompleteState)) {
            if (state instanceof CompletedExceptionState) {
                throw sneakyThrow(((CompletedExceptionState) state).cause);
            }
            return JobResults.unboxState(state);
        }
        StateChecks.fail("This job has not completed yet");
        return null;
    }

    @Override // kotlinx.coroutines.f
    public final Object q(kotlin.coroutines.d continuation) {
        Object result = k(continuation);
        // The value of this call is not used; q returns k's result as it came.
        kotlin.coroutines.intrinsics.a.b();
        return result;
    }

    public CompletableDeferredImpl(boolean active) {
        super(active);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
