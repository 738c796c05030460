package at.upstream.salsa.features.linkannualticket;

// Injects the members of a LinkEvnoBexActivity.
public interface LinkEvnoBexInjector {
   /**
    * Fills the injected members of arg. Hilt_LinkEvnoBexActivity calls this at most once per
    * instance.
    */
   void inject(LinkEvnoBexActivity arg);
}
