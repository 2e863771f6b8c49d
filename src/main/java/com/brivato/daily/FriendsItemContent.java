/*
 * Builds one list row from the element at a given index, splitting it into a Friendship and a
 * Profile. Those feed a card with an avatar initial, the display name and @username, and two
 * buttons. The four-argument invoke unboxes its arguments and forwards to the typed invoke. The
 * typed invoke derives a dirty mask from changed, then either emits the whole tree or only calls
 * composer.skipToGroupEnd(). The tree is five nested nodes built by one repeated sequence of composer
 * and k0 calls, and both button callbacks are read back through composer.rememberedValue() and
 * rebuilt only when their inputs call for it.
 */
package com.brivato.daily;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.foundation.layout.f0;
import androidx.compose.foundation.layout.i0;
import androidx.compose.foundation.layout.l0;
import androidx.compose.foundation.layout.n0;
import androidx.compose.foundation.layout.o0;
import androidx.compose.foundation.layout.q;
import androidx.compose.foundation.layout.v;
import androidx.compose.foundation.layout.y;
import androidx.compose.material3.f;
import androidx.compose.material3.p0;
import androidx.compose.runtime.h;
import androidx.compose.runtime.k0;
import androidx.compose.ui.unit.i;

import com.brivato.daily.data.model.Friendship;
import com.brivato.daily.data.model.Profile;
import com.brivato.daily.ui.theme.ColorKt;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

/** Item content for a list of (friendship, profile) pairs: avatar, names and two action buttons. */
public final class FriendsItemContent implements Function4 {
    /**
     * Read only by position. Every element must be a Pair whose first is a Friendship and second is a
     * Profile. The list is never copied or changed here, so whatever it holds at call time is what
     * gets drawn.
     */
    final List items;
    /**
     * Captured by both button callbacks and also passed to composer.changed in both rebuild checks, so a
     * new instance forces new callbacks.
     */
    final Function3 onRespondRequest;
    /**
     * Handed to both callbacks and checked through composer.changedInstance before either callback is reused.
     */
    final Context context;

