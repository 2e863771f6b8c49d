/*
 * A Runnable that calls e() on the loader passed in, and also holds a CountDownLatch whose count
 * starts at one.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LoaderRunnable extends AsyncWork implements Runnable {
   public final CountDownLatch latch = new CountDownLatch(1);
   public final androidx.loader.content.a loader;

   public LoaderRunnable(androidx.loader.content.a loader) {
      this.loader = loader;
   }

   @Override
   public final void run() {
      this.loader.e();
   }
}
