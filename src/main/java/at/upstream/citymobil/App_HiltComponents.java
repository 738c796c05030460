/*
 * Declares the app's dependency components as abstract classes, one per Hilt component: singleton,
 * activity-retained, activity, fragment, view, view-with-fragment, view-model and service. Each
 * class gathers the injector and entry-point interfaces of its features as supertypes, so a
 * concrete implementation must supply all their methods, and code holding the component can cast
 * it to any of them. Parents reach children through builder entry points: SingletonC exposes
 * builders for the activity-retained and service components, ActivityRetainedC for the activity
 * one, ActivityC for the fragment and view ones, and FragmentC for the view-with-fragment one.
 */
package at.upstream.citymobil;

import evnobex.EvnoBexActivityInjector;
import evnobex.EvnoBexFragmentInjector;
import annualticketinfo.EvnoBexInfoFragmentInjector;
import annualticketorder.EvnoBexOrderActivityInjector;
import annualticketorder.EvnoBexOrderFragmentInjector;
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivityInjector;
import at.upstream.citymobil.feature.departure.detail.DepartureDetailFragmentInjector;
import at.upstream.citymobil.feature.favorites.FavoritesActivityInjector;
import at.upstream.citymobil.feature.favorites.ShowFavoriteFragmentInjector;
import at.upstream.citymobil.feature.home.monitor.MonitorFragmentInjector;
import at.upstream.citymobil.feature.map.UpstreamMapFragmentComponent;
import at.upstream.citymobil.feature.notifications.NotificationActivityInjector;
import at.upstream.citymobil.feature.notifications.NotificationOverviewFragmentInjector;
import at.upstream.citymobil.feature.notifications.NotificationSettingsEditTimeFrameFragmentInjector;
import at.upstream.citymobil.feature.notifications.NotificationSettingsFragmentInjector;
import at.upstream.citymobil.feature.notifications.NotificationSettingsSelectionFragmentInjector;
import at.upstream.citymobil.feature.notifications.NotificationSettingsTimeFrameFragmentInjector;
import at.upstream.citymobil.feature.notifications.PushServiceInjector;
import at.upstream.citymobil.feature.partner.PartnerActivityInjector;
import at.upstream.citymobil.feature.partner.PartnerDetailFragmentInjector;
import at.upstream.citymobil.feature.partner.PartnerListFragmentInjector;
import at.upstream.citymobil.feature.search.SearchActivityInjector;
import at.upstream.citymobil.feature.search.SearchFavoriteActivityInjector;
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansActivityInjector;
import at.upstream.citymobil.feature.settings.MapSelectionFragmentInjector;
import at.upstream.citymobil.feature.settings.SettingsActivityInjector;
import at.upstream.citymobil.feature.settings.SettingsFragmentInjector;
import at.upstream.citymobil.feature.splash.SplashActivityComponent;
import at.upstream.digitalvoucher.VouchersActivityInjector;
import at.upstream.salsa.base.dialog.countryselection.CountrySelectionDialogInjector;
import at.upstream.salsa.features.addbirthdate.AddBirthdateActivityInjector;
import at.upstream.salsa.features.addbirthdate.AddBirthdateFragmentInjector;
import at.upstream.salsa.features.calrinix.CalriNixFragmentInjector;
import at.upstream.salsa.features.zensavik.ZensaVikActivityInjector;
import at.upstream.salsa.features.zensavik.LinkNewCompanyFragmentInjector;
import at.upstream.salsa.features.zensavik.LinkedCompaniesFragmentInjector;
import at.upstream.salsa.features.configurator.ConfiguratorFragmentInjector;
import at.upstream.salsa.features.configurator.ConfiguratorSummaryFragmentInjector;
import at.upstream.salsa.features.configurator.airport.AirportTicketConfiguratorFragmentEntryPoint;
import at.upstream.salsa.features.configurator.annual.EvnoBexConfiguratorFragmentEntryPoint;
import at.upstream.salsa.features.configurator.students.StudentTicketConfiguratorInjector;
import at.upstream.salsa.features.invoice.InvoiceStatusPollInjector;
import at.upstream.salsa.features.linkannualticket.LinkEvnoBexInjector;
import at.upstream.salsa.features.linkannualticket.SelectAddressInjector;
import at.upstream.salsa.features.ralvara.RalvaRaActivityInjector;
import at.upstream.salsa.features.manageaddresses.ManageAddressesFragmentInjector;
import at.upstream.salsa.features.mytickets.MyTicketsFragmentInjector;
import at.upstream.salsa.features.orders.OrdersFragmentInjector;
import at.upstream.salsa.features.ordersummary.OrderSummaryFragmentInjector;
import at.upstream.salsa.features.payment.AddNewCreditCardFragmentInjector;
import at.upstream.salsa.features.payment.PayUnityActivityInjector;
import at.upstream.salsa.features.payment.PayUnityFragmentInjector;
import at.upstream.salsa.features.payment.PaymentMethodsActivityInjector;
import at.upstream.salsa.features.payment.PaymentSepaFragmentInjector;
import at.upstream.salsa.features.payment.SelectNewPaymentMethodFragmentInjector;
import at.upstream.salsa.features.payment.SelectPaymentMethodFragmentInjector;
import at.upstream.salsa.features.payment.SepaInfoFragmentInjector;
import at.upstream.salsa.features.paymentmethods.EditIbanFragmentInjector;
import at.upstream.salsa.features.paymentmethods.ManagePaymentMethodsFragmentInjector;
import at.upstream.salsa.features.personaldata.PersonalDataFragmentInjector;
import at.upstream.salsa.features.search.BaseSearchActivityInjector;
import at.upstream.salsa.features.search.SearchFromStationActivityInjector;
import at.upstream.salsa.features.shop.ShopActivityInjector;
import at.upstream.salsa.features.shop.ShopFragmentInjector;
import at.upstream.salsa.features.shop.cart.ShopCartFragmentInjector;
import at.upstream.salsa.features.tickets.TicketsFragmentComponent;
import at.upstream.salsa.features.tickets.annual.cancel.CancelEvnoBexSubscriptionComponent;
import at.upstream.salsa.features.tickets.annual.canceldigital.CancelDigitalEvnoBexSubscriptionComponent;
import at.upstream.salsa.features.tickets.annual.contract.ShowEvnoBexContractFragmentInjector;
import at.upstream.salsa.features.tickets.annual.photoedit.EditPhotoFragmentInjector;
import customviews.CustomViewInjector;
import departures.DeparturesActivityInjector;
import disruptions.DisruptionsActivityInjector;
import documents.DocumentsFragmentInjector;
import favoritesedit.FavoritesEditActivityInjector;
import favoritesedit.FavoritesEditFragmentInjector;
import feedback.FeedbackActivityInjector;
import feedback.FeedbackFragmentInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ActivityCreatorEntryPoint;
import hiltlifecycle.ViewModelFactoryEntryPoints;
import sylefen.HomeActivityInjector;
import homepanels.HomePanelFragmentInjector;
import homepanels.HomeTabFragmentInjector;
import info.InfoFragmentInjector;
import linedetail.LineDetailActivityInjector;
import linedetail.LineDetailFragmentInjector;
import lines.LinesActivityInjector;
import login.LoginActivityInjector;
import login.RegistrationActivityInjector;
import main.MainActivityInjector;
import messages.MessagesFragmentInjector;
import myaccount.MyAccountActivityInjector;
import myaccount.MyAccountFragmentInjector;
import news.NewsActivityInjector;
import newsletter.NewsletterFragmentInjector;
import onboarding.OnboardingFragmentInjector;
import poi.PoiFragmentInjector;
import route.RouteInputFragmentInjector;
import route.RouteResultFragmentInjector;
import routedetail.RouteDetailFragmentInjector;
import routeoptions.RouteOptionsFragmentInjector;
import searchresults.SearchResultsFragmentInjector;
import app.services.ServiceActivityInjector;
import injection.ServiceContactActivityInjector;
import servicecontact.ServiceContactFormActivityInjector;
import injection.ServiceContactFragmentInjector;
import servicedetail.ServiceDetailActivityInjector;
import servicelist.ServiceListActivityInjector;
import sharing.SharingDetailFragmentInjector;
import sharing.SharingFragmentInjector;
import support.SupportFragmentInjector;
import ticketdisplay.TicketDisplayActivityInjector;
import vouchercodes.VoucherCodesFragmentInjector;
import webcontent.WebContentFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Serves only as a container for the nested component classes, and its private constructor keeps
 * it from being instantiated. None of the nested classes declares a member of its own; everything
 * they offer comes from the interfaces they list.
 */
