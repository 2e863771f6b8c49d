/*
 * Immutable value for a curve segment holding three points, (x1, y1), (x2, y2) and (x3, y3), with
 * equality, hashing and toString over all six coordinates.
 */
package unnamed;

public final class CurveTo extends PathSegment {
   public final float x1;
   public final float y1;
   public final float x2;
   public final float y2;
   public final float x3;
   public final float y3;

   public CurveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      super(2);
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
      this.x3 = x3;
      this.y3 = y3;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CurveTo)) {
         return false;
      } else {
         CurveTo that = (CurveTo)other;
         // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, which matches
         // Float.hashCode below, so equal objects hash alike.
         if (Float.compare(this.x1, that.x1) != 0) {
            return false;
         } else if (Float.compare(this.y1, that.y1) != 0) {
            return false;
         } else if (Float.compare(this.x2, that.x2) != 0) {
            return false;
         } else if (Float.compare(this.y2, that.y2) != 0) {
            return false;
         } else if (Float.compare(this.x3, that.x3) != 0) {
            return false;
         } else {
            return Float.compare(this.y3, that.y3) == 0;
         }
      }
   }

   @Override
   public int hashCode() {
      // Chains the six fields in declaration order with the usual multiplier of 31; overflow
      // simply wraps.
      int result = Float.hashCode(this.x1);
      result = result * 31 + Float.hashCode(this.y1);
      result = result * 31 + Float.hashCode(this.x2);
      result = result * 31 + Float.hashCode(this.y2);
      result = result * 31 + Float.hashCode(this.x3);
      return result * 31 + Float.hashCode(this.y3);
   }

   @Override
   public String toString() {
      return "CurveTo(x1=" + this.x1 + ", y1=" + this.y1 + ", x2=" + this.x2 + ", y2=" + this.y2 + ", x3=" + this.x3 + ", y3=" + this.y3 + ')';
   }
}
