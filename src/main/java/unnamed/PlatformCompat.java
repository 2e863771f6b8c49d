/*
 * Static pass-throughs to Android platform APIs: handwriting gestures and editor setup, credential
 * responses and errors, back events, accessibility sensitivity flags and titles, camera
 * settings-override keys, gainmaps, BT.2020 color spaces and device-bound contexts. Every method
 * except rangeForRect makes one platform call, cast, type test or constant read and returns its
 * result. rangeForRect builds a segment finder and asks the text layout for the character range
 * inside a rectangle. The isXxx tests and asXxx casts pair up by gesture type, so a value can be
 * tested, cast, then read through the point, area, granularity and text getters.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialResponse;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.InsertGesture;
import android.view.inputmethod.JoinOrSplitGesture;
import android.view.inputmethod.RemoveSpaceGesture;
import android.view.inputmethod.SelectGesture;
import android.view.inputmethod.SelectRangeGesture;
import android.window.BackEvent;

import java.util.List;
import java.util.Set;

public abstract class PlatformCompat {
    /**
     * Start of a remove-space stroke; removeSpaceEndPoint gives the other end, and the two
     * together bound the span the gesture acts on.
     */
    public static PointF removeSpaceStartPoint(RemoveSpaceGesture gesture) {
        return gesture.getStartPoint();
    }

    /**
     * Rectangle the delete gesture covered; granularity(DeleteGesture) tells how that area maps to
     * text.
     */
    public static RectF deleteArea(DeleteGesture gesture) {
        return gesture.getDeletionArea();
    }

    /**
     * Only the start of a range delete; deleteRangeEndArea returns the end, and the text between
     * them is the target.
     */
    public static RectF deleteRangeStartArea(DeleteRangeGesture gesture) {
        return gesture.getDeletionStartArea();
    }

    /**
     * Same shape as deleteArea but for selection; its granularity comes from selectGranularity.
     */
    public static RectF selectArea(SelectGesture gesture) {
        return gesture.getSelectionArea();
    }

    /**
     * Start area of a range selection; pairs with selectRangeEndArea.
     */
    public static RectF selectRangeStartArea(SelectRangeGesture gesture) {
        return gesture.getSelectionStartArea();
    }

    /**
     * Characteristic key listing the settings overrides a camera supports, to check before setting
     * the request key from settingsOverrideKey.
     */
    public static CameraCharacteristics.Key availableSettingsOverridesKey() {
        return android.hardware.camera2.CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
    }

    public static CaptureRequest.Key settingsOverrideKey() {
        return android.hardware.camera2.CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
    }

    /**
     * Raw Bundle of the credential; credentialType tells how to read it.
     */
    public static Bundle credentialData(Credential credential) {
        return credential.getData();
    }

    /**
     * Plain casts: null passes through, and a value of another type throws ClassCastException, so
     * check with the matching isXxx method first.
     */
    public static DeleteGesture asDeleteGesture(Object value) {
        return (DeleteGesture) value;
    }

    public static DeleteRangeGesture asDeleteRangeGesture(Object value) {
        return (DeleteRangeGesture) value;
    }

    public static HandwritingGesture asHandwritingGesture(Object value) {
        return (HandwritingGesture) value;
    }

    public static InsertGesture asInsertGesture(Object value) {
        return (InsertGesture) value;
    }

    public static JoinOrSplitGesture asJoinOrSplitGesture(Object value) {
        return (JoinOrSplitGesture) value;
    }

    public static RemoveSpaceGesture asRemoveSpaceGesture(Object value) {
        return (RemoveSpaceGesture) value;
    }

    public static SelectGesture asSelectGesture(Object value) {
        return (SelectGesture) value;
    }

    public static SelectRangeGesture asSelectRangeGesture(Object value) {
        return (SelectRangeGesture) value;
    }

    /**
     * Gesture Class tokens, of the kind setSupportedHandwritingGestures takes in its list.
     */
    public static Class deleteGestureClass() {
        return DeleteGesture.class;
    }

    public static Class deleteRangeGestureClass() {
        return DeleteRangeGesture.class;
    }

    public static Class insertGestureClass() {
        return InsertGesture.class;
    }

    public static Class joinOrSplitGestureClass() {
        return JoinOrSplitGesture.class;
    }

    public static Class removeSpaceGestureClass() {
        return RemoveSpaceGesture.class;
    }

    public static Class selectGestureClass() {
        return SelectGesture.class;
    }

    public static Class selectRangeGestureClass() {
        return SelectRangeGesture.class;
    }

    public static String credentialType(Credential credential) {
        return credential.getType();
    }

    /**
     * Error type string of a failed credential request; exceptionMessage gives the message.
     */
    public static String exceptionType(GetCredentialException e) {
        return e.getType();
    }

    /**
     * Text the gesture carries for insertion when it can't be carried out as a gesture.
     */
    public static String fallbackText(HandwritingGesture gesture) {
        return gesture.getFallbackText();
    }

    public static String textToInsert(InsertGesture gesture) {
        return gesture.getTextToInsert();
    }

    /**
     * Fires the pending intent with the bundle as options; a canceled intent raises
     * CanceledException to the caller.
     */
    public static void sendIntent(PendingIntent intent, Bundle bundle) throws PendingIntent.CanceledException {
        intent.send(bundle);
    }

    /**
     * Appends one visible line rectangle to the builder, so call it once per visible line.
     */
    public static void addVisibleLineBounds(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        builder.addVisibleLineBounds(left, top, right, bottom);
    }

    /**
     * Declares which gesture classes the editor accepts; the preview set lists those that also
     * support previews.
     */
    public static void setSupportedHandwritingGestures(EditorInfo info, List list) {
        info.setSupportedHandwritingGestures(list);
    }

    public static void setSupportedHandwritingGesturePreviews(EditorInfo info, Set set) {
        info.setSupportedHandwritingGesturePreviews(set);
    }

    /**
     * Type tests return false for null, whereas the asXxx casts return null for it.
     */
    public static boolean isDeleteGesture(Object value) {
        return value instanceof DeleteGesture;
    }

    public static boolean isDeleteRangeGesture(Object value) {
        return value instanceof DeleteRangeGesture;
    }

    public static boolean isInsertGesture(Object value) {
        return value instanceof InsertGesture;
    }

    public static boolean isJoinOrSplitGesture(Object value) {
        return value instanceof JoinOrSplitGesture;
    }

    public static boolean isRemoveSpaceGesture(Object value) {
        return value instanceof RemoveSpaceGesture;
    }

    public static boolean isSelectGesture(Object value) {
        return value instanceof SelectGesture;
    }

    public static boolean isSelectRangeGesture(Object value) {
        return value instanceof SelectRangeGesture;
    }

    /**
     * Returns a new context bound to the given device id; getDeviceId reads the id back.
     */
    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }

    public static float touchY(BackEvent event) {
        return event.getTouchY();
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    /**
     * Line margin, scaled for the display, within which a handwriting gesture still counts as on a
     * line.
     */
    public static int handwritingGestureLineMargin(ViewConfiguration configuration) {
        return configuration.getScaledHandwritingGestureLineMargin();
    }

    /**
     * Writes into the passed Rect instead of returning a new one.
     */
    public static void getBoundsInWindow(AccessibilityNodeInfo info, Rect rect) {
        info.getBoundsInWindow(rect);
    }

    /**
     * BT.2020 with the PQ transfer; bt2020HlgColorSpace gives the HLG variant.
     */
    public static ColorSpace.Named bt2020PqColorSpace() {
        return ColorSpace.Named.BT2020_PQ;
    }

    public static CharSequence containerTitle(AccessibilityNodeInfo info) {
        return info.getContainerTitle();
    }

    public static PointF removeSpaceEndPoint(RemoveSpaceGesture gesture) {
        return gesture.getEndPoint();
    }

    /**
     * Device id the context is bound to, as set through createDeviceContext.
     */
    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    public static RectF deleteRangeEndArea(DeleteRangeGesture gesture) {
        return gesture.getDeletionEndArea();
    }

    /**
     * Same platform call as getDeviceId above.
     */
    public static int getContextDeviceId(Context context) {
        return context.getDeviceId();
    }

    public static RectF selectRangeEndArea(SelectRangeGesture gesture) {
        return gesture.getSelectionEndArea();
    }

    /**
     * Granularity 1 segments the layout text through CustomSegmentFinder over a
     * SegmentIteratorState built from the text and segmentConfig(). Any other value, such as 2,
     * uses grapheme clusters measured with the selection's paint. The layout then returns the
     * start and end offsets of the segments inside rect that the invoker accepts, or null when
     * none qualify.
     */
    public static int[] rangeForRect(TextSelectionContext selection, RectF rect, int granularity, PairInvoker invoker) {
        SegmentFinder finder;
        if (granularity == 1) {
            CharSequence text = selection.layout.getText();
            TextSegmentConfig segmentConfig = selection.segmentConfig();
            SegmentIteratorState segmentIterator = new SegmentIteratorState(text, segmentConfig, (byte) 5);
            finder = new CustomSegmentFinder(segmentIterator);
        } else {
            CharSequence text = selection.layout.getText();
            TextPaint paint = selection.paint;
            finder = new GraphemeClusterSegmentFinder(text, paint);
        }
        // The lambda adapts PairInvoker to the layout's inclusion callback, which receives a
        // segment's bounds and the area.
        return selection.layout.getRangeForRect(rect, finder, (first, second) -> invoker.invoke(first, second));
    }

    public static boolean hasGainmap(Bitmap bitmap) {
        return bitmap.hasGainmap();
    }

    public static String exceptionMessage(GetCredentialException e) {
        return e.getMessage();
    }

    /**
     * Reads and writes the accessibility data-sensitive flag on nodes and events;
     * isRequestFromAccessibilityTool tells whether the current request comes from a declared
     * accessibility tool.
     */
    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo info) {
        return info.isAccessibilityDataSensitive();
    }

    public static boolean isRequestFromAccessibilityTool(AccessibilityManager manager) {
        return manager.isRequestFromAccessibilityTool();
    }

    /**
     * Progress runs from 0 to 1 as the back gesture advances; touchX, touchY and swipeEdge give
     * the touch position and the edge the swipe started from.
     */
    public static float progress(BackEvent event) {
        return event.getProgress();
    }

    public static float touchX(BackEvent event) {
        return event.getTouchX();
    }

    /**
     * Insets type mask for system overlays, to combine with other WindowInsets.Type masks.
     */
    public static int systemOverlaysType() {
        return WindowInsets.Type.systemOverlays();
    }

    public static int handwritingSlop(ViewConfiguration configuration) {
        return configuration.getScaledHandwritingSlop();
    }

    /**
     * The four granularity getters read the same value from different gesture types; rangeForRect
     * treats 1 specially and every other value as grapheme clusters.
     */
    public static int granularity(DeleteGesture gesture) {
        return gesture.getGranularity();
    }

    public static int rangeGranularity(DeleteRangeGesture gesture) {
        return gesture.getGranularity();
    }

    public static int selectGranularity(SelectGesture gesture) {
        return gesture.getGranularity();
    }

    public static int selectRangeGranularity(SelectRangeGesture gesture) {
        return gesture.getGranularity();
    }

    public static int swipeEdge(BackEvent event) {
        return event.getSwipeEdge();
    }

    /**
     * Sets the pending-intent background start mode to the fixed value 1 and returns the options
     * the setter gives back.
     */
    public static ActivityOptions setBackgroundActivityStartMode(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(1);
    }

    /**
     * Credential carried by a successful response; credentialType and credentialData then read it.
     */
    public static Credential credential(GetCredentialResponse response) {
        return response.getCredential();
    }

    /**
     * Casts for results that arrive as Object or Throwable; a wrong type throws
     * ClassCastException.
     */
    public static CredentialManager asCredentialManager(Object value) {
        return (CredentialManager) value;
    }

    public static void setEventDataSensitive(AccessibilityEvent event, boolean enabled) {
        event.setAccessibilityDataSensitive(enabled);
    }

    public static GetCredentialException asGetCredentialException(Throwable e) {
        return (GetCredentialException) e;
    }

    public static void setAccessibilityDataSensitive(AccessibilityNodeInfo info, boolean enabled) {
        info.setAccessibilityDataSensitive(enabled);
    }

    public static GetCredentialResponse asGetCredentialResponse(Object value) {
        return (GetCredentialResponse) value;
    }

    public static ColorSpace.Named bt2020HlgColorSpace() {
        return ColorSpace.Named.BT2020_HLG;
    }

    /**
     * Point where the text from textToInsert goes.
     */
    public static PointF insertionPoint(InsertGesture gesture) {
        return gesture.getInsertionPoint();
    }

    /**
     * Point at which a join-or-split gesture joins or splits the text.
     */
    public static PointF joinOrSplitPoint(JoinOrSplitGesture gesture) {
        return gesture.getJoinOrSplitPoint();
    }
}
