/*
 * Reparametrizes travel between two points by arc length, along either a straight segment or a
 * quarter ellipse whose axes are the x and y deltas. The constructor picks the case. For the curve
 * it fills lengthTable, which maps a fraction of arc length to a fraction of the quarter turn.
 * setFraction must run before the tangent getters, because it stores the sine and cosine that
 * getTangentX and getTangentY read.
 */
package unnamed;

import java.util.Arrays;

public final class ArcLengthTable {
   public final float rangeStart;
   public final float rangeEnd;
   public final float startX;
   public final float startY;
   public final float endX;
   public final float endY;
   public float sinAngle;
   public float cosAngle;

   public final float sign;
   public final float invRange;
   public final float[] lengthTable;
   public final boolean isLinear;
   public final float dxScale;
   public final float dyScale;
   public final float totalLength;
   public final float normalizedLength;
   public final float originX;
   public final float originY;

   public ArcLengthTable(int direction, float rangeStart, float rangeEnd, float startX, float startY, float endX, float endY) {
      super();
      this.rangeStart = rangeStart;
      this.rangeEnd = rangeEnd;
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;

      float dx = endX - startX;
      float dy = endY - startY;

      // Direction 1 always runs in reverse, 4 does only when dy is positive, and 5 only when dy is
      // negative. A reversed run sets sign to -1, which setFraction uses to count back from
      // rangeEnd.
      boolean reverse = (direction == 1) || (direction == 4 && dy > 0f) || (direction == 5 && dy < 0f);

      this.sign = reverse ? -1.0f : 1.0f;
      // Turns a progress offset into a 0..1 fraction: for a range of 2 to 6 this is 0.25, so
      // progress 4 gives 0.5.
      this.invRange = 1.0f / (rangeEnd - rangeStart);
      this.lengthTable = new float[101];

      // Direction 3 or a flat delta is treated as a straight line
      boolean degenerate = direction == 3 || Math.abs(dx) < 0.001f || Math.abs(dy) < 0.001f;

      if (degenerate) {
         this.isLinear = true;
         this.totalLength = (float) Math.hypot((double) dy, (double) dx);
         this.normalizedLength = this.totalLength * this.invRange;
         // In the straight case originX and originY hold the x and y change per unit of progress,
         // and dxScale and dyScale stay NaN, so the tangent getters return NaN.
         this.originX = dx * this.invRange;
         this.originY = dy * this.invRange;
         this.dxScale = Float.NaN;
         this.dyScale = Float.NaN;
      } else {
         this.isLinear = false;
         this.dxScale = dx * this.sign;
         this.dyScale = -dy * this.sign;
         // The curve's fixed corner is (endX, startY) when reversed and (startX, endY) otherwise.
         this.originX = reverse ? endX : startX;
         this.originY = reverse ? startY : endY;
         this.totalLength = buildIntegralTable(dx, startY - endY);
         this.normalizedLength = this.totalLength * this.invRange;
      }
   }

   public final float getTangentX() {
      float mappedDx = dxScale * cosAngle;
      float mappedDy = -dyScale * sinAngle;
      float length = (float) Math.hypot((double) mappedDx, (double) mappedDy);
      // Scales the direction to length normalizedLength, the arc length covered per unit of
      // progress, whatever the angle.
      float normalized = normalizedLength / length;
      return mappedDx * sign * normalized;
   }

   public final float getTangentY() {
      float mappedDx = dxScale * cosAngle;
      float mappedDy = -dyScale * sinAngle;
      float length = (float) Math.hypot((double) mappedDx, (double) mappedDy);
      float normalized = normalizedLength / length;
      return mappedDy * sign * normalized;
   }

   public final void setFraction(float fraction) {
      float t = sign == -1.0f ? (rangeEnd - fraction) : (fraction - rangeStart);
      t *= invRange;
      float value;
      if (t <= 0.0f) {
         value = 0.0f;
      } else if (t >= 1.0f) {
         value = 1.0f;
      } else {
         // With t = 0.255, index is 25.5, so the value lies halfway between lengthTable[25] and
         // lengthTable[26]; t below 1 keeps idx + 1 within the 101 entries.
         float index = t * 100.0f;
         int idx = (int) index;
         value = lengthTable[idx] + (index - idx) * (lengthTable[idx + 1] - lengthTable[idx]);
      }
      double angle = value * 1.5707964F;
      this.sinAngle = (float) Math.sin(angle);
      this.cosAngle = (float) Math.cos(angle);
   }

   /**
    * Samples (deltaX·sin θ, deltaY·cos θ) at each whole degree, summing chords from the θ = 0
    * point (0, deltaY), then normalizes, inverts into lengthTable and returns the unnormalized
    * total. ArcBuffers.lengths is a static buffer reused by every call.
    */
   private float buildIntegralTable(float deltaX, float deltaY) {
      // Cumulative arc lengths of the quarter ellipse, one sample per degree
      float[] lengths = ArcBuffers.lengths;
      float totalLength = 0.0f;
      float prevX = 0.0f;
      float prevY = deltaY;
      int index = 1;

      while (true) {
         double radians = (float) Math.toRadians(index * 90.0 / 90.0);
         float tx = (float) Math.sin(radians);
         float ty = (float) Math.cos(radians);
         float px = tx * deltaX;
         float py = ty * deltaY;
         totalLength += (float) Math.hypot((double) (px - prevX), (double) (py - prevY));
         lengths[index] = totalLength;
         if (index == 90) break;
         ++index;
         prevX = px;
         prevY = py;
      }

      for (index = 1; index <= 90; ++index) {
         lengths[index] /= totalLength;
      }

      // Inverts the table: for each fraction of the length, the matching fraction of the angle
      for (index = 0; index < 101; ++index) {
         float fraction = index / 100.0f;
         int found = Arrays.binarySearch(lengths, 0, 91, fraction);
         if (found >= 0) {
            lengthTable[index] = found / 90.0f;
         } else if (found == -1) {
            lengthTable[index] = 0.0f;
         } else {
            // If fraction 0.5 lies between lengths[44] = 0.49 and lengths[45] = 0.51, the search
            // returns -46, so insertion is 46, lower is 44 and the entry is (0.5 + 44) / 90.
            int insertion = -found;
            int lower = insertion - 2;
            float prevLen = lengths[lower];
            lengthTable[index] = ((fraction - prevLen) / (lengths[insertion - 1] - prevLen) + lower) / 90.0f;
         }
      }

      return totalLength;
   }
}
