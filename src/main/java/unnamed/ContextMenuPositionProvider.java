/*
 * Places a context menu popup at contextOffset relative to the anchor coordinates held in
 * anchorState; calculateRect wraps that same offset with Rects.fromOffset.
 */
package unnamed;

public final class ContextMenuPositionProvider implements PositionProvider {
   public final AnchorState anchorState;
   public final long contextOffset;

   public ContextMenuPositionProvider(AnchorState anchorState, long contextOffset) {
      this.anchorState = anchorState;
      this.contextOffset = contextOffset;
   }

   @Override
   public final PopupPlacement popupPlacement() {
      return PopupStates.placementOf(this.anchorState);
   }

   @Override
   public final androidx.compose.ui.geometry.b calculateRect(LayoutCoords coordinates) {
      return Rects.fromOffset(this.calculateOffset(coordinates), androidx.compose.ui.geometry.c.b.b());
   }

   @Override
   public final long calculateOffset(LayoutCoords coordinates) {
      LayoutCoords anchor = (LayoutCoords)this.anchorState.anchorCoordinates.getValue();
      if (anchor != null) {
         return coordinates.positionOf(anchor, this.contextOffset);
      } else {
         // An offset can only be computed once anchorCoordinates holds a value; before that the
         // call reports an illegal state and then calls Unreachable.raise.
         ErrorReporter.illegalState("Tried to open context menu before the anchor was placed.");
         Unreachable.raise();
         return 0L;
      }
   }
}
