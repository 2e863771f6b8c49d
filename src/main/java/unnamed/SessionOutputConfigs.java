/*
 * Wraps camera session output setup, picking a legacy implementation below API 28 and a modern one
 * from 28 on, with all three arguments passed to either. Equality and hashing delegate to that
 * implementation. A static helper unwraps compat output configurations into platform
 * OutputConfiguration objects.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class SessionOutputConfigs {
    public final OutputConfigImpl impl;

    public SessionOutputConfigs(ArrayList arrayList, OutputCallback outputCallback, SessionStateCallback sessionStateCallback) {
        // Chosen once at construction: SDK_INT 27 gives LegacyOutputConfigs, 28 gives
        // ModernOutputConfigs.
        if (Build.VERSION.SDK_INT < 28) {
            impl = new LegacyOutputConfigs(arrayList, outputCallback, sessionStateCallback);
        } else {
            impl = new ModernOutputConfigs(arrayList, outputCallback, sessionStateCallback);
        }
    }

    /**
     * The result keeps the input's order and size. Every element must be an
     * OutputConfigurationCompat, or the cast throws.
     */
    public static ArrayList toOutputConfigurations(List list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (Object obj : list) {
            arrayList.add((OutputConfiguration) ((OutputConfigurationCompat) obj).impl.getOutputConfiguration());
        }
        return arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal when the impls are equal, which is why hashCode uses the impl too.
        if (!(obj instanceof SessionOutputConfigs)) {
            return false;
        }
        return this.impl.equals(((SessionOutputConfigs) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }
}
