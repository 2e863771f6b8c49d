/*
 * Bundles many unrelated adapters into one class: each constructor stores a kind code and fills
 * primary and extra with the objects that role needs, and each method casts those two slots to the
 * types it expects. The roles include two-level serializer caches, Camera2 wrappers that route
 * callbacks through an executor and translate CameraAccessException, readers that map
 * TotalCaptureResult values to enum states and EXIF tags, and loaders that turn protobuf
 * annotation metadata into descriptors. Others are a UTF-16 reader over a kotlinx-io Source, emoji
 * span handling, flow operators and fragment lifecycle forwarding. Only computeCachedSerializer,
 * collect, onSuccess and onFailure branch on kind; the rest cast the slots directly, so an
 * instance from the wrong constructor fails at a cast. Some roles chain instances: the
 * camera-manager kind keeps a Handler-kind adapter in extra, and the annotation-loader kind keeps
 * a module-kind adapter that does the annotation building.
 */
package unnamed

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.OutputConfiguration
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.io.Source
import kotlinx.io.readCodePointValue
import kotlinx.serialization.KSerializer
import java.lang.ref.SoftReference
import java.nio.BufferUnderflowException
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Shared implementation whose behaviour is selected by [kind]; [primary] and [extra] hold the
 * objects each kind works on.
 */
