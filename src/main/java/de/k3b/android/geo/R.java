package de.k3b.android.geo;

public final class R
{
	private R() {
	}

	static public final class string {
		private string() {
		}
	}
}
