/*
 * Maps one argument to a result through one of 29 behaviors, chosen by a byte mode that is fixed
 * when the instance is built. The constructor is private, so the only instances are the shared
 * ones in the companion. Each branch casts the argument to the type it needs, so a wrong type
 * throws ClassCastException instead of returning a default. Some branches are Boolean tests on
 * nodes, some do work for its side effects and return Unit, and some convert the argument. Mode 19
 * builds on the shared mode-18 instance, so the companion instances also depend on each other.
 */
package unnamed

import android.content.Context
import android.view.View

// One shared instance per mode; invoke() dispatches on mode.
@Suppress("SameParameterValue")
class ModeFunction private constructor(private val mode: Byte) : (Any?) -> Any? {
    companion object {
        val alwaysTrue = ModeFunction(0)
        val layoutNodeFlag = ModeFunction(1)
        val semanticsFlag = ModeFunction(2)
        val semanticsCheck = ModeFunction(3)
        val mergingSemanticsCheck = ModeFunction(4)
        val passThrough = ModeFunction(5)
        val toResources = ModeFunction(6)
        val layoutNodeCheck = ModeFunction(7)
        val setSemanticsFlag = ModeFunction(8)
        val consumeLong = ModeFunction(9)
        val clearSemanticsFlag = ModeFunction(10)
        val handlerPost = ModeFunction(11)
        val noOpSemantics = ModeFunction(12)
        val noOpView = ModeFunction(13)
        val animationSpec = ModeFunction(14)
        val identity = ModeFunction(15)
        val invalidateNode = ModeFunction(16)
        val snapshotRefresh = ModeFunction(17)
        val graphicsToArray = ModeFunction(18)
        val lazyLayout = ModeFunction(19)
        val longNoOp = ModeFunction(20)
        val notRenderNode = ModeFunction(21)
        val floatArrayNoOp = ModeFunction(22)
        val floatArrayNoOp2 = ModeFunction(23)
        val textTrim = ModeFunction(24)
        val textTrimUpper = ModeFunction(25)
        val textDotTrim = ModeFunction(26)
        val textDotTrimAll = ModeFunction(27)
        val addContextValue = ModeFunction(28)
    }

    override fun invoke(p1: Any?): Any? {
        // Modes 0 to 27 are matched one by one. The else branch serves mode 28, which is the only
        // other mode a companion instance carries.
        return when (mode) {
            0.toByte() -> true
            // Modes 1 and 7 give the same result: whether the node's semantics config contains
            // property A.
            1.toByte() -> (p1 as LayoutNodeOwner).semanticsNode().config.contains(SemanticsProperties.A)
            // A node with no semantics node gives false instead of throwing.
            2.toByte() -> (p1 as UiNode).findSemanticsNode()?.merging ?: false
            3.toByte() -> (p1 as UiNode).modifierNodes.hasFlag(8)
            // True only when a semantics node exists, it is merging, and its config also contains
            // property F. For example, a merging node without F gives false.
            4.toByte() -> (p1 as UiNode).findSemanticsNode().let {
                it != null && it.merging && it.config.contains(SemanticsProperties.F)
            }
            // Only casts and returns the argument. Anything that is not a Rect, null included,
            // throws.
            5.toByte() -> p1 as Rect
            6.toByte() -> {
                val host = p1 as ViewHost
                // The result of this first call is thrown away. Only the second call's value, cast
                // to Context, supplies the returned resources.
                requireValue(host, androidx.compose.ui.platform.a.a_4)
                (requireValue(host, androidx.compose.ui.platform.a.b()) as Context).resources
            }
            7.toByte() -> (p1 as LayoutNodeOwner).semanticsNode().config.contains(SemanticsProperties.A)
            8.toByte() -> {
                (p1 as androidx.compose.ui.semantics.d).b(SemanticsProperties.x, Unit)
                Unit
            }
            9.toByte() -> Unit.also { (p1 as Number).toLong() }
            10.toByte() -> {
                (p1 as androidx.compose.ui.semantics.d).b(SemanticsProperties.w, Unit)
                Unit
            }
            11.toByte() -> Unit.also {
                // The owner must be a RootNode. Its controller goes into the HandlerTask that is
                // posted to its handler, and the branch returns Unit.
                val owner = p1 as RootNode
                owner.handler.post(HandlerTask(owner.controller, 5))
            }
            12.toByte() -> Unit.also { p1 as androidx.compose.ui.semantics.d }
            13.toByte() -> Unit.also { p1 as View }
            // The argument is only cast. The returned value is built from constants alone, so
            // every call builds a new result from the same inputs.
            14.toByte() -> {
                p1 as androidx.compose.animation.c
                val enter = androidx.compose.animation.f.a(
                    androidx.compose.animation.core.d.c(220, 90, null, 4, null),
                    0.0f,
                    2,
                    null
                )
                val spec = androidx.compose.animation.core.d.c(220, 90, null, 4, null)
                val packed = EffectDefaults.packed
                androidx.compose.animation.a.c(
                    enter.b(EnterEffect(EffectSlots(null, null, SpecEffect(packed, spec), null, 119))),
                    androidx.compose.animation.f.b(androidx.compose.animation.core.d.c(90, 0, null, 6, null), 0.0f, 2, null)
                )
            }
            15.toByte() -> p1
            16.toByte() -> Unit.also { androidx.compose.ui.node.i.a(p1 as LayoutNodeHolder) }
            // Nothing happens unless holder.observing is true. When it is, the recorded reads are
            // cleared first, and then observeReads runs again for this holder under invalidateKey,
            // with a Refresh callback for the same holder.
            17.toByte() -> Unit.also {
                (p1 as LayoutNodeHolder).let { holder ->
                    if (holder.observing) {
                        holder.observedReads.clear()
                        (ownerOf(holder) as AndroidOwner).snapshotObserver.observer.observeReads(
                            holder,
                            LayoutNodes.invalidateKey,
                            Refresh(holder, 3)
                        )
                    }
                }
            }
            18.toByte() -> (p1 as androidx.compose.ui.graphics.j).let {
                // The color is converted to ConversionTargets.primary first. The four ColorQuad
                // values are then all read from that converted color, not from the original.
                val color = androidx.compose.ui.graphics.j.b(it.a, ConversionTargets.primary)
                ColorQuad(
                    androidx.compose.ui.graphics.j.d(color),
                    androidx.compose.ui.graphics.j.h(color),
                    androidx.compose.ui.graphics.j.g(color),
                    androidx.compose.ui.graphics.j.e(color)
                )
            }
            // The argument is wrapped with 9 in a LazyHolder, then paired with the shared
            // graphicsToArray instance (mode 18) in a LazyResult.
            19.toByte() -> LazyHolder(p1 as ConversionSource, 9).let { holder ->
                LazyResult(graphicsToArray, holder)
            }
            20.toByte() -> Unit.also { (p1 as Number).toLong() }
            // Anything that is not a RenderNode gives true, null included.
            21.toByte() -> (p1 !is RenderNode)
            22.toByte() -> Unit.also { (p1 as FloatHolder).values }
            23.toByte() -> Unit.also { (p1 as FloatHolder).values }
            24.toByte() -> Unit.also { (p1 as TextHolder).trim('t') }
            25.toByte() -> Unit.also { (p1 as TextHolder).trim('T') }
            26.toByte() -> Unit.also { (p1 as TextHolder).let { it.trim('.'); it.trimAll() } }
            27.toByte() -> Unit.also { (p1 as TextHolder).trimAllDots() }
            else -> Unit.also { (p1 as TextHolder).apply { builder.add(ContextHolder.value.value.part) } }
        }
    }
}
