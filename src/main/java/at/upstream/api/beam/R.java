package at.upstream.api.beam;

public final class R {
  private R() {
  }
}
