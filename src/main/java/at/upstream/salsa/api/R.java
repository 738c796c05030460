package at.upstream.salsa.api;

public final class R {
  private R() {}
}
