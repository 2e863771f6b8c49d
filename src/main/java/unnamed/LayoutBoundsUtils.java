/*
 * Computes a fixed-width rectangle beside the bounds of the item at index, reusing that item's top
 * and bottom.
 */
package unnamed;

public abstract class LayoutBoundsUtils {
   public static final androidx.compose.ui.geometry.b calculateBounds(androidx.compose.ui.layout.x.a scope, int index, TextLayout textLayout, RectMapper convertRectToWindow, boolean alignLeft, int clipPadding) {
      androidx.compose.ui.geometry.b bounds;
      if (convertRectToWindow != null) {
         bounds = convertRectToWindow.map(textLayout.paragraphs.boundsOf(index));
      } else {
         bounds = androidx.compose.ui.geometry.b.e;
      }

      int widthPx = scope.D0(BoundsDefaults.width);
      float start;
      float end;
      if (alignLeft) {
         // With alignLeft, clipPadding 500, a_4 of 100 and a width of 20, end is 400 and start is
         // 380; otherwise the strip starts at a_4.
         end = clipPadding - bounds.a_4;
         start = end - widthPx;
      } else {
         start = bounds.a_4;
         end = widthPx + start;
      }

      float top = bounds.b;
      float bottom = bounds.d;
      return new androidx.compose.ui.geometry.b(start, top, end, bottom);
   }
}
