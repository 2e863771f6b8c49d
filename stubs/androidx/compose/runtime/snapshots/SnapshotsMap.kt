// Name map standing in for the app's shrunk build of Compose runtime, which can't be had: the
// one-letter name stands for the real androidx.compose.runtime.snapshots type.
package androidx.compose.runtime.snapshots

typealias a<K, V> = SnapshotStateMap<K, V>
