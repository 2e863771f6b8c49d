/*
 * Reads an exception's suppressed throwables and stops if one is already a
 * SuppressionFailureException. Otherwise it asks the supplier for a SuppressionResult and wraps it
 * in a new SuppressionFailureException when there is something to report. That throwable, or
 * whatever the supplier threw, is passed with the exception to kotlin.e.a. Returns whether a
 * report was built.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public abstract class SuppressedExceptions {

    public static final boolean attachReport(Throwable exception, kotlin.jvm.functions.a reportSupplier) {
        try {
            exception.getClass();
            Integer sdkInt = ApiLevel.sdkInt;
            Throwable failure = null;
            List suppressedList;
            // A null sdkInt takes the direct getSuppressed() path, like 19 and above.
            if (sdkInt != null && sdkInt.intValue() < 19) {
                // Below API 19 the suppressed exceptions are read through a reflected method
                Method getSuppressed = ThrowableMethodCache.getSuppressed;
                // A missing cached method, or a null array from it, gives an empty list.
                if (getSuppressed != null) {
                    Object suppressedArray = getSuppressed.invoke(exception, null);
                    if (suppressedArray != null) {
                        suppressedList = kotlin.collections.f.u0((Throwable[]) suppressedArray);
                        if (suppressedList == null) {
                            suppressedList = kotlin.collections.i.g();
                        }
                    } else {
                        suppressedList = kotlin.collections.i.g();
                    }
                } else {
                    suppressedList = kotlin.collections.i.g();
                }
            } else {
                Throwable[] suppressed = exception.getSuppressed();
                suppressed.getClass();
                suppressedList = kotlin.collections.f.u0(suppressed);
            }
            int size = suppressedList.size();
            boolean shouldReport = false;
            // An existing SuppressionFailureException returns false without calling the supplier.
            for (int index = 0; index < size; index++) {
                if ((Throwable) suppressedList.get(index) instanceof SuppressionFailureException) {
                    return false;
                }
            }
            try {
                SuppressionResult result = (SuppressionResult) reportSupplier.invoke();
                // shouldReport turns true only for a non-null result that is recoverable with at
                // least one item whose cause is non-null, or not recoverable with any items at
                // all. E.g. recoverable with causes [null, X] reports; recoverable with all-null
                // causes, or not recoverable and empty, does not.
                decided: {
                    if (result != null) {
                        List items = result.items;
                        hasEntries: {
                            if (result.recoverable) {
                                int itemCount = items.size();
                                for (int index = 0; index < itemCount; index++) {
                                    if (((SuppressedItem) items.get(index)).cause != null) {
                                        break hasEntries;
                                    }
                                }
                                break decided;
                            }
                            if (items.isEmpty()) {
                                break decided;
                            }
                        }
                        shouldReport = true;
                    }
                }
                if (shouldReport) {
                    failure = new SuppressionFailureException(Objects.requireNonNull(result));
                }
            } catch (Throwable supplierFailure) {
                failure = supplierFailure;
            }
            if (failure != null) {
                kotlin.e.a(exception, failure);
            }
            return shouldReport;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
