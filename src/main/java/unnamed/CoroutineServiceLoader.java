/*
 * Builds one-element iterators of Android coroutine providers by constructing them directly; the
 * two methods share no state and can be called in any order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Returns fixed provider lists, failing the same way a service lookup would.
public final class CoroutineServiceLoader {
   public static Iterator loadExceptionPreHandlers() {
      Iterator iterator;
      try {
         // Each call creates a new AndroidExceptionPreHandler and a fresh iterator that yields
         // exactly that one element.
         iterator = Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
      } catch (Throwable thrown) {
         Throwable cause = thrown;
         throw new ServiceConfigurationError(cause.getMessage(), cause);
      }

      return iterator;
   }

   public static Iterator loadMainDispatcherFactories() {
      Iterator iterator;
      try {
         // Same pattern with a new AndroidDispatcherFactory.
         iterator = Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
      } catch (Throwable thrown) {
         Throwable cause = thrown;
         throw new ServiceConfigurationError(cause.getMessage(), cause);
      }

      return iterator;
   }
}
