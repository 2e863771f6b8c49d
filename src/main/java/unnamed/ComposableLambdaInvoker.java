/*
 * Adapts a stored key, content function and change mask into a two-argument function that forwards
 * them, with the composer it receives, to ContentHost.provide.
 */
package unnamed;

public final class ComposableLambdaInvoker implements kotlin.jvm.functions.Function2 {
   public final long key;
   public final kotlin.jvm.functions.Function2 content;
   public final int changed;

   public ComposableLambdaInvoker(long key, kotlin.jvm.functions.Function2 content, int changed) {
      super();
      this.key = key;
      this.content = content;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // p2 must be an Integer; it is unboxed below but its value is not used.
      androidx.compose.runtime.g composer = (androidx.compose.runtime.g)p1;
      ((Integer)p2).intValue();
      int flags = androidx.compose.runtime.a0.a(this.changed | 1);
      ContentHost.provide(this.key, this.content, composer, flags);
      return kotlin.g0.a;
   }
}
