package at.upstream.salsa.inmemorydatasources;

public final class R {
  private R() {
  }
}
