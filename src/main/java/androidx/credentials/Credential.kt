/*
 * Abstract base for credentials, holding a type string and data bundle.
 */
package androidx.credentials

import android.os.Bundle

abstract class Credential internal constructor(val type: String, val data: Bundle)
