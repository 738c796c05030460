package at.upstream.salsa.features.linkannualticket;

import at.upstream.salsa.coroutineutils.DispatcherProvider;

public final class LinkEvnoBexFieldInjector {
   /**
    * Stores coroutineUtil as given in the activity's dispatchers field.
    */
   public static void injectCoroutineUtil(LinkEvnoBexActivity instance, DispatcherProvider coroutineUtil) {
      instance.dispatchers = coroutineUtil;
   }
}
