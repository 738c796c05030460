package at.upstream.salsa.features.linkannualticket;

// Injects the members of a SelectAddressActivity.
public interface SelectAddressInjector {
   /**
    * Fills the injected members of arg. Hilt_SelectAddressActivity calls this at most once per
    * instance.
    */
   void inject(SelectAddressActivity arg);
}
