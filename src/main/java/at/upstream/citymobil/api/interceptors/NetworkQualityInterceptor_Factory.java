/*
 * Supplies NetworkQualityInterceptor objects through the d_2 interface: get and newInstance each
 * build a new interceptor, while create returns one shared factory kept in a nested holder class.
 */
package at.upstream.citymobil.api.interceptors;

import f.b.d_2;

public final class NetworkQualityInterceptor_Factory implements d_2<NetworkQualityInterceptor> {

  @Override
  public NetworkQualityInterceptor get() {
    return newInstance();
  }

  public static NetworkQualityInterceptor_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static NetworkQualityInterceptor newInstance() {
    return new NetworkQualityInterceptor();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when the holder class is first initialized, and returned by every create call.
     */
    public static final NetworkQualityInterceptor_Factory INSTANCE = new NetworkQualityInterceptor_Factory();

    private InstanceHolder() {}

    public static NetworkQualityInterceptor_Factory getInstance() {
      return INSTANCE;
    }
  }
}
