/*
 * Each static method passes its arguments, including the composer and the $changed and $default
 * ints, to one Compose function and returns that function's result; the node accessors only recast
 * ComposeUiNode's companion lambdas to generic function types.
 */
package androidx.compose;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Part of the name map standing in for the app's shrunk library build (see README.md): the
 * calls Kotlin source may not make. These are Compose's @PublishedApi internal members, and
 * @Composable functions called with an explicit composer, whose $changed and $default ints are
 * handed to the real function unchanged.
 */
public final class ComposeCalls {
    private ComposeCalls() {
    }

    public static final RowScope ROW_SCOPE = RowScopeInstance.INSTANCE;
    public static final ColumnScope COLUMN_SCOPE = ColumnScopeInstance.INSTANCE;
    public static final BoxScope BOX_SCOPE = BoxScopeInstance.INSTANCE;

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
            Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    public static void invalidApplier() {
        ComposablesKt.invalidApplier();
    }

    // ComposeUiNode's factory and setters, typed without the internal node type
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Function0<T> nodeConstructor() {
        // These casts are unchecked, so the T or V a caller picks is never checked against what
        // the lambda accepts; a mismatch fails only when the lambda runs.
        return (Function0) ComposeUiNode.Companion.getConstructor();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Function1<Object, kotlin.Unit> applyOnDeactivatedNodeAssertion() {
        return (Function1) ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Function2<Object, Integer, kotlin.Unit> setCompositeKeyHash() {
        return (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <V> Function2<Object, V, kotlin.Unit> setMeasurePolicy() {
        return (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <V> Function2<Object, V, kotlin.Unit> setModifier() {
        return (Function2) ComposeUiNode.Companion.getSetModifier();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <V> Function2<Object, V, kotlin.Unit> setResolvedCompositionLocals() {
        return (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    }

    public static ComposableLambda rememberComposableLambda(int key, boolean tracked, Object block, Composer composer,
            int changed) {
        return ComposableLambdaKt.rememberComposableLambda(key, tracked, block, composer, changed);
    }

    /** block is a suspend CoroutineScope.() -> Unit, which the JVM sees as a Function2. */
    @SuppressWarnings("unchecked")
    public static void launchedEffect(Object key1, Object block, Composer composer, int changed) {
        EffectsKt.LaunchedEffect(key1, (Function2) block, composer, changed);
    }

    public static void spacer(Modifier modifier, Composer composer, int changed) {
        SpacerKt.Spacer(modifier, composer, changed);
    }

    public static int buttonDefaultsStable() {
        return ButtonDefaults.$stable;
    }

    public static void button(Function0<kotlin.Unit> onClick, Modifier modifier, boolean enabled, Shape shape,
            ButtonColors colors, ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    public static void iconButton(Function0<kotlin.Unit> onClick, Modifier modifier, boolean enabled,
            IconButtonColors colors, MutableInteractionSource interactionSource, Shape shape, Function2 content,
            Composer composer, int changed, int defaults) {
        IconButtonKt.IconButton(onClick, modifier, enabled, colors, interactionSource, shape, content, composer,
                changed, defaults);
    }

    public static void dropdownMenuItem(Function2 text, Function0<kotlin.Unit> onClick, Modifier modifier,
            Function2 leadingIcon, Function2 trailingIcon, boolean enabled, MenuItemColors colors,
            PaddingValues contentPadding, MutableInteractionSource interactionSource, Composer composer, int changed,
            int defaults) {
        AndroidMenu_androidKt.DropdownMenuItem(text, onClick, modifier, leadingIcon, trailingIcon, enabled, colors,
                contentPadding, interactionSource, composer, changed, defaults);
    }
}
