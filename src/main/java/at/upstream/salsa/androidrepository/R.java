package at.upstream.salsa.androidrepository;

public final class R {
  private R() {}
}
