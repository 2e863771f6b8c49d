// Name map standing in for the app's shrunk library build, which can't be had: the members the
// decompiled files call on real values and companions under shrunk names (composer.V(x),
// state.b(), h.a_4 …). Kotlin reaches them only as extensions, so they live in the files' own
// package, where they resolve without imports; each hands the call to the real member.
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.i

// Composer (androidx.compose.runtime.g) and its companion
val Composer.Companion.a_4: Composer.Companion get() = this
fun Composer.Companion.a(): Any? = Composer.Empty

fun Composer.A() = skipToGroupEnd()
fun <T> Composer.B(key: CompositionLocal<T>): T = consume(key)
fun Composer.D(parametersChanged: Boolean, flags: Int) = shouldExecute(parametersChanged, flags)
fun Composer.H() = currentCompositionLocalMap
fun Composer.J() = useNode()
fun Composer.K() = endReplaceGroup()
fun Composer.M(value: Any?) = updateRememberedValue(value)
fun Composer.T() = endNode()
fun Composer.V(value: Any?) = changed(value)
fun Composer.W(key: Int) = startReplaceGroup(key)
fun Composer.f() = rememberedValue()
fun Composer.h(value: Int) = changed(value)
fun Composer.k(value: Any?) = changedInstance(value)
fun Composer.l() = inserting
fun Composer.r() = startReusableNode()
fun Composer.u() = applier
fun <T> Composer.w(factory: () -> T) = createNode(factory)

fun MutableFloatState.b() = floatValue
fun MutableFloatState.setValue(value: Float) { floatValue = value }
fun MutableIntState.b() = intValue
fun MutableIntState.setValue(value: Int) { intValue = value }
fun <T> MutableState<T>.getValue(): T = value
fun <T> MutableState<T>.setValue(value: T) { this.value = value }

// Modifier (androidx.compose.ui.h) and its companion
val Modifier.Companion.a_4: Modifier get() = this
fun Modifier.c(other: Modifier) = then(other)

// BoxScope (androidx.compose.foundation.layout.r): align, a member extension of the scope
fun BoxScope.align(modifier: Modifier, alignment: Alignment) = with(this) { modifier.align(alignment) }

// FontWeight's companion (androidx.compose.ui.text.font.g.m)
val FontWeight.Companion.m: FontWeight.Companion get() = this
fun FontWeight.Companion.a() = Bold
fun FontWeight.Companion.c() = Medium
fun FontWeight.Companion.d() = Normal
fun FontWeight.Companion.e() = SemiBold

// TextStyle's companion (androidx.compose.ui.text.b)
/**
 * TextStyle.copy with its 25 parameters and default mask. The files give only lineHeight (bit 17)
 * and platformStyle (bit 19); every other parameter keeps the style's own value, which is copy's
 * default.
 */
@Suppress("UNUSED_PARAMETER")
fun TextStyle.Companion.a(
    style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontSynthesis: Any?,
    fontFamily: Any?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?,
    textGeometricTransform: Any?, localeList: Any?, background: Long, textDecoration: Any?, shadow: Any?,
    drawStyle: Any?, textAlign: Int, textDirection: Int, lineHeight: Long, textIndent: Any?,
    platformStyle: PlatformTextStyle?, lineHeightStyle: Any?, lineBreak: Int, hyphens: Int, textMotion: Any?,
    mask: Int, marker: Any?,
) = style.copy(
    lineHeight = if (mask and (1 shl 17) != 0) style.lineHeight else i.unpack(lineHeight),
    platformStyle = if (mask and (1 shl 19) != 0) style.platformStyle else platformStyle,
)

// Unit (kotlin.g0) and Pair (kotlin.r)
val Unit.a: Unit get() = this
fun <A> Pair<A, *>.a(): A = first
fun <B> Pair<*, B>.b(): B = second

// Camera (androidx.camera.core.c) and its CameraControl
fun Camera.a(): CameraControl = cameraControl
fun CameraControl.b(zoomRatio: Float) = setZoomRatio(zoomRatio)