public final class App_HiltComponents {
  private App_HiltComponents() {
  }

  /**
   * Component for views attached to a fragment. It lists no feature injector, only
   * ViewWithFragmentComponent and the GeneratedComponent marker, so no injection for such views is
   * declared here. FragmentC's ViewWithFragmentComponentBuilderEntryPoint is the listed way to
   * build it.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
  }

  /**
   * Fragment-level component: each fragment feature contributes an interface here, and a few of
   * them are named ...Component or ...EntryPoint but are listed exactly like the injectors. A cast
   * from the component to an injector missing from this list still compiles, because FragmentC is
   * not final, but it throws ClassCastException at runtime.
   * DefaultViewModelFactories.FragmentEntryPoint lets Hilt's fragment view-model factory read from
   * this component. The view-with-fragment builder entry point is how ViewWithFragmentC instances
   * are created beneath a fragment.
   */
  public abstract static class FragmentC implements DepartureDetailFragmentInjector,
      ShowFavoriteFragmentInjector, FavoritesEditFragmentInjector, FeedbackFragmentInjector,
      HomePanelFragmentInjector, HomeTabFragmentInjector, MonitorFragmentInjector, InfoFragmentInjector,
      LineDetailFragmentInjector, UpstreamMapFragmentComponent, NotificationOverviewFragmentInjector,
      NotificationSettingsEditTimeFrameFragmentInjector, NotificationSettingsFragmentInjector,
      NotificationSettingsSelectionFragmentInjector, NotificationSettingsTimeFrameFragmentInjector,
      PartnerDetailFragmentInjector, PartnerListFragmentInjector, PoiFragmentInjector,
      RouteInputFragmentInjector, RouteResultFragmentInjector, RouteDetailFragmentInjector,
      RouteOptionsFragmentInjector, SearchResultsFragmentInjector, ServiceContactFragmentInjector,
      MapSelectionFragmentInjector, SettingsFragmentInjector, SharingFragmentInjector,
      SharingDetailFragmentInjector, WebContentFragmentInjector, CountrySelectionDialogInjector,
      AddBirthdateFragmentInjector, EvnoBexFragmentInjector, EvnoBexOrderFragmentInjector,
      EvnoBexInfoFragmentInjector, CalriNixFragmentInjector,
      LinkNewCompanyFragmentInjector, LinkedCompaniesFragmentInjector, ConfiguratorFragmentInjector,
      ConfiguratorSummaryFragmentInjector, AirportTicketConfiguratorFragmentEntryPoint,
      EvnoBexConfiguratorFragmentEntryPoint, StudentTicketConfiguratorInjector,
      DocumentsFragmentInjector, InvoiceStatusPollInjector, ManageAddressesFragmentInjector,
      MessagesFragmentInjector, MyAccountFragmentInjector, MyTicketsFragmentInjector,
      NewsletterFragmentInjector, OnboardingFragmentInjector, OrdersFragmentInjector,
      OrderSummaryFragmentInjector, AddNewCreditCardFragmentInjector, PayUnityFragmentInjector,
      PaymentSepaFragmentInjector, SelectNewPaymentMethodFragmentInjector,
      SelectPaymentMethodFragmentInjector, SepaInfoFragmentInjector, EditIbanFragmentInjector,
      ManagePaymentMethodsFragmentInjector, PersonalDataFragmentInjector, ShopFragmentInjector,
      ShopCartFragmentInjector, SupportFragmentInjector, TicketsFragmentComponent,
      CancelEvnoBexSubscriptionComponent, CancelDigitalEvnoBexSubscriptionComponent,
      ShowEvnoBexContractFragmentInjector, EditPhotoFragmentInjector, VoucherCodesFragmentInjector,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * View-level component whose only feature interface is CustomViewInjector. Its builder comes
   * from ActivityC's ViewComponentBuilderEntryPoint, so these views hang off an activity component
   * rather than a fragment one.
   */
  public abstract static class ViewC implements CustomViewInjector, ViewComponent, GeneratedComponent {
  }

