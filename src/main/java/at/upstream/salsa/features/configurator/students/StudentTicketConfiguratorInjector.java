package at.upstream.salsa.features.configurator.students;

// Injects the members of a StudentTicketConfiguratorFragment.
public interface StudentTicketConfiguratorInjector {
   /**
    * Fills the injected members of arg. Hilt_StudentTicketConfiguratorFragment calls this at most
    * once per instance.
    */
   void inject(StudentTicketConfiguratorFragment arg);
}