    /**
     * Casts index and changed through Number, so any boxed number works. A scope that is no
     * LazyItemScope or a composer that is no Composer throws ClassCastException. It always returns
     * Unit after the typed call.
     */
    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) itemScope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Emits the row for items[index]. Nothing is returned; all output goes through composer calls,
     * and the method ends either at the early return or at composer.skipToGroupEnd().
     */
    public final void invoke(LazyItemScope itemScope, int index, Composer composer, int changed) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        int dirty;
        // Bits 1–2 of changed describe itemScope. When the caller set neither bit, dirty gets 4 or
        // 2 from composer.changed(itemScope). For example, changed = 4 leaves dirty at 4.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(itemScope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Bits 4–5 play the same role for index: 32 or 16 comes from composer.changed(index), but only
        // if the caller left both bits clear.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // 0x93 is 147, and the masked value equals 146 only with bits 2, 16 and 128 set and bit 1
        // clear. Bit 128 can only come from changed. With changed = 0 and both checks false, dirty
        // = 18 and 18 & 147 = 18, so the first argument is true. With changed = 146, dirty stays
        // 146 and the first argument is false. Either way, dirty & 1 is the second argument.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // When h.c() is true, h.h runs here and h.g runs just before the return, bracketing
            // the whole body.
            if (h.c()) {
                h.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // index goes straight to List.get, so it must be below items.size(). The Pair, Friendship
            // and Profile casts throw ClassCastException on any other element shape.
            Pair entry = (Pair) items.get(index);
            composer.startReplaceGroup(-261792859);
            h.d(composer, "C*3255@157913L3145:MainActivity.kt#153vh0");
            Friendship friendship = (Friendship) entry.getFirst();
            Profile profile = (Profile) entry.getSecond();

            // Outer row: rounded card filling the width
            Modifier cardModifier = f0.f(androidx.compose.foundation.b.b(n0.g(Modifier.Companion,
                    0.0F, 1, null), ColorKt.getDailySurfaceContainerLow(),
                    (Shape) androidx.compose.foundation.shape.b.a(androidx.compose.ui.unit.d.c(12.0F))),
                    androidx.compose.ui.unit.d.c(12.0F));
            Alignment.Vertical cardAlignment = Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal cardArrangement = Arrangement.INSTANCE.getSpaceBetween();
            h.f(composer, 844473419,
                    "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo");
            MeasurePolicy cardPolicy = i0.a(cardArrangement, cardAlignment, composer, 54);
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh");
            // Long.hashCode folds the 64-bit value into an int as high word XOR low word. For
            // example, 0x1_0000_0002 becomes 1 ^ 2 = 3. The same fold is done for every node
            // below.
            int cardKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap cardLocals = composer.getCurrentCompositionLocalMap();
            Modifier cardMaterialized = androidx.compose.ui.g.c(composer, cardModifier);
            Function0<androidx.compose.ui.node.g> cardFactory = androidx.compose.ui.node.g.g_2.b();
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
            // The card, info, avatar, names and buttons nodes all use this exact sequence. Only
            // the policy, locals, key hash and modifier differ. composer.getInserting() decides whether
            // the factory goes to createNode or useNode is called instead, and each startReusableNode()
            // here is later matched by one endNode().
            if (!(composer.getApplier() instanceof Applier)) {
                androidx.compose.runtime.e.c();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(cardFactory);
            } else {
                composer.useNode();
            }
            // The k0 calls set the policy, locals, key hash, the g_2.a() entry and the
            // materialized modifier, always in that order for every node.
            Composer cardUpdater = k0.a(composer);
            k0.d(cardUpdater, cardPolicy, androidx.compose.ui.node.g.g_2.d());
            k0.d(cardUpdater, cardLocals, androidx.compose.ui.node.g.g_2.f());
            k0.b(cardUpdater, cardKeyHash, androidx.compose.ui.node.g.g_2.c());
            k0.c(cardUpdater, androidx.compose.ui.node.g.g_2.a());
            k0.d(cardUpdater, cardMaterialized, androidx.compose.ui.node.g.g_2.e());
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo");
            RowScope cardScope = l0.a;
            h.f(composer, 1980763099, "C3263@158305L892,3279@159219L1821:MainActivity.kt#153vh0");

            // Left side: avatar followed by the names
            Alignment.Vertical infoAlignment = Alignment.Companion.getCenterVertically();
            h.f(composer, 844473419,
                    "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo");
            Modifier infoModifier = Modifier.Companion;
            MeasurePolicy infoPolicy = i0.a(Arrangement.INSTANCE.getStart(), infoAlignment, composer, 48);
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh");
            int infoKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap infoLocals = composer.getCurrentCompositionLocalMap();
            Modifier infoMaterialized = androidx.compose.ui.g.c(composer, infoModifier);
            Function0<androidx.compose.ui.node.g> infoFactory = androidx.compose.ui.node.g.g_2.b();
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
            if (!(composer.getApplier() instanceof Applier)) {
                androidx.compose.runtime.e.c();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(infoFactory);
            } else {
                composer.useNode();
            }
            Composer infoUpdater = k0.a(composer);
            k0.d(infoUpdater, infoPolicy, androidx.compose.ui.node.g.g_2.d());
            k0.d(infoUpdater, infoLocals, androidx.compose.ui.node.g.g_2.f());
            k0.b(infoUpdater, infoKeyHash, androidx.compose.ui.node.g.g_2.c());
            k0.c(infoUpdater, androidx.compose.ui.node.g.g_2.a());
            k0.d(infoUpdater, infoMaterialized, androidx.compose.ui.node.g.g_2.e());
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo");
            RowScope infoScope = l0.a;
            h.f(composer, 359429934, "C3264@158383L441,3272@158849L40,3273@158914L261:MainActivity.kt#153vh0");

            // Circular avatar showing the first letter of the display name
            Modifier avatarModifier = androidx.compose.foundation.b.b(n0.n(Modifier.Companion,
                    androidx.compose.ui.unit.d.c(36.0F)), ColorKt.getDailySurfaceContainerHigh(),
                    (Shape) RoundedCornerShapeKt.getCircleShape());
            Alignment avatarAlignment = Alignment.Companion.getCenter();
            h.f(composer, 1042775818,
                    "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo");
            MeasurePolicy avatarPolicy = q.c(avatarAlignment, false);
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh");
            int avatarKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap avatarLocals = composer.getCurrentCompositionLocalMap();
            Modifier avatarMaterialized = androidx.compose.ui.g.c(composer, avatarModifier);
            Function0<androidx.compose.ui.node.g> avatarFactory = androidx.compose.ui.node.g.g_2.b();
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
            if (!(composer.getApplier() instanceof Applier)) {
                androidx.compose.runtime.e.c();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(avatarFactory);
            } else {
                composer.useNode();
            }
            Composer avatarUpdater = k0.a(composer);
            k0.d(avatarUpdater, avatarPolicy, androidx.compose.ui.node.g.g_2.d());
            k0.d(avatarUpdater, avatarLocals, androidx.compose.ui.node.g.g_2.f());
            k0.b(avatarUpdater, avatarKeyHash, androidx.compose.ui.node.g.g_2.c());
            k0.c(avatarUpdater, androidx.compose.ui.node.g.g_2.a());
            k0.d(avatarUpdater, avatarMaterialized, androidx.compose.ui.node.g.g_2.e());
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo");
            BoxScope avatarScope = androidx.compose.foundation.layout.s.a;
            h.f(composer, -990717168, "C3270@158686L112:MainActivity.kt#153vh0");
            // When k.B1 yields null for the display name, the avatar shows "U". Otherwise it shows
            // the yielded character as a string.
            Character initial = StringsKt.firstOrNull((CharSequence) profile.getDisplayName());
            String initialText;
            if (initial == null || (initialText = initial.toString()) == null) {
                initialText = "U";
            }
            FontWeight initialWeight = FontWeight.Companion.getBold();
            p0.b(initialText, null, ColorKt.getDailyOnSurface(), null, 0L, null, initialWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 1573248, 0, 262074);
            // Five h.f calls were made since the avatar block began, and five h.e calls here close
            // them, with endNode() matching the avatar's startReusableNode().
            h.e(composer);
            h.e(composer);
            composer.endNode();
            h.e(composer);
            h.e(composer);
            h.e(composer);
            // This call comes after the avatar is closed and before the names column opens, so the
            // 10.0F gap belongs to the info row, between the avatar and the names.
            o0.a(n0.r(Modifier.Companion, androidx.compose.ui.unit.d.c(10.0F)), composer, 6);

            // Display name and @username
            h.f(composer, 1341605231,
                    "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo");
            Modifier namesModifier = Modifier.Companion;
            MeasurePolicy namesPolicy = v.a(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh");
            int namesKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap namesLocals = composer.getCurrentCompositionLocalMap();
            Modifier namesMaterialized = androidx.compose.ui.g.c(composer, namesModifier);
            Function0<androidx.compose.ui.node.g> namesFactory = androidx.compose.ui.node.g.g_2.b();
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
            if (!(composer.getApplier() instanceof Applier)) {
                androidx.compose.runtime.e.c();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(namesFactory);
            } else {
                composer.useNode();
            }
            Composer namesUpdater = k0.a(composer);
            k0.d(namesUpdater, namesPolicy, androidx.compose.ui.node.g.g_2.d());
            k0.d(namesUpdater, namesLocals, androidx.compose.ui.node.g.g_2.f());
            k0.b(namesUpdater, namesKeyHash, androidx.compose.ui.node.g.g_2.c());
            k0.c(namesUpdater, androidx.compose.ui.node.g.g_2.a());
            k0.d(namesUpdater, namesMaterialized, androidx.compose.ui.node.g.g_2.e());
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo");
            ColumnScope namesScope = y.a;
            h.f(composer, -1373397238, "C3274@158951L101,3275@159081L68:MainActivity.kt#153vh0");
            // The display name is drawn at size 14 in the OnSurface colour with a heavier weight
            // than the username.
            String displayName = profile.getDisplayName();
            long displayNameSize = i.d(14);
            FontWeight displayNameWeight = FontWeight.Companion.getSemiBold();
            p0.b(displayName, null, ColorKt.getDailyOnSurface(), null, displayNameSize, null, displayNameWeight, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 1597824, 0, 262058);
            // The username gets an "@" prefix and is drawn smaller, at 11, in the outline colour.
            String usernameText = "@" + profile.getUsername();
            long usernameSize = i.d(11);
            p0.b(usernameText, null, ColorKt.getDailyOutline(), null, usernameSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 24960, 0, 262122);
            // The first group of five h.e calls plus endNode() closes the names column. The second
            // closes the info row, so the buttons row opens as a sibling of the info row inside
            // the card.
            h.e(composer);
            h.e(composer);
            composer.endNode();
            h.e(composer);
            h.e(composer);
            h.e(composer);
            h.e(composer);
            h.e(composer);
            composer.endNode();
            h.e(composer);
            h.e(composer);
            h.e(composer);

            // Right side: the two response buttons
            Arrangement.Horizontal buttonsArrangement = androidx.compose.foundation.layout.g.a.n(androidx.compose.ui.unit.d.c(8.0F));
            h.f(composer, 844473419,
                    "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo");
            Modifier buttonsModifier = Modifier.Companion;
            MeasurePolicy buttonsPolicy = i0.a(buttonsArrangement, Alignment.Companion.getTop(), composer, 6);
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh");
            int buttonsKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap buttonsLocals = composer.getCurrentCompositionLocalMap();
            Modifier buttonsMaterialized = androidx.compose.ui.g.c(composer, buttonsModifier);
            Function0<androidx.compose.ui.node.g> buttonsFactory = androidx.compose.ui.node.g.g_2.b();
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
            if (!(composer.getApplier() instanceof Applier)) {
                androidx.compose.runtime.e.c();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(buttonsFactory);
            } else {
                composer.useNode();
            }
            Composer buttonsUpdater = k0.a(composer);
            k0.d(buttonsUpdater, buttonsPolicy, androidx.compose.ui.node.g.g_2.d());
            k0.d(buttonsUpdater, buttonsLocals, androidx.compose.ui.node.g.g_2.f());
            k0.b(buttonsUpdater, buttonsKeyHash, androidx.compose.ui.node.g.g_2.c());
            k0.c(buttonsUpdater, androidx.compose.ui.node.g.g_2.a());
            k0.d(buttonsUpdater, buttonsMaterialized, androidx.compose.ui.node.g.g_2.e());
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo");
            RowScope buttonsScope = l0.a;
            h.f(composer, 1907294618,
                    "C3289@159796L92,3281@159347L346,3280@159301L862,3304@160661L81,3296@160234L324,3295@160188L830:MainActivity.kt#153vh0");

            // Primary button, tinted with the primary container colours
            RoundedCornerShape primaryShape = RoundedCornerShapeKt.getCircleShape();
            ButtonColors primaryColors = androidx.compose.material3.d.a.a(ColorKt.getDailyPrimaryContainer(),
                    ColorKt.getDailyOnPrimaryContainer(), 0L, 0L, composer, androidx.compose.material3.d.f << 12 | 0x36, 12);
            PaddingValues primaryPadding = f0.a(androidx.compose.ui.unit.d.c(12.0F),
                    androidx.compose.ui.unit.d.c(4.0F));
            Modifier primaryModifier = n0.h(Modifier.Companion,
                    androidx.compose.ui.unit.d.c(30.0F));
            h.f(composer, 338620398, "CC(remember):MainActivity.kt#9igjgp");
            // The bitwise | evaluates all four composer calls on every pass, even when an earlier
            // one is true. That keeps the number of calls the same each time. Changing it to ||
            // would drop later calls whenever an earlier one returns true.
            boolean primaryInvalid = composer.changed(friendship) | composer.changed(onRespondRequest)
                    | composer.changedInstance(context) | composer.changedInstance(profile);
            Object primaryCallback = composer.rememberedValue();
            // A new callback is built and stored with composer.updateRememberedValue when any input
            // check is true or composer.rememberedValue() returns Composer.Empty. Otherwise the stored
            // object is cast and reused.
            if (primaryInvalid || primaryCallback == Composer.Companion.getEmpty()) {
                primaryCallback = new FriendRequestResponseAction(friendship, onRespondRequest, context, profile, true);
                composer.updateRememberedValue(primaryCallback);
            }
            Function0 onPrimaryClick = (Function0) primaryCallback;
            h.e(composer);
            // The final lambda comes from MainActivitySingletons. Both buttons pass
            // the same 817889328 and 356 flags, so only the arguments before them vary.
            f.a(onPrimaryClick, primaryModifier, false, (Shape) primaryShape, primaryColors, null, null, primaryPadding, null,
                    MainActivitySingletons.INSTANCE.getAcceptLabel(), composer, 817889328, 356);

            // Secondary button, drawn in the muted surface colours
            RoundedCornerShape secondaryShape = RoundedCornerShapeKt.getCircleShape();
            // The secondary colours use SurfaceContainer as the first colour and Outline as the
            // second, in place of the primary pair.
            ButtonColors secondaryColors = androidx.compose.material3.d.a.a(ColorKt.getDailySurfaceContainer(), ColorKt.getDailyOutline(), 0L,
                    0L, composer, androidx.compose.material3.d.f << 12 | 0x36, 12);
            PaddingValues secondaryPadding = f0.a(androidx.compose.ui.unit.d.c(12.0F),
                    androidx.compose.ui.unit.d.c(4.0F));
            Modifier secondaryModifier = n0.h(Modifier.Companion,
                    androidx.compose.ui.unit.d.c(30.0F));
            h.f(composer, 338648760, "CC(remember):MainActivity.kt#9igjgp");
            // Profile is neither checked nor captured here. A change in profile alone reuses the
            // old secondary callback while the primary one is rebuilt.
            boolean secondaryInvalid = composer.changed(friendship) | composer.changed(onRespondRequest)
                    | composer.changedInstance(context);
            Object secondaryCallback = composer.rememberedValue();
            if (secondaryInvalid || secondaryCallback == Composer.Companion.getEmpty()) {
                secondaryCallback = new FriendRequestResponseAction(friendship, onRespondRequest, context, null, false);
                composer.updateRememberedValue(secondaryCallback);
            }
            Function0 onSecondaryClick = (Function0) secondaryCallback;
            h.e(composer);
            f.a(onSecondaryClick, secondaryModifier, false, (Shape) secondaryShape, secondaryColors, null, null, secondaryPadding, null,
                    MainActivitySingletons.INSTANCE.getDeclineLabel(), composer, 817889328, 356);
            // The first group of five h.e calls plus endNode() closes the buttons row. The second closes
            // the card row, so by the end every h.f call made since the card began is balanced.
            h.e(composer);
            h.e(composer);
            composer.endNode();
            h.e(composer);
            h.e(composer);
            h.e(composer);
            h.e(composer);
            h.e(composer);
            composer.endNode();
            h.e(composer);
            h.e(composer);
            h.e(composer);
            // composer.endReplaceGroup() comes after all node groups and pairs in position with
            // composer.startReplaceGroup(-261792859) made right after the element was read.
            composer.endReplaceGroup();
            if (h.c()) {
                h.g();
            }
            return;
        }
        // Reached only when composer.shouldExecute returned false. No node, text or callback is created for
        // this index on this pass.
        composer.skipToGroupEnd();
    }

    /**
     * Stores the three references as given. Later changes to the same list are seen on the next
     * invoke.
     */
    public FriendsItemContent(List items, Function3 onRespondRequest, Context context) {
        this.items = items;
        this.onRespondRequest = onRespondRequest;
        this.context = context;
    }
}
