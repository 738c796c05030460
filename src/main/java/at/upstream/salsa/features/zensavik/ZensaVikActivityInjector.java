package at.upstream.salsa.features.zensavik;

/**
 * The activity base casts its component to this type in order to inject ZensaVikActivity.
 */
public interface ZensaVikActivityInjector {
  void injectZensaVikActivity(ZensaVikActivity activity);
}
