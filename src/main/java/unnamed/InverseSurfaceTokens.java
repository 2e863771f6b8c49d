/*
 * Fixed roles for an inverse-surface container: its colour, its corner shape, and the colour and
 * type style of its supporting text.
 */
package unnamed;

public abstract class InverseSurfaceTokens {
   public static final ColorRole ContainerColor = ColorRole.InverseSurface;
   public static final ShapeRole ContainerShape = ShapeRole.CornerExtraSmall;
   public static final ColorRole SupportingTextColor = ColorRole.InverseOnSurface;
   public static final TypeRole SupportingTextFont = TypeRole.BodySmall;

}
