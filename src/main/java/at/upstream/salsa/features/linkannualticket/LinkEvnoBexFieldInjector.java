package at.upstream.salsa.features.linkannualticket;

import at.upstream.salsa.coroutineutils.DispatcherProvider;

public final class LinkEvnoBexFieldInjector {
   /**
    * Stores dispatchers as given in the activity's field.
    */
   public static void injectDispatchers(LinkEvnoBexActivity instance, DispatcherProvider dispatchers) {
      instance.dispatchers = dispatchers;
   }
}
