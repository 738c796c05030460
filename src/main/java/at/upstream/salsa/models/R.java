package at.upstream.salsa.models;

public final class R {
  private R() {
  }
}
