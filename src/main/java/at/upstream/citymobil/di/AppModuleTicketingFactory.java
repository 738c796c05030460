/*
 * Supplies the Ticketing interface by passing the TicketingProvider from the stored factory to
 * AppModule.Companion.provideTicketing on each get().
 */
package at.upstream.citymobil.di;

import at.upstream.interfaces.ticketing.Ticketing;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import ticketing2.TicketingProvider;

public final class AppModuleTicketingFactory implements Factory<Ticketing> {
  private final Factory<TicketingProvider> service;

  public AppModuleTicketingFactory(Factory<TicketingProvider> service) {
    this.service = service;
  }

  public static Ticketing provideTicketing(TicketingProvider service) {
    // A null from the companion method ends in a NullPointerException instead of an injected null.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideTicketing(service));
  }

  @Override
  public Ticketing get() {
    return provideTicketing(this.service.get());
  }
}
