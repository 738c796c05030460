package at.upstream.salsa.utils;

public final class R {
  private R() {}
}
