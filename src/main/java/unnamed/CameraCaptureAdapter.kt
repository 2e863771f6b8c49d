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
    @JvmField
    val kind: Byte
    @JvmField
    var extra: Any? = null
    @JvmField
    var primary: Any? = null

    constructor(m2: AppEditText) {
        kind = 19
        primary = m2
        val bn = EmojiTextWatcher(m2)
        extra = bn
        m2.addTextChangedListener(bn)
        if (EmojiEditableFactory.instance == null) {
            // Double-checked creation of the process-wide factory. The second check stops a thread
            // that waited on the lock from replacing an instance another thread already made.
            synchronized(EmojiEditableFactory.lock) {
                if (EmojiEditableFactory.instance == null) {
                    val om = EmojiEditableFactory()
                    try {
                        // Passing false loads the class without running its static initializer.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (exc: Throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    // The factory is published even when the watcher class failed to load.
                    EmojiEditableFactory.instance = om
                }
            }
        }
        m2.setEditableFactory(EmojiEditableFactory.instance)
    }

    override fun computeCachedSerializer(key: KClass<*>, types: ArrayList<KType>): Result<KSerializer<Any?>?> {
        // Kind 16 keeps per-class entries behind soft references in ClassValueReferences. Every
        // other kind casts extra to a ConcurrentHashMap, so an instance must be built with the
        // extra that matches its kind (see the Function2 constructor: 17 gets the map, any other
        // byte gets ClassValueReferences).
        if (kind.toInt() == 16) {
            val ref = (extra as ClassValueReferences).get(key.java)!! as MutableSoftReference
            var value = ref.reference.get()
            if (value == null) {
                synchronized(ref) {
                    // Re-read under the lock: another thread may have filled the reference, or the
                    // collector may have cleared it, since the unlocked read.
                    value = ref.reference.get()
                    if (value == null) {
                        value = ParametrizedCacheEntry()
                        ref.reference = SoftReference<Any?>(value)
                    }
                }
            }
            val ue = value as ParametrizedCacheEntry
            // The key is a fresh list of TypeWrapper per call, so cache hits depend on how that
            // list and its elements compare for equality, not on identity.
            val arrayList = ArrayList<TypeWrapper>(types.size)
            for (i1 in types) {
                arrayList.add(TypeWrapper(i1))
            }
            val serializers = ue.serializers as ConcurrentHashMap<Any?, Any?>
            var cached = serializers.get(arrayList)
            if (cached == null) {
                val result: Result<KSerializer<Any?>?> = try {
                    // The factory runs outside any lock, so two threads may both compute.
                    // putIfAbsent keeps whichever result was stored first, and every caller
                    // returns that same stored Result.
                    Result.success((primary as Function2<KClass<*>, List<KType>, KSerializer<Any?>?>).invoke(key, types))
                } catch (e1: Throwable) {
                    // A throwing factory is cached as a failure, so the same class and type
                    // arguments never call the factory again; callers get the stored exception.
                    Result.failure(e1)
                }
                cached = serializers.putIfAbsent(arrayList, result) ?: result
            }
            return cached as Result<KSerializer<Any?>?>
        }
        val n = extra as ConcurrentHashMap<Any?, Any?>
        val c2 = key.java
        var m3 = n.get(c2)
        if (m3 == null) {
            m3 = ParametrizedCacheEntry()
            // If another thread inserted first, its entry is adopted so all callers share one
            // serializer map per class.
            val n2 = n.putIfAbsent(c2, m3)
            if (n2 != null) {
                m3 = n2
            }
        }
        val ue2 = m3 as ParametrizedCacheEntry
        val arrayList2 = ArrayList<TypeWrapper>(types.size)
        for (i12 in types) {
            arrayList2.add(TypeWrapper(i12))
        }
        val serializers2 = ue2.serializers as ConcurrentHashMap<Any?, Any?>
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

    fun applyFontResult(gw: TypefaceResult) {
        val e = (extra as CallbackExecutor)
        val m2 = (primary as FontCallback)
        val b1 = gw.result
        // A result of 0 posts the typeface to the callback; any other value is posted as a failure
        // carrying that code. Both run on the executor in extra.
        if (b1 == 0) {
            val a1 = gw.typeface
            val runnable: Runnable = TypefaceRunnable(m2, a1, 1.toByte())
            e.execute(runnable)
            return
        }
        val failureRunnable = FontFailureRunnable(m2, b1)
        e.execute(failureRunnable)
    }

    /**
     * Writes extension fields in iterator order until the first field whose number is at or above
     * i1. That entry stays in extra for a later call, so the caller decides where each run of
     * extensions is interleaved with regular fields.
     */
    fun writeFieldsUntil(i1: Int, y: TextSegmentConfig) {
        val m2 = (primary as Iterator<*>)
        while (true) {
            val obj = (extra as Map.Entry<*, *>?)
            if (obj == null || (obj.key as FieldDescriptor).number >= i1) {
                return
            }
            val obj2 = (extra as Map.Entry<*, *>).key as FieldDescriptor
            val obj3 = (extra as Map.Entry<*, *>).value
            val c1 = FieldSet.DEFAULT_INSTANCE
            val m3 = obj2.fieldType
            val m4 = obj2.number
            if (obj2.isRepeated) {
                for (n5 in obj3 as List<*>) {
                    if (m3 == WireFieldType.GROUP) {
                        val q = (n5 as GeneratedMessage)
                        // Groups are framed by wire type 3 (start group) and 4 (end group) around
                        // the nested message, both tagged with the field number, instead of a
                        // length prefix.
                        y.writeTag(m4.toInt(), 3)
                        q.writeTo(y)
                        y.writeTag(m4.toInt(), 4)
                        continue
                    }
                    y.writeTag(m4.toInt(), m3.wireType)
                    FieldSet.writeElement(y, m3, n5)
                }
            } else if (m3 == WireFieldType.GROUP) {
                val q2 = (obj3 as GeneratedMessage)
                y.writeTag(m4.toInt(), 3)
                q2.writeTo(y)
                y.writeTag(m4.toInt(), 4)
            } else {
                y.writeTag(m4.toInt(), m3.wireType)
                FieldSet.writeElement(y, m3, obj3)
            }
            // Advances to the next entry. When the iterator is drained, extra becomes null and
            // every later call returns at once.
            if (m2.hasNext()) {
                extra = m2.next() as Map.Entry<*, *>
                continue
            }
            extra = null
        }
    }

    override fun getSerializer(key: KClass<*>): KSerializer<*>? {
        // The !! fails if ClassValueReferences yields no holder for the class. A cleared soft
        // reference is rebuilt under the holder's lock, with the computation prepared before
        // taking it.
        val n = (extra as ClassValueReferences).get(key.java)!! as MutableSoftReference
        var n2 = n.reference.get()
        if (n2 == null) {
            val p3 = CacheComputation(3.toByte(), this, key, false)
            synchronized(n) {
                n2 = n.reference.get()
                if (n2 == null) {
                    n2 = p3.invoke()
                    n.reference = SoftReference<Any?>(n2)
                }
            }
        }
        val np1 = (n2 as CacheEntry)
        return np1.serializer
    }

    @Throws(CameraAccessExceptionCompat::class)
    fun openCamera(s1: String, f: CameraExecutor, callback: CameraDevice.StateCallback) {
        val qu1 = DeviceStateCallbackWrapper(f, callback)
        // extra is the kind-10 adapter built for this one; its extra is the Handler passed to the
        // platform and its primary is the shared callback map.
        val n = extra as CameraCaptureAdapter
        try {
            (primary as CameraManager).openCamera(s1, qu1, n.extra as Handler)
        } catch (e2: CameraAccessException) {
            // The platform exception is rethrown wrapped in CameraAccessExceptionCompat, so
            // callers catch only that type.
            throw CameraAccessExceptionCompat(e2)
        }
    }

    fun registerAvailabilityCallback2(f: CameraExecutor, sr1: CameraAvailabilityCallback) {
        val ev1: AvailabilityCallbackWrapper
        val n = extra as CameraCaptureAdapter
        // One wrapper per callback: registering the same callback again reuses the stored wrapper
        // and its original executor, ignoring the new f.
        synchronized(n.primary as HashMap<Any?, Any?>) {
            var wrapper = (n.primary as HashMap<Any?, Any?>).get(sr1) as AvailabilityCallbackWrapper?
            if (wrapper == null) {
                wrapper = AvailabilityCallbackWrapper(f, sr1)
                (n.primary as HashMap<Any?, Any?>).put(sr1, wrapper)
            }
            ev1 = wrapper
        }
        val m2 = primary as CameraManager
        val n2 = n.extra as Handler
        m2.registerAvailabilityCallback(ev1, n2)
    }

    fun unregisterAvailabilityCallback2(
        callback: CameraManager.AvailabilityCallback?
    ) {
        var wrapper: AvailabilityCallbackWrapper? = null
        if (callback != null) {
            val n = extra as CameraCaptureAdapter
            val m2 = n.primary as HashMap<Any?, Any?>
            synchronized(m2) {
                wrapper = (n.primary as HashMap<Any?, Any?>).remove(callback) as AvailabilityCallbackWrapper?
            }
        }
        if (wrapper != null) {
            val c1 = wrapper!!.lock
            // The removed wrapper is marked disabled under its own lock before the platform
            // unregister call.
            synchronized(c1) {
                wrapper!!.disabled = true
            }
        }
        (primary as CameraManager).unregisterAvailabilityCallback(wrapper)
    }

    @Throws(CameraAccessExceptionCompat::class)
    fun configureSession(y: SessionOutputConfigs) {
        val m2 = primary as CameraDevice
        val a1 = y.impl
        // Fails with a NullPointerException before any other check when the state callback is
        // missing.
        a1.getStateCallback()!!
        val list = a1.getOutputConfigurations()
        if (list != null) {
            if (a1.getExecutor() != null) {
                val id = m2.id
                for (uc in list as List<OutputConfigurationCompat>) {
                    val s1 = uc.impl.getPhysicalCameraId()
                    if (s1 != null && !s1.isEmpty()) {
                        // Physical camera ids are not applied on this path: each one is logged and
                        // the output is still used.
                        Logger.warn("CameraDeviceCompat", "Camera $id: Camera doesn't support physicalCameraId $s1. Ignoring.")
                    }
                }
                val yt1 = SessionStateCallbackWrapper(a1.getExecutor(), a1.getStateCallback())
                val list1 = a1.getOutputConfigurations() as List<OutputConfigurationCompat>
                val n = extra as SessionCompatParams
                val a2 = n.handler
                val b1 = a1.getInputConfiguration()
                try {
                    if (b1 == null) {
                        // Session type 1 is SessionConfiguration.SESSION_HIGH_SPEED; constrained
                        // high-speed sessions take plain surfaces, not output configurations.
                        if (a1.getSessionType() == 1) {
                            val arrayList = ArrayList<Surface>(list1.size)
                            for (uc2 in list1) {
                                val surface = (uc2.impl.getOutputConfiguration() as OutputConfiguration).surface
                                arrayList.add(surface)
                            }
                            m2.createConstrainedHighSpeedCaptureSession(arrayList, yt1, a2)
                            return
                        }
                        m2.createCaptureSessionByOutputConfigurations(SessionOutputConfigs.toOutputConfigurations(list1), yt1, a2)
                        return
                    }
                    // An input configuration makes the session reprocessable; the platform input
                    // configuration must be present or the !! throws.
                    val a3 = b1.impl.inputConfiguration!!
                    m2.createReprocessableCaptureSessionByConfigurations(a3, SessionOutputConfigs.toOutputConfigurations(list1), yt1, a2)
                    return
                } catch (e2: CameraAccessException) {
                    throw CameraAccessExceptionCompat(e2)
                }
            }
            // Reached when the executor is null; a null output list is reported below instead.
            Errors.illegalArgument("Invalid executor")
            return
        }
        Errors.illegalArgument("Invalid output configurations")
    }

    @Throws(CameraAccessException::class)
    fun captureBurst2(
        list: ArrayList<CaptureRequest>,
        f: CameraExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        // The callback is wrapped so its events reach the given executor; the handler only carries
        // the platform delivery. The return value is the platform's capture sequence id.
        val gr1 = CaptureCallbackWrapper(f, callback)
        val n = extra as SessionCompatParams
        return (primary as CameraCaptureSession).captureBurst(list, gr1, n.handler)
    }

    @Throws(CameraAccessException::class)
    fun setRepeatingRequest2(
        request: CaptureRequest,
        f: CameraExecutor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val gr1 = CaptureCallbackWrapper(f, callback)
        val n = extra as SessionCompatParams
        return (primary as CameraCaptureSession)
            .setRepeatingRequest(request, gr1, n.handler)
    }

    fun clearAndNotify() {
        // Only a pending operation triggers invalidate, so repeated calls invalidate once until a
        // new operation is set.
        if ((extra as PendingOperation?) != null) {
            extra = null
            (primary as Invalidatable).invalidate(true)
        }
    }

    fun dispatchActivityCreated(z: Boolean) {
        // The child manager in v is dispatched first, with true. Afterwards the listener list must
        // be empty: any entry, null or not, ends in an exception, whatever z is.
        val m = (extra as FragmentManager).v
        if (m != null) {
            val n = m.n()
            n.l.dispatchActivityCreated(true)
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

    fun buildAnnotationFrom(rn: AnnotationProto, m2: NameResolver): AnnotationDescriptorImpl {
        return (extra as CameraCaptureAdapter).buildAnnotation(rn, m2)
    }

    fun cancel() {
        val m = (primary as ScheduledTask?)
        if (m != null) {
            (m.cancelled as AtomicBoolean).set(true)
            (m.future as ScheduledFuture<*>).cancel(true)
        }
        primary = null
    }

    override fun getResult(): Any? {
        return (primary as UnprecomputeSpannable?)
    }

    fun checkArgumentValue(value: ConstantValue, al: KotlinType, on: AnnotationValueProto): Boolean {
        val m2 = primary as ModuleDescriptor
        when (on.type) {
            // A non-class descriptor is accepted as matching; a class must be constructed from
            // KClass.
            AnnotationValueType.CLASS -> {
                val a1 = al.getConstructor().getDeclarationDescriptor()
                val classDescriptor = if (a1 is ClassDescriptor) a1 else null
                if (classDescriptor == null) {
                    return true
                }
                val builtInsName = KotlinBuiltIns.builtInsName
                return KotlinBuiltIns.isConstructedFrom(classDescriptor, BuiltInNames.KCLASS)
            }
            AnnotationValueType.ARRAY -> {
                if (value is ArrayValue) {
                    val a1 = value.elements as List<*>
                    // Array elements are checked one by one against the element type, and the
                    // counts must match; an unknown element type rejects the value.
                    if (a1.size == on.arrayElements.size) {
                        val g2 = m2.getBuiltIns().getArrayElementType(al)
                        if (g2 != null) {
                            return (a1 as Collection<*>).indices.all { index ->
                                checkArgumentValue(
                                    a1.get(index) as ConstantValue,
                                    g2,
                                    on.arrayElements.get(index) as AnnotationValueProto
                                )
                            }
                        }
                        return false
                    }
                }
                // Reached when the value is not an ArrayValue or the counts differ; it reports an
                // illegal state.
                Failures.illegalState(value, "Deserialized ArrayValue should have the same number of elements as the original array value: ")
                return false
            }
            else -> return value.getType(m2) == al
        }
    }

    @Throws(CameraAccessExceptionCompat::class)
    fun getCameraCharacteristics2(s1: String): CameraCharacteristics {
        try {
            return (primary as CameraManager).getCameraCharacteristics(s1)
        } catch (e2: CameraAccessException) {
            throw CameraAccessExceptionCompat(e2)
        }
    }

    @Throws(CameraAccessExceptionCompat::class)
    fun getEmptySet(): Set<*> {
        return Collections.EMPTY_SET
    }

    fun getLayoutState(): androidx.compose.ui.layout.s {
        return (extra as State<*>).value as androidx.compose.ui.layout.s
    }

    fun getInputMethodManager(): InputMethodManager {
        return (extra as Lazy<*>).value as InputMethodManager
    }

    override fun loadAnnotationDefaultValue(sp: ProtoContainer, ro: PropertyProto, al: KotlinType): Any? {
        return null
    }

    override fun getCaptureResult(): CaptureResult {
        return extra as TotalCaptureResult
    }

    override fun loadCallableAnnotations(sp: ProtoContainer, i1: ProtoMessage, i2: Int): List<*>? {
        val n = (primary as ExtensionProtocol)
        // A kind of 0 is rejected with a NullPointerException before the message type is examined.
        if (i2 == 0) {
            throw NullPointerException()
        }
        var annotations: List<*>?
        if (i1 is ConstructorProto) {
            annotations = i1.getExtension(n.constructorAnnotation) as List<*>?
        } else if (i1 is FunctionProto) {
            annotations = i1.getExtension(n.functionAnnotation) as List<*>?
        } else {
            if (i1 !is PropertyProto) {
                ErrorReports.unsupported(i1, "Unknown message: ")
                return null
            }
            val d1 = KindOrdinals.ordinal(i2)
            // For property protos, ordinal 1 selects property annotations, 2 getter and 3 setter;
            // any other ordinal reports an illegal state.
            if (d1 != 1) {
                if (d1 != 2) {
                    if (d1 != 3) {
                        Errors.illegalState("Unsupported callable kind with property proto")
                        return null
                    }
                    annotations = i1.getExtension(n.propertySetterAnnotation) as List<*>?
                } else {
                    annotations = i1.getExtension(n.propertyGetterAnnotation) as List<*>?
                }
            } else {
                annotations = i1.getExtension(n.propertyAnnotation) as List<*>?
            }
        }
        if (annotations == null) {
            annotations = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(annotations.size)
        for (rn in annotations) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, sp.nameResolver))
        }
        return arrayList
    }

    fun createAnnotationValue(al: KotlinType, on: AnnotationValueProto, m2: NameResolver): ConstantValue {
        val booleanValue = Flags.IS_UNSIGNED.get(on.flags)
        return when (on.type) {
            AnnotationValueType.BYTE -> {
                // The long is narrowed through Int, keeping the low bits: 300 becomes 44 as a
                // byte. IS_UNSIGNED selects UnsignedValue over the signed wrapper.
                val b1 = on.intValue.toInt().toByte()
                if (booleanValue) UnsignedValue(b1) else ByteValue(b1)
            }
            AnnotationValueType.CHAR -> CharValue(on.intValue.toInt().toChar())
            AnnotationValueType.SHORT -> {
                val s1 = on.intValue.toInt().toShort()
                if (booleanValue) UnsignedValue(s1) else ShortValue(s1)
            }
            AnnotationValueType.INT -> {
                val i1 = on.intValue.toInt()
                if (booleanValue) UnsignedValue(i1) else IntValue(i1)
            }
            AnnotationValueType.LONG -> {
                val o = on.intValue
                if (booleanValue) UnsignedValue(o) else LongValue(o)
            }
            AnnotationValueType.FLOAT -> PrimitiveValue(on.floatValue)
            AnnotationValueType.DOUBLE -> PrimitiveValue(on.doubleValue)
            AnnotationValueType.BOOLEAN -> PrimitiveValue(on.intValue != 0L)
            AnnotationValueType.STRING -> StringValue(Objects.requireNonNull(m2.getString(on.stringValue)))
            AnnotationValueType.CLASS -> {
                val sz = NameResolvers.getClassId(m2, on.classId)
                val w = on.arrayDimensionCount
                KClassValue(sz, w)
            }
            AnnotationValueType.ENUM -> {
                val sz = NameResolvers.getClassId(m2, on.classId)
                val d = Name.identifier(m2.getString(on.enumValueId))
                EnumValue(sz, d)
            }
            AnnotationValueType.ANNOTATION -> AnnotationValue(buildAnnotation(on.annotation!!, m2) as Any)
            AnnotationValueType.ARRAY -> {
                val elements = on.arrayElements as Iterable<*>
                // Falls back to capacity 10 when the elements are not a Collection and their count
                // is unknown.
                val arrayList = ArrayList<Any?>(if (elements is Collection<*>) elements.size else 10)
                for (on5 in elements) {
                    // Each element is built against the Any type; only the array as a whole gets
                    // the expected type al.
                    val e3 = (primary as ModuleDescriptor).getBuiltIns().getAnyType()
                    arrayList.add(createAnnotationValue(e3, on5 as AnnotationValueProto, m2))
                }
                TypedArrayValue(arrayList, al)
            }
            else -> throw IllegalStateException(("Unsupported annotation argument type: " + on.type + " (expected " + al + ")").toString())
        }
    }

    fun buildAnnotation(rn: AnnotationProto, m2: NameResolver): AnnotationDescriptorImpl {
        val classId = NameResolvers.getClassId(m2, rn.id)
        val annotationClass = ModuleClassLookup.findClass(primary as ModuleDescriptor, classId, extra as LookupContext)
        var arguments: Map<Name, Any> = emptyMap()
        // Arguments are read only for a resolved annotation class with exactly one constructor;
        // otherwise the descriptor has no arguments.
        if (rn.arguments.size != 0 && !ErrorUtils.isError(annotationClass)) {
            val init = DescriptorUtils.INIT
            if (DescriptorUtils.isKindOf(annotationClass, ClassKind.ANNOTATION_CLASS)) {
                val constructors = annotationClass.getConstructors()!!
                val constructor = (constructors as Iterable<ConstructorDescriptor>).singleOrNull()
                if (constructor != null) {
                    val parameters = constructor.getValueParameters()!! as Iterable<ValueParameterDescriptor>
                    val parametersByName = parameters.associateBy { it.getName() }
                    val arrayList = ArrayList<Pair<Name, Any>>()
                    for (mP2 in rn.arguments as Iterable<*>) {
                        val p22 = mP2 as AnnotationArgumentProto
                        // Arguments whose name matches no constructor parameter are dropped.
                        val k2 = parametersByName.get(Name.identifier(m2.getString(p22.nameId)))
                        var d1: Pair<Name, Any>? = null
                        if (k2 != null) {
                            val k3 = Name.identifier(m2.getString(p22.nameId))
                            val e2 = k2.getType()!!
                            val valueArgument = p22.value!!
                            val r50g = createAnnotationValue(e2, valueArgument, m2)
                            // A value whose type does not fit the parameter is kept as an
                            // ErrorValue naming both types, so the argument is not lost.
                            var pValue: Any? = if (checkArgumentValue(r50g, e2, valueArgument)) r50g else null
                            if (pValue == null) {
                                val errorMessage = "Unexpected argument value: actual type " + valueArgument.type + " != expected type " + e2
                                pValue = ErrorValue(errorMessage)
                            }
                            d1 = Pair(k3, pValue)
                        }
                        if (d1 != null) {
                            arrayList.add(d1)
                        }
                    }
                    arguments = arrayList.toMap()
                }
            }
        }
        val defaultType = annotationClass.getDefaultType()
        return AnnotationDescriptorImpl(defaultType, arguments, SourceElement.NO_SOURCE)
    }

    fun mapAfMode(): Int {
        // CONTROL_AF_MODE: off (0) and EDOF (5) both give 2, auto and macro give 3, the continuous
        // modes give 4, and a missing or unknown mode gives 1.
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

    override fun loadReceiverAnnotations(sp: ProtoContainer, i1: ProtoMessage, i2: Int): List<*>? {
        if (i2 == 0) {
            throw NullPointerException()
        }
        if (i1 !is FunctionProto) {
            if (i1 !is PropertyProto) {
                ErrorReports.unsupported(i1, "Unknown message: ")
                return null
            }
            val d1 = KindOrdinals.ordinal(i2)
            if (d1 != 1 && d1 != 2 && d1 != 3) {
                throw IllegalStateException(
                    "Unsupported callable kind with property proto for receiver annotations: ".plus(
                        when (i2) {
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
        // Accepted messages always yield an empty list; the checks above only decide between that,
        // null and an exception.
        val j = emptyList<Any>()
        val arrayList = ArrayList<Any?>(j.size)
        for (rn in j) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, sp.nameResolver))
        }
        return arrayList
    }

    override fun getFlashState(): Int {
        val integer = (extra as TotalCaptureResult).get(CaptureResult.FLASH_STATE)
        if (integer == null) {
            return 1
        }
        val i = integer.toInt()
        // FLASH_STATE: unavailable and charging give 2, ready gives 3, fired and partial give 4,
        // and a missing or unknown state gives 1.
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
        val s2 = name.asString()
        // The signature is name and descriptor joined directly: "foo" and "(I)V" give "foo(I)V".
        val signature = MemberSignature(s2 + desc)
        return LookupContext(this, signature)
    }

    override fun loadPropertyConstant(sp: ProtoContainer, ro: PropertyProto, al: KotlinType): Any? {
        // Null when the property has no compile-time value extension; otherwise the kind-4 adapter
        // in extra builds the constant.
        val on = ProtoExtensions.getExtensionOrNull(ro, (primary as ExtensionProtocol).compileTimeValue) as AnnotationValueProto?
        return if (on != null) {
            (extra as CameraCaptureAdapter).createAnnotationValue(al, on, sp.nameResolver)
        } else {
            null
        }
    }

    override fun loadTypeParameterAnnotations(gp: TypeParameterProto, m2: NameResolver): ArrayList<*> {
        var k = gp.getExtension((primary as ExtensionProtocol).typeParameterAnnotation) as List<*>?
        if (k == null) {
            k = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(k.size)
        for (rn in k) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, m2))
        }
        return arrayList
    }

    override fun loadTypeAnnotations(bp: TypeProto, m2: NameResolver): ArrayList<*> {
        var k = bp.getExtension((primary as ExtensionProtocol).typeAnnotation) as List<*>?
        if (k == null) {
            k = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(k.size)
        for (rn in k) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, m2))
        }
        return arrayList
    }

    override fun loadValueParameterAnnotations(sp: ProtoContainer, i1: ProtoMessage, i2: Int, i3: Int, jp: ValueParameterProto): List<*> {
        if (i2 == 0) {
            throw NullPointerException()
        }
        val jk = (primary as ExtensionProtocol).parameterAnnotation
        var k = jp.getExtension(jk) as List<*>?
        if (k == null) {
            k = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(k.size)
        for (rn in k) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, sp.nameResolver))
        }
        return arrayList
    }

    override fun loadBackingFieldAnnotations(sp: ProtoContainer, ro: PropertyProto): List<*> {
        // Always returns an empty list.
        val j = emptyList<Any>()
        val arrayList = ArrayList<Any?>(j.size)
        for (rn in j) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, sp.nameResolver))
        }
        return arrayList
    }

    override fun loadEnumEntryAnnotations(sp: ProtoContainer, eo: EnumEntryProto): List<*> {
        var h = eo.getExtension((primary as ExtensionProtocol).enumEntryAnnotation) as List<*>?
        if (h == null) {
            h = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(h.size)
        for (rn in h) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, sp.nameResolver))
        }
        return arrayList
    }

    override fun loadClassAnnotations(qp: ClassContainer): ArrayList<*> {
        var c = qp.classProto.getExtension((primary as ExtensionProtocol).classAnnotation) as List<*>?
        if (c == null) {
            c = emptyList<Any>()
        }
        val arrayList = ArrayList<Any?>(c.size)
        for (rn in c) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, qp.nameResolver))
        }
        return arrayList
    }

    override fun loadDelegateFieldAnnotations(sp: ProtoContainer, ro: PropertyProto): List<*> {
        val j = emptyList<Any>()
        val arrayList = ArrayList<Any?>(j.size)
        for (rn in j) {
            arrayList.add(buildAnnotationFrom(rn as AnnotationProto, sp.nameResolver))
        }
        return arrayList
    }

    override fun read(cs: CharArray, i1: Int, i2: Int): Int {
        val n = extra as Source
        // A non-null primary is a low surrogate left over from the previous call, and it must come
        // out before any new input.
        val m = (primary as Char?)
        var i3: Int
        if (m != null) {
            cs[i1] = m
            primary = null
            i3 = 1
        } else {
            i3 = 0
        }
        while (i3 < i2 && !n.exhausted()) {
            val n2 = n.readCodePointValue()
            if (n2 <= 65535) {
                cs[i1 + i3] = n2.toChar()
                i3++
                continue
            }
            // code points above the BMP are split into a surrogate pair; a low surrogate that
            // does not fit is kept for the next read
            val c2 = ((n2 and 1023) + 56320).toChar()
            // Splits a code point above the BMP into a surrogate pair. For U+1F600 (128512),
            // 128512 ushr 10 = 125 and 125 + 55232 = 55357 (0xD83D); 128512 and 1023 = 512 and 512
            // + 56320 = 56832 (0xDE00).
            cs[i1 + i3] = ((n2 ushr 10) + 55232).toChar()
            val i4 = i3 + 1
            if (i4 < i2) {
                cs[i4 + i1] = c2
                i3 += 2
                continue
            }
            // There is no room left for the low surrogate, so it is held in primary and written
            // first by the next read; the high half alone counts towards this call's total.
            primary = c2
            i3 = i4
        }
        // Returns -1, the Reader end-of-stream value, only when no char was written, so a call
        // that delivers just a held surrogate still reports 1.
        return if (i3 > 0) i3 else -1
    }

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
                // Precapture also reports SEARCHING, the same as state 1.
                if (i != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    Logger.error("C2CameraCaptureResult", "Undefined ae state: $integer")
                    return AeState.UNKNOWN
                }
            }
            return AeState.SEARCHING
        }
        return AeState.INACTIVE
    }

    override fun handleEmoji(sequence: CharSequence, i1: Int, i2: Int, op: EmojiMetadata): Boolean {
        val n = op.cacheFlags
        // When bit 4 of cacheFlags is set, no span is added and true is returned, so the caller
        // keeps processing the rest of the text.
        if ((n and 4) > 0) {
            return true
        }
        if ((primary as UnprecomputeSpannable?) == null) {
            // The spannable is created on the first emoji only. A plain CharSequence is wrapped in
            // a SpannableString, and getResult stays null when no span was set.
            primary = UnprecomputeSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        extra as SpanFactory
        val span = EmojiSpan(op)
        (primary as UnprecomputeSpannable).setSpan(span, i1, i2, 33)
        return true
    }

    override fun populateExifData(up: ExifDataBuilder) {
        val n: CaptureResult = extra as TotalCaptureResult
        // The shared defaults are written first, so the capture-result values below overwrite them
        // where present.
        super<CameraCaptureResult>.populateExifData(up)
        val m = up.attributes
        try {
            val integer = n.get(CaptureResult.JPEG_ORIENTATION)
            if (integer != null) {
                up.setOrientationDegrees(integer)
            }
        } catch (unused: BufferUnderflowException) {
            Logger.warn("C2CameraCaptureResult", "Failed to get JPEG orientation.")
        }
        val l = n.get(CaptureResult.SENSOR_EXPOSURE_TIME)
        if (l != null) {
            // Exposure is reported in nanoseconds and written in seconds: 10_000_000 ns gives
            // "0.01".
            up.setAttribute("ExposureTime", (l.toLong() / 1E09).toString(), m)
        }
        val f = n.get(CaptureResult.LENS_APERTURE)
        if (f != null) {
            up.setAttribute("FNumber", f.toFloat().toString(), m)
        }
        val integer2 = n.get(CaptureResult.SENSOR_SENSITIVITY)
        if (integer2 != null) {
            val integer3 = n.get(CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST)
            val sensitivity = if (integer3 != null) {
                // The boost is a percentage, and the factor is truncated to a whole number before
                // multiplying: boost 200 with sensitivity 400 gives 800, boost 150 gives factor 1
                // and leaves 400.
                integer2.toInt() * (integer3.toInt() / 100.0f).toInt()
            } else {
                integer2.toInt()
            }
            up.setAttribute("SensitivityType", 3.toString(), m)
            // Capped at 65535, the largest value of the 16-bit EXIF field.
            up.setAttribute("PhotographicSensitivity", Math.min(65535, sensitivity).toString(), m)
        }
        val f4 = n.get(CaptureResult.LENS_FOCAL_LENGTH)
        if (f4 != null) {
            // Written as a rational with denominator 1000: 4.38 mm gives "4380/1000".
            up.setAttribute("FocalLength", (f4 * 1000.0f).toLong().toString() + "/1000", m)
        }
        val integer5 = n.get(CaptureResult.CONTROL_AWB_MODE)
        if (integer5 != null) {
            // AWB mode 0 (off) passes 2 to KindOrdinals and any other mode passes 1. An ordinal of
            // 0 writes "0", 1 writes "1", and anything else writes null.
            val d1 = KindOrdinals.ordinal(if (integer5.toInt() == 0) 2 else 1)
            up.setAttribute(
                "WhiteBalance",
                if (d1 != 0) (if (d1 != 1) null else 1.toString()) else 0.toString(),
                m
            )
        }
    }

    override fun getTagBundle(): TagBundle {
        return primary as TagBundle
    }

    override fun getTimestamp(): Long {
        val l1 = (extra as TotalCaptureResult).get(CaptureResult.SENSOR_TIMESTAMP)
        if (l1 == null) {
            // -1 stands for a result with no sensor timestamp.
            return -1L
        }
        return l1
    }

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

    override fun getAfState(): AfState {
        val integer = (extra as TotalCaptureResult).get(CaptureResult.CONTROL_AF_STATE)
        if (integer == null) {
            return AfState.UNKNOWN
        }
        return when (integer.toInt()) {
            0 -> AfState.INACTIVE
            // Passive scan (1) and active scan (3) both report SCANNING.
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

    override fun findClassData(sz1: ClassId): ClassData? {
        val m2 = (primary as PackageFragmentProvider)
        val source = (extra as ClassDataSource)
        // Fails with a NullPointerException when the components have no configuration; a class
        // with no proto returns null.
        source.getComponents().configuration!!
        val found = ClassLookups.findClassProto(m2, sz1, LookupLocation.FROM_DESERIALIZATION) ?: return null
        ClassIdResolver.resolve(found.classProto) == sz1
        return source.createClassData(found)
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kind 21 runs the handler in extra only when the upstream ends with an exception; kind 22
        // drops elements the rule in extra treats as equal; any other kind transforms each element
        // with the function in extra.
        if (kind.toInt() == 21) {
            val cause = FlowErrors.catchImpl(primary as Flow<Any?>, collector)
            if (cause != null) {
                (extra as suspend (FlowCollector<Any?>, Throwable) -> Unit).invoke(collector, cause)
            }
            return
        }
        if (kind.toInt() == 22) {
            val a1 = kotlin.jvm.internal.p.a()
            val m2 = (primary as UpstreamFlow)
            m2.collect(DistinctCollector(a1, collector, extra as EquivalenceRule))
            return
        }
        val m3 = (primary as Flow<Any?>)
        m3.collect(TransformCollector(collector, extra as Function2<*, *, *>, 0.toByte()))
    }

    override fun onSuccess(o1: Any?) {
        if (kind.toInt() == 14) {
            // Kind 14 has no output to hand on; success needs no action.
            o1 as Void?
            return
        }
        val nc = o1 as SurfaceOutput
        ((extra as ProcessingNode).primary as SurfaceProcessor).onOutputSurface(nc)
    }

    override fun onFailure(e1: Throwable) {
        if (kind.toInt() == 14) {
            // Must run on the main thread; checkMainThread enforces it.
            Threads.checkMainThread()
            val m2 = primary as ProcessingRequest
            val n = extra as ProcessingNode
            // Clears the node's state only if the failed request is still its current one; a
            // failure for an older request leaves the newer request alone.
            if (m2 === (n.primary as ProcessingRequest?)) {
                Logger.warn("CaptureNode", "request aborted, id=" + (n.primary as ProcessingRequest).requestId)
                val reader = n.secondary as ImageReaderProxy?
                if (reader != null) {
                    reader.pendingRequest = null
                }
                n.primary = null
            }
            return
        }
        val target = (primary as OutConfig).target
        // A cancellation for target 2 is logged at debug level only; every other failure is logged
        // as a warning with its cause.
        if (target.toInt() == 2 && e1 is CancellationException) {
            Logger.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
        } else {
            Logger.warnWithCause(
                "DualSurfaceProcessorNode",
                "Downstream node failed to provide Surface. Target: " + TargetNames.describe(target),
                e1
            )
        }
    }

    constructor(o1: Any?, o2: Any?, b1: Byte) {
        kind = b1
        primary = o1
        extra = o2
    }

    constructor(t1: ModuleDescriptor, h1: LookupContext, m2: ExtensionProtocol) {
        kind = 3
        primary = m2
        // extra is a kind-4 adapter over the same module and lookup context, which
        // buildAnnotationFrom and loadPropertyConstant delegate to.
        extra = CameraCaptureAdapter(t1, h1)
    }

    constructor(m2: LayoutTracker, s1: androidx.compose.ui.layout.s) {
        kind = 26
        primary = m2
        extra = mutableStateOf(s1)
    }

    constructor(m2: ModuleDescriptor, n: LookupContext) {
        kind = 4
        primary = m2
        extra = n
    }

    constructor(m2: CameraCaptureSession, n: SessionCompatParams) {
        kind = 8
        primary = m2
        extra = n
    }

    constructor(m2: CameraHandle) {
        kind = 13
        primary = m2
        val w1 = LiveState()
        extra = w1
        // The state holder starts at status 5 with no error, before any camera event arrives.
        w1.setState(CameraStatus(5, null))
    }

    constructor(m2: CameraDevice, n: SessionCompatParams) {
        kind = 9
        primary = m2
        extra = n
    }

    constructor(context: Context, n: CameraCaptureAdapter) {
        kind = 11
        primary = context.getSystemService("camera") as CameraManager
        extra = n
    }

    constructor(m2: Function1<*, *>) {
        kind = 15
        primary = m2
        extra = ClassValueReferences()
    }

    constructor(n: Source) {
        kind = 27
        extra = n
    }

    constructor(n: FragmentManager) {
        kind = 24
        primary = CopyOnWriteArrayList<Any?>()
        extra = n
    }

    constructor(m2: View) {
        kind = 0
        primary = m2
        // LazyThreadSafetyMode.NONE does no synchronization, so the lazy value must be read from
        // one thread only.
        extra = lazy(LazyThreadSafetyMode.NONE, LazyInitializer(this, 8.toByte()))
    }

    constructor(m2: MappingSource, n: HashMap<*, *>, map: HashMap<*, *>) {
        kind = 1
        primary = m2
        extra = n
    }

    constructor(m2: Function2<*, *, *>, b1: Byte) {
        kind = b1
        when (b1.toInt()) {
            17 -> {
                primary = m2
                extra = ConcurrentHashMap<Any?, Any?>()
            }
            else -> {
                primary = m2
                extra = ClassValueReferences()
            }
        }
    }

    constructor(n: Handler) {
        kind = 10
        primary = HashMap<Any?, Any?>()
        extra = n
    }

    /**
     * The argument order is swapped compared with (o1, o2, b1): o1 goes to extra and o2 to
     * primary.
     */
    constructor(b1: Byte, o1: Any?, o2: Any?, z: Boolean) {
        kind = b1
        extra = o1
        primary = o2
    }

    constructor(i1: ProtoMessage) {
        kind = 25
        val l1 = i1.extensions
        val iterator = (l1.fields.entries as EntrySetView).iterator()
        primary = iterator
        if (iterator.hasNext()) {
            // Primes extra with the first extension entry; with no extensions it stays null and
            // writeFieldsUntil writes nothing.
            extra = iterator.next() as Map.Entry<*, *>
        }
    }

    constructor(n: Recorder) {
        kind = 7
        extra = n
        primary = null
    }

    constructor(m2: Invalidatable) {
        kind = 2
        primary = m2
    }
}