  /**
   * View-model component. Besides ViewModelComponent and the marker, it exposes only
   * ViewModelFactoryEntryPoints.ViewModelFactoriesEntryPoint from the hiltlifecycle package, and
   * that is the one feature interface code holding this component can cast it to.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      ViewModelFactoryEntryPoints.ViewModelFactoriesEntryPoint, GeneratedComponent {
  }

  /**
   * Activity-level component that gathers every activity feature's injector, with
   * SplashActivityComponent listed alongside them. DefaultViewModelFactories.ActivityEntryPoint
   * and ActivityCreatorEntryPoint serve Hilt's activity view-model factory. The fragment and view
   * builder entry points let FragmentC and ViewC be created beneath an activity.
   * LinkEvnoBexInjector and SelectAddressInjector sit here, not in FragmentC, so casts to them
   * succeed only on an activity component.
   */
  public abstract static class ActivityC implements DepartureDetailActivityInjector,
      DeparturesActivityInjector, DisruptionsActivityInjector, FavoritesActivityInjector,
      FavoritesEditActivityInjector, FeedbackActivityInjector, HomeActivityInjector, LinesActivityInjector,
      LineDetailActivityInjector, NewsActivityInjector, NotificationActivityInjector,
      PartnerActivityInjector, SearchActivityInjector, SearchFavoriteActivityInjector,
      ServiceActivityInjector, ServiceContactActivityInjector, ServiceContactFormActivityInjector,
      ServiceDetailActivityInjector, ServiceListActivityInjector, ServicePlansActivityInjector,
      SettingsActivityInjector, SplashActivityComponent, VouchersActivityInjector,
      AddBirthdateActivityInjector, EvnoBexActivityInjector, EvnoBexOrderActivityInjector,
      ZensaVikActivityInjector, LinkEvnoBexInjector, SelectAddressInjector,
      RalvaRaActivityInjector, LoginActivityInjector, RegistrationActivityInjector,
      MainActivityInjector, MyAccountActivityInjector, PayUnityActivityInjector,
      PaymentMethodsActivityInjector, BaseSearchActivityInjector, SearchFromStationActivityInjector,
      ShopActivityInjector, TicketDisplayActivityInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * Component that in Hilt outlives activity configuration changes. It carries no feature
   * injectors; it exists to build ActivityC through ActivityComponentBuilderEntryPoint and to hand
   * out the retained lifecycle through ActivityRetainedLifecycleEntryPoint.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  }

  /**
   * Service-level component with one feature interface, PushServiceInjector. SingletonC's
   * ServiceComponentBuilderEntryPoint is the listed way to build it, so it sits directly under the
   * singleton component rather than under an activity.
   */
  public abstract static class ServiceC implements PushServiceInjector, ServiceComponent, GeneratedComponent {
  }

  /**
   * Root component. It implements AppInjector, which injectIfNecessary in Hilt_App casts the built
   * component to, so dropping that interface would make that cast throw at startup. It also
   * exposes SingletonEntryPoint, the FragmentGetContextFix flag entry point, and the builders for
   * the activity-retained and service components, which are the only listed paths from here to the
   * lower components.
   */
  public abstract static class SingletonC implements AppInjector, SingletonEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
  }
}
