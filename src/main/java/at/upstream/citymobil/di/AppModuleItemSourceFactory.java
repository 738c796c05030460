/*
 * Supplies an ItemSource built by AppModule.Companion.provideItemSource from the TicketingProvider
 * that the stored factory returns on each get().
 */
package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import ticketing2.ItemSource;
import ticketing2.TicketingProvider;

public final class AppModuleItemSourceFactory implements Factory<ItemSource> {
  /**
   * Read anew on every get(); the factory keeps no TicketingProvider instance of its own.
   */
  private final Factory<TicketingProvider> service;

  public AppModuleItemSourceFactory(Factory<TicketingProvider> service) {
    this.service = service;
  }

  public static ItemSource provideItemSource(TicketingProvider service) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideItemSource(service));
  }

  @Override
  public ItemSource get() {
    return provideItemSource(this.service.get());
  }
}