class CameraCaptureAdapter : SerializerCache, FutureCallback, CameraCaptureResult, ParametrizedSerializerCache,
    AnnotationAndConstantLoader, EmojiProcessCallback, Flow<Any?>, CharReader, ClassDataFinder {
    /**
     * Set once by every constructor; computeCachedSerializer, collect, onSuccess and onFailure
     * read it to choose a branch, while the other methods rely on being called on an instance of
     * the matching kind.
     */
    @JvmField
    val kind: Byte
    /**
     * Second slot, whose type depends on the constructor: a Handler, a cache map, a
     * TotalCaptureResult, a Source, a FragmentManager, a nested adapter or the current extension
     * entry. writeFieldsUntil and clearAndNotify reassign it as running state.
     */
    @JvmField
    var extra: Any? = null
    /**
     * First slot holding the main wrapped object, such as a CameraManager, CameraDevice,
     * CameraCaptureSession, ExtensionProtocol or factory function. read uses it for a pending low
     * surrogate, handleEmoji fills it lazily and cancel clears it.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Kind 19: hooks emoji processing into the edit text by adding a text watcher and swapping in
     * a shared editable factory. The factory is created at most once per process, guarded by
     * EmojiEditableFactory.lock.
     */
    constructor(editText: AppEditText) {
        kind = 19
        primary = editText
        // The watcher is kept in extra so the same object that was registered stays reachable from
        // this adapter.
        val watcher = EmojiTextWatcher(editText)
        extra = watcher
        editText.addTextChangedListener(watcher)
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.lock) {
                // Second null check inside the lock: two threads that both saw null at the outer
                // check must not each build and publish a factory.
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // Loads the platform layout change-watcher class by name without
                        // initializing it (the false argument), using the factory's own class
                        // loader.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (exc: Throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    // Assigned after the lookup attempt, so the factory is published whether or
                    // not the watcher class was found.
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        // Runs on every construction, so each edit text gets the shared factory even when another
        // instance created it.
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    /**
     * Two-level cache: first by the key's Java class, then by the list of type arguments. A miss
     * at the second level calls the factory in primary and stores its outcome as a Result, so a
     * failure is cached too and the factory is not retried for that combination.
     */
    override fun computeCachedSerializer(key: KClass<*>, types: ArrayList<KType>): Result<KSerializer<Any?>?> {
        // Kind 16 keeps the per-class entries in ClassValueReferences behind soft references, so
        // an entry can be cleared under memory pressure and is then rebuilt empty on the next
        // call.
        if (kind.toInt() == 16) {
            val ref = (extra as ClassValueReferences).get(key.java)!! as MutableSoftReference
            var value = ref.reference.get()
            if (value == null) {
                // Re-reads under the reference's own monitor so an entry another thread just
                // created is reused instead of replaced, which would drop its cached serializers.
                synchronized(ref) {
                    value = ref.reference.get()
                    if (value == null) {
                        value = ParametrizedCacheEntry()
                        ref.reference = SoftReference<Any?>(value)
                    }
                }
            }
            val entry = value as ParametrizedCacheEntry
            // A fresh key list is built on each call; hits depend on ArrayList's element-wise
            // equality together with TypeWrapper's equals and hashCode.
            val arrayList = ArrayList<TypeWrapper>(types.size)
            for (type in types) {
                arrayList.add(TypeWrapper(type))
            }
            val serializers = entry.serializers as ConcurrentHashMap<Any?, Any?>
            var cached = serializers.get(arrayList)
            if (cached == null) {
                // Any Throwable from the factory becomes Result.failure, so the caller receives
                // the failure as a value instead of an exception.
                val result: Result<KSerializer<Any?>?> = try {
                    Result.success((primary as Function2<KClass<*>, List<KType>, KSerializer<Any?>?>).invoke(key, types))
                } catch (e1: Throwable) {
                    Result.failure(e1)
                }
                // If another thread stored a result first, putIfAbsent returns that one and it
                // wins, so every caller sees the same Result even though the factory may have run
                // more than once.
                cached = serializers.putIfAbsent(arrayList, result) ?: result
            }
            return cached as Result<KSerializer<Any?>?>
        }
        // Other kinds (17 from the factory constructor) use a plain ConcurrentHashMap keyed by
        // Java class with strong references, so class-level entries stay until the map is dropped.
        val classCache = extra as ConcurrentHashMap<Any?, Any?>
        val jClass = key.java
        var stored = classCache.get(jClass)
        if (stored == null) {
            stored = ParametrizedCacheEntry()
            // A lost race returns the other thread's entry, which then replaces the locally
            // created one so only one entry per class is used.
            val previous = classCache.putIfAbsent(jClass, stored)
            if (previous != null) {
                stored = previous
            }
        }
        val entry2 = stored as ParametrizedCacheEntry
        val arrayList2 = ArrayList<TypeWrapper>(types.size)
        for (type in types) {
            arrayList2.add(TypeWrapper(type))
        }
        val serializers2 = entry2.serializers as ConcurrentHashMap<Any?, Any?>
        var cached2 = serializers2.get(arrayList2)
        if (cached2 == null) {
            val result2: Result<KSerializer<Any?>?> = try {
                Result.success((primary as Function2<KClass<*>, List<KType>, KSerializer<Any?>?>).invoke(key, types))
            } catch (e1: Throwable) {
                Result.failure(e1)
            }
            cached2 = serializers2.putIfAbsent(arrayList2, result2) ?: result2
        }
        return cached2 as Result<KSerializer<Any?>?>
    }

    /**
     * A result code of 0 posts TypefaceRunnable with the typeface; any other code posts
     * FontFailureRunnable carrying that code. In both cases the callback is handed to the executor
     * rather than invoked on the calling thread.
     */
    fun applyFontResult(typefaceResult: TypefaceResult) {
        val executor = (extra as CallbackExecutor)
        val callback = (primary as FontCallback)
        val result = typefaceResult.result
        if (result == 0) {
            val typeface = typefaceResult.typeface
            val runnable: Runnable = TypefaceRunnable(callback, typeface, 1.toByte())
            executor.execute(runnable)
            return
        }
        val failureRunnable = FontFailureRunnable(callback, result)
        executor.execute(failureRunnable)
    }

    /**
     * Writes extension fields in iterator order until the first field whose number is at or above
     * fieldNumber. That entry stays in extra for a later call, so the caller decides where each run of
     * extensions is interleaved with regular fields.
     */
    fun writeFieldsUntil(fieldNumber: Int, output: TextSegmentConfig) {
        // primary holds the iterator over the message's extension entries and extra holds the
        // entry not yet written, as set up by the message constructor.
        val iterator = (primary as Iterator<*>)
        while (true) {
            val entry = (extra as Map.Entry<*, *>?)
            // Example: extensions numbered 5, 12 and 20 with fieldNumber 10 write only 5 and stop
            // with 12 in extra; a later call with 100 writes 12 and 20 and leaves extra null.
            if (entry == null || (entry.key as FieldDescriptor).number >= fieldNumber) {
                return
            }
            val descriptor = (extra as Map.Entry<*, *>).key as FieldDescriptor
            val value = (extra as Map.Entry<*, *>).value
            val defaultInstance = FieldSet.DEFAULT_INSTANCE
            val fieldType = descriptor.fieldType
            val number = descriptor.number
            // Repeated extensions are written unpacked, one tag followed by one value for each
            // list element.
            if (descriptor.isRepeated) {
                for (element in value as List<*>) {
                    if (fieldType == WireFieldType.GROUP) {
                        val message = (element as GeneratedMessage)
                        // Groups are framed by a start-group tag (wire type 3) and an end-group
                        // tag (wire type 4) with the same field number around the message body, as
                        // protobuf encodes groups.
                        output.writeTag(number.toInt(), 3)
                        message.writeTo(output)
                        output.writeTag(number.toInt(), 4)
                        continue
                    }
                    output.writeTag(number.toInt(), fieldType.wireType)
                    FieldSet.writeElement(output, fieldType, element)
                }
            } else if (fieldType == WireFieldType.GROUP) {
                val message = (value as GeneratedMessage)
                output.writeTag(number.toInt(), 3)
                message.writeTo(output)
                output.writeTag(number.toInt(), 4)
            } else {
                output.writeTag(number.toInt(), fieldType.wireType)
                FieldSet.writeElement(output, fieldType, value)
            }
            // Advances to the next entry; once the iterator runs out, extra becomes null and every
            // later call returns at once.
            if (iterator.hasNext()) {
                extra = iterator.next() as Map.Entry<*, *>
                continue
            }
            extra = null
        }
    }

    /**
     * Per-class soft-reference cache: the CacheComputation is prepared outside the lock but only
     * invoked when the re-read under the reference's monitor still finds nothing, so a cleared
     * reference is recomputed once per race.
     */
    override fun getSerializer(key: KClass<*>): KSerializer<*>? {
        val ref = (extra as ClassValueReferences).get(key.java)!! as MutableSoftReference
        var value = ref.reference.get()
        if (value == null) {
            val computation = CacheComputation(3.toByte(), this, key, false)
            synchronized(ref) {
                value = ref.reference.get()
                if (value == null) {
                    value = computation.invoke()
                    ref.reference = SoftReference<Any?>(value)
                }
            }
        }
        // The cached entry may hold a null serializer, which is returned as is.
        val entry = (value as CacheEntry)
        return entry.serializer
    }

    /**
     * Opens the camera with the callback wrapped so its events go through the given executor. The
     * Handler comes from the nested adapter in extra, and a platform CameraAccessException is
     * rethrown as CameraAccessExceptionCompat wrapping it.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun openCamera(cameraId: String, executor: CameraExecutor, callback: CameraDevice.StateCallback) {
        val wrapper = DeviceStateCallbackWrapper(executor, callback)
        val params = extra as CameraCaptureAdapter
        try {
            (primary as CameraManager).openCamera(cameraId, wrapper, params.extra as Handler)
        } catch (e2: CameraAccessException) {
            throw CameraAccessExceptionCompat(e2)
        }
    }

    fun registerAvailabilityCallback2(executor: CameraExecutor, callback: CameraAvailabilityCallback) {
        val registered: AvailabilityCallbackWrapper
        val params = extra as CameraCaptureAdapter
        // One wrapper per callback: registering the same callback again reuses the stored wrapper
        // and its original executor, ignoring the new executor.
        synchronized(params.primary as HashMap<Any?, Any?>) {
            var wrapper = (params.primary as HashMap<Any?, Any?>).get(callback) as AvailabilityCallbackWrapper?
            if (wrapper == null) {
                wrapper = AvailabilityCallbackWrapper(executor, callback)
                (params.primary as HashMap<Any?, Any?>).put(callback, wrapper)
            }
            registered = wrapper
        }
        // Because the stored wrapper is reused, registering a callback twice hands the manager the
        // same platform object both times.
        val manager = primary as CameraManager
        val handler = params.extra as Handler
        manager.registerAvailabilityCallback(registered, handler)
    }

    /**
     * Removes the callback's wrapper from the shared map under the map's lock, then marks it
     * disabled under the wrapper's own lock before unregistering it from the manager.
     */
    fun unregisterAvailabilityCallback2(
        callback: CameraManager.AvailabilityCallback?
    ) {
        var wrapper: AvailabilityCallbackWrapper? = null
        // A null callback, or one that was never registered, leaves wrapper null, and null is what
        // reaches the manager's unregister call.
        if (callback != null) {
            val params = extra as CameraCaptureAdapter
            val wrappers = params.primary as HashMap<Any?, Any?>
            synchronized(wrappers) {
                wrapper = (params.primary as HashMap<Any?, Any?>).remove(callback) as AvailabilityCallbackWrapper?
            }
        }
        if (wrapper != null) {
            val lock = wrapper!!.lock
            synchronized(lock) {
                wrapper!!.disabled = true
            }
        }
        (primary as CameraManager).unregisterAvailabilityCallback(wrapper)
    }

    @Throws(CameraAccessExceptionCompat::class)
    fun configureSession(sessionConfig: SessionOutputConfigs) {
        val device = primary as CameraDevice
        val config = sessionConfig.impl
        // The value is discarded; the !! only makes a missing state callback fail with
        // NullPointerException before any session work starts.
        config.getStateCallback()!!
        val list = config.getOutputConfigurations()
        if (list != null) {
            if (config.getExecutor() != null) {
                val id = device.id
                for (output in list as List<OutputConfigurationCompat>) {
                    val physicalCameraId = output.impl.getPhysicalCameraId()
                    // A non-empty physical camera id only produces a warning; the session is still
                    // created without it.
                    if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                        Logger.warn("CameraDeviceCompat", "Camera $id: Camera doesn't support physicalCameraId $physicalCameraId. Ignoring.")
                    }
                }
                val stateCallback = SessionStateCallbackWrapper(config.getExecutor(), config.getStateCallback())
                val outputs = config.getOutputConfigurations() as List<OutputConfigurationCompat>
                val params = extra as SessionCompatParams
                val handler = params.handler
                val inputConfig = config.getInputConfiguration()
                try {
                    if (inputConfig == null) {
                        // Session type 1 is SessionConfiguration.SESSION_HIGH_SPEED; the
                        // constrained high-speed call takes bare Surfaces, so each
                        // OutputConfiguration is unwrapped to its surface.
                        if (config.getSessionType() == 1) {
                            val arrayList = ArrayList<Surface>(outputs.size)
                            for (output in outputs) {
                                val surface = (output.impl.getOutputConfiguration() as OutputConfiguration).surface
                                arrayList.add(surface)
                            }
                            device.createConstrainedHighSpeedCaptureSession(arrayList, stateCallback, handler)
                            return
                        }
                        // Any other session type without an input configuration becomes a regular
                        // session built from the converted output configurations.
                        device.createCaptureSessionByOutputConfigurations(SessionOutputConfigs.toOutputConfigurations(outputs), stateCallback, handler)
                        return
                    }
                    // With an input configuration a reprocessable session is created; the platform
                    // input configuration inside it must be present.
                    val platformInputConfig = inputConfig.impl.inputConfiguration!!
                    device.createReprocessableCaptureSessionByConfigurations(platformInputConfig, SessionOutputConfigs.toOutputConfigurations(outputs), stateCallback, handler)
                    return
                } catch (e2: CameraAccessException) {
                    throw CameraAccessExceptionCompat(e2)
                }
            }
            // Reached when the output list exists but no executor was given.
            Errors.illegalArgument("Invalid executor")
            return
        }
        // Reached when the configuration has no output list.
        Errors.illegalArgument("Invalid output configurations")
    }

    /**
     * Wraps the callback so burst results are delivered through the executor; the returned int is
     * the sequence id from the platform captureBurst.
     */
    @Throws(CameraAccessException::class)
    fun captureBurst2(
        list: ArrayList<CaptureRequest>,
        executor: CameraExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val wrapper = CaptureCallbackWrapper(executor, callback)
        val params = extra as SessionCompatParams
        return (primary as CameraCaptureSession).captureBurst(list, wrapper, params.handler)
    }

    /**
     * Same wrapping as captureBurst2 for a repeating request; the returned int is the platform's
     * sequence id for the repeating request.
     */
    @Throws(CameraAccessException::class)
    fun setRepeatingRequest2(
        request: CaptureRequest,
        executor: CameraExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val wrapper = CaptureCallbackWrapper(executor, callback)
        val params = extra as SessionCompatParams
        return (primary as CameraCaptureSession)
            .setRepeatingRequest(request, wrapper, params.handler)
    }

    /**
     * Does nothing unless something is pending. extra is cleared before invalidate(true) runs, so
     * a call that re-enters from invalidate finds null and returns.
     */
    fun clearAndNotify() {
        if ((extra as PendingOperation?) != null) {
            extra = null
            (primary as Invalidatable).invalidate(true)
        }
    }

    /**
     * Forwards the lifecycle event one level down with true when the FragmentManager has that
     * nested object, then looks at the first entry of the listener list in primary. An empty list
     * returns at once, a null entry throws NullPointerException, and any other entry reaches
     * Failures.unexpected.
     */
    fun dispatchActivityCreated(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchActivityCreated(true)
        }
        // The list is a CopyOnWriteArrayList, so this iterator works on a snapshot and is not
        // disturbed by concurrent additions.
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for the start event.
     */
    fun dispatchStart(z: Boolean) {
        val n = (extra as FragmentManager)
        val context: Context = n.t.n
        val m2 = n.v
        if (m2 != null) {
            val n2 = m2.n()
            n2.l.dispatchStart(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for the resume event.
     */
    fun dispatchResume(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchResume(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for the pause event.
     */
    fun dispatchPause(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchPause(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for the stop event.
     */
    fun dispatchStop(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchStop(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for destroying the view.
     */
    fun dispatchDestroyView(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchDestroyView(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for the destroy event.
     */
    fun dispatchDestroy(z: Boolean) {
        val n = (extra as FragmentManager)
        val context: Context = n.t.n
        val m2 = n.v
        if (m2 != null) {
            val n2 = m2.n()
            n2.l.dispatchDestroy(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for the create event.
     */
    fun dispatchCreate(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchCreate(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for saving state.
     */
    fun dispatchSaveState(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchSaveState(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for a configuration
     * change.
     */
    fun dispatchConfigurationChanged(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchConfigurationChanged(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for low memory.
     */
    fun dispatchLowMemory(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchLowMemory(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for view creation.
     */
    fun dispatchViewCreated(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchViewCreated(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * Same forwarding and listener-list check as dispatchActivityCreated, for a picture-in-picture
     * change.
     */
    fun dispatchPictureInPictureChanged(z: Boolean) {
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchPictureInPictureChanged(true)
        }
        val it = (primary as CopyOnWriteArrayList<*>).iterator()
        if (it.hasNext()) {
            if (it.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unexpected()
        }
    }

    /**
     * The loader kind keeps the protocol in primary and a module-kind adapter in extra, so
     * annotation building is delegated to that nested instance.
     */
    fun buildAnnotationFrom(annotation: AnnotationProto, nameResolver: NameResolver): AnnotationDescriptorImpl {
        return (extra as CameraCaptureAdapter).buildAnnotation(annotation, nameResolver)
    }

    /**
     * The cancelled flag is set before the future is cancelled with interruption allowed. primary
     * is then cleared, so a second call finds null and does nothing.
     */
    fun cancel() {
        val task = (primary as ScheduledTask?)
        if (task != null) {
            (task.cancelled as AtomicBoolean).set(true)
            (task.future as ScheduledFuture<*>).cancel(true)
        }
        primary = null
    }

    /**
     * Returns the spannable built by handleEmoji, or null when no emoji needed a span.
     */
    override fun getResult(): Any? {
        return (primary as UnprecomputeSpannable?)
    }

    /**
     * Decides whether a deserialized constant fits the expected type. CLASS values pass when the
     * expected type is not backed by a class descriptor, and otherwise only when it is KClass.
     * ARRAY values are checked element by element, and every other kind needs its type to equal
     * expectedType.
     */
    fun checkArgumentValue(value: ConstantValue, expectedType: KotlinType, valueProto: AnnotationValueProto): Boolean {
        val module = primary as ModuleDescriptor
        when (valueProto.type) {
            AnnotationValueType.CLASS -> {
                val descriptor = expectedType.getConstructor().getDeclarationDescriptor()
                val classDescriptor = if (descriptor is ClassDescriptor) descriptor else null
                if (classDescriptor == null) {
                    return true
                }
                val builtInsName = KotlinBuiltIns.builtInsName
                return KotlinBuiltIns.isConstructedFrom(classDescriptor, BuiltInNames.KCLASS)
            }
            AnnotationValueType.ARRAY -> {
                // A value that is not an ArrayValue, or whose element count differs from the
                // proto's, goes to Failures.illegalState and yields false.
                if (value is ArrayValue) {
                    val elements = value.elements as List<*>
                    if (elements.size == valueProto.arrayElements.size) {
                        val elementType = module.getBuiltIns().getArrayElementType(expectedType)
                        if (elementType != null) {
                            // Each element is checked recursively against the array's element type
                            // with its own proto; all stops at the first mismatch, and an empty
                            // array passes.
                            return (elements as Collection<*>).indices.all { index ->
                                checkArgumentValue(
                                    elements.get(index) as ConstantValue,
                                    elementType,
                                    valueProto.arrayElements.get(index) as AnnotationValueProto
                                )
                            }
                        }
                        // Reached when the module cannot give an element type for expectedType, so
                        // the array is rejected.
                        return false
                    }
                }
                Failures.illegalState(value, "Deserialized ArrayValue should have the same number of elements as the original array value: ")
                return false
            }
            else -> return value.getType(module) == expectedType
        }
    }

    /**
     * Same exception translation as openCamera: CameraAccessException is rethrown wrapped in
     * CameraAccessExceptionCompat.
     */
    @Throws(CameraAccessExceptionCompat::class)
    fun getCameraCharacteristics2(cameraId: String): CameraCharacteristics {
        try {
            return (primary as CameraManager).getCameraCharacteristics(cameraId)
        } catch (e2: CameraAccessException) {
            throw CameraAccessExceptionCompat(e2)
        }
    }

    @Throws(CameraAccessExceptionCompat::class)
    fun getEmptySet(): Set<*> {
        // Collections.EMPTY_SET is a shared immutable set, so callers must not add to it.
        return Collections.EMPTY_SET
    }

    /**
     * extra is the Compose state created by the layout constructor, so reading value inside a
     * composition or snapshot observer records the read and later changes trigger recomposition.
     */
    fun getLayoutState(): androidx.compose.ui.layout.s {
        return (extra as State<*>).value as androidx.compose.ui.layout.s
    }

    fun getInputMethodManager(): InputMethodManager {
        // The Lazy was built in the View constructor with LazyThreadSafetyMode.NONE, so the
        // manager is created by LazyInitializer on first access without taking a lock.
        return (extra as Lazy<*>).value as InputMethodManager
    }

    override fun loadAnnotationDefaultValue(container: ProtoContainer, property: PropertyProto, expectedType: KotlinType): Any? {
        // No annotation default values are loaded; every call returns null.
        return null
    }

    override fun getCaptureResult(): CaptureResult {
        return extra as TotalCaptureResult
    }

    /**
     * Chooses the annotation extension by message type: constructor, function, or for properties
     * one of property, getter or setter according to KindOrdinals.ordinal(callableKind). Each
     * AnnotationProto found is built with the container's name resolver, and an absent extension
     * gives an empty list.
     */
    override fun loadCallableAnnotations(container: ProtoContainer, proto: ProtoMessage, callableKind: Int): List<*>? {
        val protocol = (primary as ExtensionProtocol)
        // A callableKind of 0 is rejected with NullPointerException before any extension is read.
        if (callableKind == 0) {
            throw NullPointerException()
        }
        var annotations: List<*>?
        if (proto is ConstructorProto) {
            annotations = proto.getExtension(protocol.constructorAnnotation) as List<*>?
        } else if (proto is FunctionProto) {
            annotations = proto.getExtension(protocol.functionAnnotation) as List<*>?
        } else {
            if (proto !is PropertyProto) {
                // Messages that are neither constructor, function nor property are reported
                // through ErrorReports.unsupported and yield null.
                ErrorReports.unsupported(proto, "Unknown message: ")
                return null
            }
            // Ordinal 1 reads property annotations, 2 getter annotations and 3 setter annotations;
            // any other ordinal goes to Errors.illegalState and yields null.
            val ordinal = KindOrdinals.ordinal(callableKind)
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        Errors.illegalState("Unsupported callable kind with property proto")
                        return null
                    }
                    annotations = proto.getExtension(protocol.propertySetterAnnotation) as List<*>?
                } else {
                    annotations = proto.getExtension(protocol.propertyGetterAnnotation) as List<*>?
                }
            } else {
                annotations = proto.getExtension(protocol.propertyAnnotation) as List<*>?
            }
        }
        if (annotations == null) {
            annotations = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, container.nameResolver))
        }
        return arrayList
    }

    /**
     * Turns one AnnotationValueProto into a ConstantValue. Every integer type is read from the
     * 64-bit intValue and narrowed, so an intValue of 300 for BYTE becomes 300.toByte(), which is
     * 44. The IS_UNSIGNED flag wraps the same narrowed value in UnsignedValue instead of the
     * signed wrapper.
     */
    fun createAnnotationValue(expectedType: KotlinType, valueProto: AnnotationValueProto, nameResolver: NameResolver): ConstantValue {
        val isUnsigned = Flags.IS_UNSIGNED.get(valueProto.flags)
        return when (valueProto.type) {
            AnnotationValueType.BYTE -> {
                val byteValue = valueProto.intValue.toInt().toByte()
                if (isUnsigned) UnsignedValue(byteValue) else ByteValue(byteValue)
            }
            AnnotationValueType.CHAR -> CharValue(valueProto.intValue.toInt().toChar())
            AnnotationValueType.SHORT -> {
                val shortValue = valueProto.intValue.toInt().toShort()
                if (isUnsigned) UnsignedValue(shortValue) else ShortValue(shortValue)
            }
            AnnotationValueType.INT -> {
                val intValue = valueProto.intValue.toInt()
                if (isUnsigned) UnsignedValue(intValue) else IntValue(intValue)
            }
            AnnotationValueType.LONG -> {
                val longValue = valueProto.intValue
                if (isUnsigned) UnsignedValue(longValue) else LongValue(longValue)
            }
            AnnotationValueType.FLOAT -> PrimitiveValue(valueProto.floatValue)
            AnnotationValueType.DOUBLE -> PrimitiveValue(valueProto.doubleValue)
            // Booleans are stored in intValue; any non-zero value reads as true.
            AnnotationValueType.BOOLEAN -> PrimitiveValue(valueProto.intValue != 0L)
            // Strings come from the resolver's string table by index; a null result fails in
            // requireNonNull with NullPointerException.
            AnnotationValueType.STRING -> StringValue(Objects.requireNonNull(nameResolver.getString(valueProto.stringValue)))
            AnnotationValueType.CLASS -> {
                // The class id is kept together with the proto's array dimension count, so the
                // array nesting of a class literal is kept in the KClassValue.
                val classId = NameResolvers.getClassId(nameResolver, valueProto.classId)
                val dimensions = valueProto.arrayDimensionCount
                KClassValue(classId, dimensions)
            }
            AnnotationValueType.ENUM -> {
                val classId = NameResolvers.getClassId(nameResolver, valueProto.classId)
                val name = Name.identifier(nameResolver.getString(valueProto.enumValueId))
                EnumValue(classId, name)
            }
            // Nested annotations are built recursively through buildAnnotation; the proto must
            // carry the annotation or !! throws.
            AnnotationValueType.ANNOTATION -> AnnotationValue(buildAnnotation(valueProto.annotation!!, nameResolver) as Any)
            AnnotationValueType.ARRAY -> {
                val elements = valueProto.arrayElements as Iterable<*>
                // Presizes from the element count when it is a Collection; otherwise capacity 10
                // is used.
                val arrayList = ArrayList<Any?>(if (elements is Collection<*>) elements.size else 10)
                for (element in elements) {
                    // Each element is built against the Any type; only the array as a whole gets
                    // the type in expectedType.
                    val anyType = (primary as ModuleDescriptor).getBuiltIns().getAnyType()
                    arrayList.add(createAnnotationValue(anyType, element as AnnotationValueProto, nameResolver))
                }
                // The list of element values is wrapped with expectedType as the array's type.
                TypedArrayValue(arrayList, expectedType)
            }
            else -> throw IllegalStateException(("Unsupported annotation argument type: " + valueProto.type + " (expected " + expectedType + ")").toString())
        }
    }

    /**
     * Resolves the annotation class and, when the proto has arguments and the class is a non-error
     * annotation class with exactly one constructor, matches each argument to a constructor
     * parameter by name. singleOrNull yields null for zero or several constructors, and then no
     * arguments are kept.
     */
    fun buildAnnotation(annotation: AnnotationProto, nameResolver: NameResolver): AnnotationDescriptorImpl {
        val classId = NameResolvers.getClassId(nameResolver, annotation.id)
        val annotationClass = ModuleClassLookup.findClass(primary as ModuleDescriptor, classId, extra as LookupContext)
        var arguments: Map<Name, Any> = emptyMap()
        if (annotation.arguments.size != 0 && !ErrorUtils.isError(annotationClass)) {
            val init = DescriptorUtils.INIT
            if (DescriptorUtils.isKindOf(annotationClass, ClassKind.ANNOTATION_CLASS)) {
                val constructors = annotationClass.getConstructors()!!
                val constructor = (constructors as Iterable<ConstructorDescriptor>).singleOrNull()
                if (constructor != null) {
                    val parameters = constructor.getValueParameters()!! as Iterable<ValueParameterDescriptor>
                    val parametersByName = parameters.associateBy { it.getName() }
                    val arrayList = ArrayList<Pair<Name, Any>>()
                    for (item in annotation.arguments as Iterable<*>) {
                        val argument = item as AnnotationArgumentProto
                        // An argument whose name matches no parameter gives a null pair and is
                        // dropped from the result.
                        val parameter = parametersByName.get(Name.identifier(nameResolver.getString(argument.nameId)))
                        var pair: Pair<Name, Any>? = null
                        if (parameter != null) {
                            val name = Name.identifier(nameResolver.getString(argument.nameId))
                            val parameterType = parameter.getType()!!
                            val valueArgument = argument.value!!
                            val constant = createAnnotationValue(parameterType, valueArgument, nameResolver)
                            // A value that fails checkArgumentValue is replaced by an ErrorValue
                            // naming the proto type and the expected parameter type, so the
                            // argument stays present but marked.
                            var pValue: Any? = if (checkArgumentValue(constant, parameterType, valueArgument)) constant else null
                            if (pValue == null) {
                                val errorMessage = "Unexpected argument value: actual type " + valueArgument.type + " != expected type " + parameterType
                                pValue = ErrorValue(errorMessage)
                            }
                            pair = Pair(name, pValue)
                        }
                        if (pair != null) {
                            arrayList.add(pair)
                        }
                    }
                    // toMap keeps the last pair for a repeated name, so a later duplicate argument
                    // replaces an earlier one.
                    arguments = arrayList.toMap()
                }
            }
        }
        // The descriptor always uses the class's default type and NO_SOURCE, including when
        // arguments stay empty or the class is an error class.
        val defaultType = annotationClass.getDefaultType()
        return AnnotationDescriptorImpl(defaultType, arguments, SourceElement.NO_SOURCE)
    }

    /**
     * Maps CONTROL_AF_MODE to this code's own mode numbers: missing gives 1, OFF (0) and EDOF (5)
     * give 2, AUTO (1) and MACRO (2) give 3, and the continuous modes (3, 4) give 4. Any other
     * value is logged as undefined and gives 1.
     */
    fun mapAfMode(): Int {
        val integer = (extra as TotalCaptureResult).get(CaptureResult.CONTROL_AF_MODE)
        if (integer == null) {
            return 1
        }
        val i = integer.toInt()
        if (i == 0) {
            return 2
        } else if (i == 1 || i == 2) {
            return 3
        } else if (i == 3 || i == 4) {
            return 4
        } else if (i == 5) {
            return 2
        } else {
            Logger.error("C2CameraCaptureResult", "Undefined af mode: $integer")
            return 1
        }
    }

    /**
     * Validates the message the same way as loadCallableAnnotations, but then iterates an empty
     * list, so a valid call returns a new empty list and no receiver annotations are read from the
     * proto.
     */
    override fun loadReceiverAnnotations(container: ProtoContainer, proto: ProtoMessage, callableKind: Int): List<*>? {
        if (callableKind == 0) {
            throw NullPointerException()
        }
        if (proto !is FunctionProto) {
            if (proto !is PropertyProto) {
                ErrorReports.unsupported(proto, "Unknown message: ")
                return null
            }
            val ordinal = KindOrdinals.ordinal(callableKind)
            // The error message names the raw callableKind rather than its ordinal: 1 FUNCTION, 2
            // PROPERTY, 3 PROPERTY_GETTER, 4 PROPERTY_SETTER, and "null" for any other value.
            if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                throw IllegalStateException(
                    "Unsupported callable kind with property proto for receiver annotations: ".plus(
                        when (callableKind) {
                            1 -> "FUNCTION"
                            2 -> "PROPERTY"
                            3 -> "PROPERTY_GETTER"
                            4 -> "PROPERTY_SETTER"
                            else -> "null"
                        }
                    ).toString()
                )
            }
        }
        val annotations = emptyList<Any>()
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, container.nameResolver))
        }
        return arrayList
    }

    /**
     * Maps FLASH_STATE: missing gives 1, UNAVAILABLE (0) and CHARGING (1) give 2, READY (2) gives
     * 3, and FIRED (3) and PARTIAL (4) give 4. Any other value is logged and gives 1.
     */
    override fun getFlashState(): Int {
        val integer = (extra as TotalCaptureResult).get(CaptureResult.FLASH_STATE)
        if (integer == null) {
            return 1
        }
        val i = integer.toInt()
        if (i == 0 || i == 1) {
            return 2
        }
        if (i != 2) {
            if (i != 3 && i != 4) {
                Logger.error("C2CameraCaptureResult", "Undefined flash state: $integer")
                return 1
            }
            return 4
        }
        return 3
    }

    fun createMemberVisitor(name: Name, desc: String): LookupContext {
        val nameText = name.asString()
        // The signature is the name joined directly to the descriptor, so name foo with desc (I)V
        // becomes foo(I)V.
        val signature = MemberSignature(nameText + desc)
        return LookupContext(this, signature)
    }

    /**
     * Reads the compile-time value extension from the property; if it is absent the result is
     * null, otherwise the nested module-kind adapter builds the constant against expectedType.
     */
    override fun loadPropertyConstant(container: ProtoContainer, property: PropertyProto, expectedType: KotlinType): Any? {
        val valueProto = ProtoExtensions.getExtensionOrNull(property, (primary as ExtensionProtocol).compileTimeValue) as AnnotationValueProto?
        return if (valueProto != null) {
            (extra as CameraCaptureAdapter).createAnnotationValue(expectedType, valueProto, container.nameResolver)
        } else {
            null
        }
    }

    /**
     * Reads type-parameter annotations from their extension, treating a missing extension as
     * empty, and builds each with the given resolver.
     */
    override fun loadTypeParameterAnnotations(typeParameter: TypeParameterProto, nameResolver: NameResolver): ArrayList<*> {
        var annotations = typeParameter.getExtension((primary as ExtensionProtocol).typeParameterAnnotation) as List<*>?
        if (annotations == null) {
            annotations = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, nameResolver))
        }
        return arrayList
    }

    /**
     * Same pattern as loadTypeParameterAnnotations, reading the type-annotation extension of a
     * TypeProto.
     */
    override fun loadTypeAnnotations(type: TypeProto, nameResolver: NameResolver): ArrayList<*> {
        var annotations = type.getExtension((primary as ExtensionProtocol).typeAnnotation) as List<*>?
        if (annotations == null) {
            annotations = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, nameResolver))
        }
        return arrayList
    }

    /**
     * A callableKind of 0 is rejected with NullPointerException; annotations are then read from
     * the parameter proto's own extension, and a missing extension gives an empty list.
     */
    override fun loadValueParameterAnnotations(container: ProtoContainer, proto: ProtoMessage, callableKind: Int, parameterIndex: Int, parameter: ValueParameterProto): List<*> {
        if (callableKind == 0) {
            throw NullPointerException()
        }
        val extension = (primary as ExtensionProtocol).parameterAnnotation
        var annotations = parameter.getExtension(extension) as List<*>?
        if (annotations == null) {
            annotations = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, container.nameResolver))
        }
        return arrayList
    }

    /**
     * Backing-field annotations are not read from the proto; each call returns a new empty list.
     */
    override fun loadBackingFieldAnnotations(container: ProtoContainer, property: PropertyProto): List<*> {
        val annotations = emptyList<Any>()
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, container.nameResolver))
        }
        return arrayList
    }

    /**
     * Reads enum-entry annotations through the protocol's extension, with the container's
     * resolver; missing means empty.
     */
    override fun loadEnumEntryAnnotations(container: ProtoContainer, enumEntry: EnumEntryProto): List<*> {
        var annotations = enumEntry.getExtension((primary as ExtensionProtocol).enumEntryAnnotation) as List<*>?
        if (annotations == null) {
            annotations = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, container.nameResolver))
        }
        return arrayList
    }

    /**
     * Class annotations come from the class proto in the container; a missing extension yields an
     * empty list.
     */
    override fun loadClassAnnotations(container: ClassContainer): ArrayList<*> {
        var annotations = container.classProto.getExtension((primary as ExtensionProtocol).classAnnotation) as List<*>?
        if (annotations == null) {
            annotations = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, container.nameResolver))
        }
        return arrayList
    }

    /**
     * Like loadBackingFieldAnnotations, delegate-field annotations are not read from the proto and
     * each call returns a new empty list.
     */
    override fun loadDelegateFieldAnnotations(container: ProtoContainer, property: PropertyProto): List<*> {
        val annotations = emptyList<Any>()
        val arrayList = ArrayList<Any?>(annotations.size)
        for (annotation in annotations) {
            arrayList.add(buildAnnotationFrom(annotation as AnnotationProto, container.nameResolver))
        }
        return arrayList
    }

    /**
     * Fills the buffer with UTF-16 chars decoded from the UTF-8 Source, like java.io.Reader.read.
     * A low surrogate left over from the previous call is written first. The result is the number
     * of chars written, or -1 when nothing was written because the source is exhausted and nothing
     * was pending.
     */
    override fun read(buffer: CharArray, offset: Int, length: Int): Int {
        val source = extra as Source
        val pending = (primary as Char?)
        var count: Int
        if (pending != null) {
            buffer[offset] = pending
            primary = null
            count = 1
        } else {
            count = 0
        }
        // Stops when length chars are written or the source has no more bytes; each pass consumes
        // exactly one code point.
        while (count < length && !source.exhausted()) {
            val codePoint = source.readCodePointValue()
            // Code points up to 65535 fit in one char and are copied directly.
            if (codePoint <= 65535) {
                buffer[offset + count] = codePoint.toChar()
                count++
                continue
            }
            // code points above the BMP are split into a surrogate pair; a low surrogate that
            // does not fit is kept for the next read
            val low = ((codePoint and 1023) + 56320).toChar()
            // High surrogate: (codePoint >>> 10) + 0xD7C0. For U+1F600, 0x1F600 >>> 10 is 125 and
            // 125 + 55232 = 0xD83D; the low part is (0x1F600 and 1023) = 512, plus 56320 gives
            // 0xDE00.
            buffer[offset + count] = ((codePoint ushr 10) + 55232).toChar()
            val next = count + 1
            if (next < length) {
                buffer[next + offset] = low
                count += 2
                continue
            }
            // Only the high surrogate fit, so the low one waits in primary and is written at the
            // start of the next call; count includes just the high char.
            primary = low
            count = next
        }
        // -1 follows the Reader convention for end of stream, so callers cannot confuse it with a
        // zero-length read.
        return if (count > 0) count else -1
    }

    /**
     * Maps CONTROL_AE_STATE: missing gives UNKNOWN, 0 INACTIVE, 1 SEARCHING and PRECAPTURE both
     * SEARCHING, with CONVERGED, LOCKED and FLASH_REQUIRED kept as is. Any other value is logged
     * and gives UNKNOWN.
     */
    override fun getAeState(): AeState {
        val integer = (extra as TotalCaptureResult).get(CaptureResult.CONTROL_AE_STATE)
        if (integer == null) {
            return AeState.UNKNOWN
        }
        val i = integer.toInt()
        if (i != 0) {
            if (i != 1) {
                if (i == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                    return AeState.CONVERGED
                }
                if (i == CaptureResult.CONTROL_AE_STATE_LOCKED) {
                    return AeState.LOCKED
                }
                if (i == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                    return AeState.FLASH_REQUIRED
                }
                if (i != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    Logger.error("C2CameraCaptureResult", "Undefined ae state: $integer")
                    return AeState.UNKNOWN
                }
            }
            return AeState.SEARCHING
        }
        return AeState.INACTIVE
    }

    /**
     * Returns true on every path, so emoji processing continues over the rest of the text. When
     * bit 4 of cacheFlags is set, the emoji gets no span.
     */
    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        val cacheFlags = metadata.cacheFlags
        if ((cacheFlags and 4) > 0) {
            return true
        }
        // The spannable is created on the first emoji only and reused for the rest; a Spannable
        // input is wrapped directly, any other sequence is copied into a SpannableString.
        if ((primary as UnprecomputeSpannable?) == null) {
            primary = UnprecomputeSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        extra as SpanFactory
        // The span is attached with flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at
        // either edge is not pulled into the emoji span.
        val span = EmojiSpan(metadata)
        (primary as UnprecomputeSpannable).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Fills the default EXIF fields through the interface's own implementation first, then sets
     * tags from this capture result, skipping each one whose key is absent.
     */
    override fun populateExifData(exif: ExifDataBuilder) {
        val result: CaptureResult = extra as TotalCaptureResult
        super<CameraCaptureResult>.populateExifData(exif)
        val attributes = exif.attributes
        // A BufferUnderflowException while reading JPEG orientation is logged as a warning, and
        // the remaining tags are still written.
        try {
            val orientation = result.get(CaptureResult.JPEG_ORIENTATION)
            if (orientation != null) {
                exif.setOrientationDegrees(orientation)
            }
        } catch (unused: BufferUnderflowException) {
            Logger.warn("C2CameraCaptureResult", "Failed to get JPEG orientation.")
        }
        val exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME)
        if (exposureTime != null) {
            // SENSOR_EXPOSURE_TIME is in nanoseconds; 10,000,000 ns becomes "0.01" seconds.
            exif.setAttribute("ExposureTime", (exposureTime.toLong() / 1E09).toString(), attributes)
        }
        val aperture = result.get(CaptureResult.LENS_APERTURE)
        if (aperture != null) {
            exif.setAttribute("FNumber", aperture.toFloat().toString(), attributes)
        }
        val sensitivityValue = result.get(CaptureResult.SENSOR_SENSITIVITY)
        if (sensitivityValue != null) {
            // The post-RAW boost is a percentage turned into a whole factor before multiplying:
            // ISO 400 with boost 200 gives 800, and boost 150 truncates to a factor of 1 and gives
            // 400.
            val boost = result.get(CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST)
            val sensitivity = if (boost != null) {
                sensitivityValue.toInt() * (boost.toInt() / 100.0f).toInt()
            } else {
                sensitivityValue.toInt()
            }
            exif.setAttribute("SensitivityType", 3.toString(), attributes)
            // The sensitivity is capped at 65535, the largest value an EXIF SHORT holds.
            exif.setAttribute("PhotographicSensitivity", Math.min(65535, sensitivity).toString(), attributes)
        }
        val focalLength = result.get(CaptureResult.LENS_FOCAL_LENGTH)
        if (focalLength != null) {
            // Focal length in millimetres becomes a rational with denominator 1000, so 4.5 becomes
            // "4500/1000"; digits beyond the third decimal are truncated.
            exif.setAttribute("FocalLength", (focalLength * 1000.0f).toLong().toString() + "/1000", attributes)
        }
        val awbMode = result.get(CaptureResult.CONTROL_AWB_MODE)
        if (awbMode != null) {
            // AWB mode 0 (CONTROL_AWB_MODE_OFF) passes 2 to KindOrdinals.ordinal and any other
            // mode passes 1; an ordinal of 0 writes "0", 1 writes "1", and anything else writes
            // null.
            val ordinal = KindOrdinals.ordinal(if (awbMode.toInt() == 0) 2 else 1)
            exif.setAttribute(
                "WhiteBalance",
                if (ordinal != 0) (if (ordinal != 1) null else 1.toString()) else 0.toString(),
                attributes
            )
        }
    }

    override fun getTagBundle(): TagBundle {
        return primary as TagBundle
    }

    /**
     * SENSOR_TIMESTAMP is in nanoseconds; -1 marks a result without a timestamp.
     */
    override fun getTimestamp(): Long {
        val timestamp = (extra as TotalCaptureResult).get(CaptureResult.SENSOR_TIMESTAMP)
        if (timestamp == null) {
            return -1L
        }
        return timestamp
    }

    /**
     * Maps CONTROL_AWB_STATE: missing gives UNKNOWN, 0 INACTIVE, 1 METERING, 2 CONVERGED and 3
     * LOCKED; any other value is logged and gives UNKNOWN.
     */
    override fun getAwbState(): AwbState {
        val integer = (extra as TotalCaptureResult).get(CaptureResult.CONTROL_AWB_STATE)
        val unknown = AwbState.UNKNOWN
        if (integer == null) {
            return unknown
        }
        val i = integer.toInt()
        if (i != 0) {
            return if (i != 1) {
                if (i == 2) {
                    AwbState.CONVERGED
                } else if (i != 3) {
                    Logger.error("C2CameraCaptureResult", "Undefined awb state: $integer")
                    unknown
                } else {
                    AwbState.LOCKED
                }
            } else {
                AwbState.METERING
            }
        }
        return AwbState.INACTIVE
    }

    /**
     * Maps CONTROL_AF_STATE; passive scan (1) and active scan (3) both give SCANNING, and unknown
     * values are logged and give UNKNOWN.
     */
    override fun getAfState(): AfState {
        val integer = (extra as TotalCaptureResult).get(CaptureResult.CONTROL_AF_STATE)
        if (integer == null) {
            return AfState.UNKNOWN
        }
        return when (integer.toInt()) {
            0 -> AfState.INACTIVE
            1, 3 -> AfState.SCANNING
            2 -> AfState.PASSIVE_FOCUSED
            4 -> AfState.LOCKED_FOCUSED
            5 -> AfState.LOCKED_NOT_FOCUSED
            6 -> AfState.PASSIVE_NOT_FOCUSED
            else -> {
                Logger.error("C2CameraCaptureResult", "Undefined af state: $integer")
                AfState.UNKNOWN
            }
        }
    }

    /**
     * Finds the class proto for classId in the package fragments and builds ClassData from it
     * through the source; a class that is not found gives null. The !! makes a source without a
     * configuration fail before the lookup.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val packageFragments = (primary as PackageFragmentProvider)
        val source = (extra as ClassDataSource)
        source.getComponents().configuration!!
        val found = ClassLookups.findClassProto(packageFragments, classId, LookupLocation.FROM_DESERIALIZATION) ?: return null
        ClassIdResolver.resolve(found.classProto) == classId
        return source.createClassData(found)
    }

    /**
     * Kind 21 runs the upstream through FlowErrors.catchImpl and, if a cause comes back, hands the
     * collector and cause to the handler in extra. Kind 22 collects through a DistinctCollector
     * with the EquivalenceRule, and any other kind passes each value through TransformCollector
     * with the function in extra.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind.toInt() == 21) {
            val cause = FlowErrors.catchImpl(primary as Flow<Any?>, collector)
            if (cause != null) {
                (extra as suspend (FlowCollector<Any?>, Throwable) -> Unit).invoke(collector, cause)
            }
            return
        }
        if (kind.toInt() == 22) {
            val a1 = kotlin.jvm.internal.p.a()
            val upstream = (primary as UpstreamFlow)
            upstream.collect(DistinctCollector(a1, collector, extra as EquivalenceRule))
            return
        }
        val upstream = (primary as Flow<Any?>)
        upstream.collect(TransformCollector(collector, extra as Function2<*, *, *>, 0.toByte()))
    }

    /**
     * Kind 14 only needs the Void completion and does nothing; other kinds pass the SurfaceOutput
     * to the SurfaceProcessor held by the ProcessingNode in extra.
     */
    override fun onSuccess(result: Any?) {
        if (kind.toInt() == 14) {
            result as Void?
            return
        }
        val output = result as SurfaceOutput
        ((extra as ProcessingNode).primary as SurfaceProcessor).onOutputSurface(output)
    }

    /**
     * Kind 14 must run on the main thread and clears the node's current request only when it is
     * this exact object (===), so a late failure from an older request leaves a newer one in
     * place; the reader's pending request is cleared as well.
     */
    override fun onFailure(cause: Throwable) {
        if (kind.toInt() == 14) {
            Threads.checkMainThread()
            val request = primary as ProcessingRequest
            val node = extra as ProcessingNode
            if (request === (node.primary as ProcessingRequest?)) {
                Logger.warn("CaptureNode", "request aborted, id=" + (node.primary as ProcessingRequest).requestId)
                val reader = node.secondary as ImageReaderProxy?
                if (reader != null) {
                    reader.pendingRequest = null
                }
                node.primary = null
            }
            return
        }
        val target = (primary as OutConfig).target
        // Target 2 failing with CancellationException is logged only at debug level; every other
        // failure is logged as a warning with the cause and the target described by TargetNames.
        if (target.toInt() == 2 && cause is CancellationException) {
            Logger.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
        } else {
            Logger.warnWithCause(
                "DualSurfaceProcessorNode",
                "Downstream node failed to provide Surface. Target: " + TargetNames.describe(target),
                cause
            )
        }
    }

    /**
     * General constructor: the caller picks the kind and the first object goes to primary, the
     * second to extra.
     */
    constructor(o1: Any?, o2: Any?, b1: Byte) {
        kind = b1
        primary = o1
        extra = o2
    }

    /**
     * Kind 3 keeps the extension protocol in primary and wraps the module and lookup context in a
     * kind-4 adapter, which buildAnnotationFrom and loadPropertyConstant delegate to.
     */
    constructor(module: ModuleDescriptor, lookupContext: LookupContext, protocol: ExtensionProtocol) {
        kind = 3
        primary = protocol
        extra = CameraCaptureAdapter(module, lookupContext)
    }

    /**
     * Kind 26 keeps the layout in a mutableStateOf, so reads through getLayoutState are observed
     * by Compose.
     */
    constructor(tracker: LayoutTracker, layout: androidx.compose.ui.layout.s) {
        kind = 26
        primary = tracker
        extra = mutableStateOf(layout)
    }

    /**
     * Kind 4 is the annotation builder: buildAnnotation and createAnnotationValue cast primary to
     * ModuleDescriptor and extra to LookupContext.
     */
    constructor(module: ModuleDescriptor, lookupContext: LookupContext) {
        kind = 4
        primary = module
        extra = lookupContext
    }

    /**
     * Kind 8 serves captureBurst2 and setRepeatingRequest2, which take the handler from params.
     */
    constructor(session: CameraCaptureSession, params: SessionCompatParams) {
        kind = 8
        primary = session
        extra = params
    }

    /**
     * Kind 13 starts its LiveState with CameraStatus(5, null) before any caller can observe it.
     */
    constructor(camera: CameraHandle) {
        kind = 13
        primary = camera
        val state = LiveState()
        extra = state
        state.setState(CameraStatus(5, null))
    }

    /**
     * Kind 9 serves configureSession with the device in primary and the handler holder in extra.
     */
    constructor(device: CameraDevice, params: SessionCompatParams) {
        kind = 9
        primary = device
        extra = params
    }

    /**
     * Kind 11: "camera" is the Context.CAMERA_SERVICE name. params should come from the Handler
     * constructor, since openCamera and the availability methods cast its primary to HashMap and
     * its extra to Handler.
     */
    constructor(context: Context, params: CameraCaptureAdapter) {
        kind = 11
        primary = context.getSystemService("camera") as CameraManager
        extra = params
    }

    /**
     * Kind 15 serves getSerializer, with class-level entries held in ClassValueReferences.
     */
    constructor(factory: Function1<*, *>) {
        kind = 15
        primary = factory
        extra = ClassValueReferences()
    }

    /**
     * Kind 27 leaves primary null, meaning no low surrogate is pending for read.
     */
    constructor(source: Source) {
        kind = 27
        extra = source
    }

    /**
     * Kind 24 starts with an empty listener list, so the dispatch methods only forward until
     * entries are added.
     */
    constructor(fragmentManager: FragmentManager) {
        kind = 24
        primary = CopyOnWriteArrayList<Any?>()
        extra = fragmentManager
    }

    constructor(view: View) {
        kind = 0
        primary = view
        // The InputMethodManager is not fetched here; LazyInitializer runs on the first
        // getInputMethodManager call.
        extra = lazy(LazyThreadSafetyMode.NONE, LazyInitializer(this, 8.toByte()))
    }

    constructor(m2: MappingSource, n: HashMap<*, *>, map: HashMap<*, *>) {
        kind = 1
        primary = m2
        extra = n
    }

    constructor(factory: Function2<*, *, *>, b1: Byte) {
        kind = b1
        // Kind 17 gets the strongly referenced ConcurrentHashMap path of computeCachedSerializer;
        // any other kind, such as 16, gets soft-referenced ClassValueReferences.
        when (b1.toInt()) {
            17 -> {
                primary = factory
                extra = ConcurrentHashMap<Any?, Any?>()
            }
            else -> {
                primary = factory
                extra = ClassValueReferences()
            }
        }
    }

    /**
     * Kind 10 is the holder nested inside the camera-manager kind: the HashMap keeps one
     * availability wrapper per callback, and the Handler serves every platform call.
     */
    constructor(handler: Handler) {
        kind = 10
        primary = HashMap<Any?, Any?>()
        extra = handler
    }

    /**
     * Unlike the three-argument constructor, the first object goes to extra and the second to
     * primary.
     */
    constructor(b1: Byte, o1: Any?, o2: Any?, z: Boolean) {
        kind = b1
        extra = o1
        primary = o2
    }

    /**
     * Kind 25 positions the iterator on the first extension entry; with no extensions extra stays
     * null and writeFieldsUntil writes nothing.
     */
    constructor(message: ProtoMessage) {
        kind = 25
        val extensions = message.extensions
        val iterator = (extensions.fields.entries as EntrySetView).iterator()
        primary = iterator
        if (iterator.hasNext()) {
            extra = iterator.next() as Map.Entry<*, *>
        }
    }

    constructor(recorder: Recorder) {
        kind = 7
        extra = recorder
        primary = null
    }

    /**
     * Kind 2 starts with extra null, so clearAndNotify does nothing until something is pending.
     */
    constructor(target: Invalidatable) {
        kind = 2
        primary = target
    }
}
