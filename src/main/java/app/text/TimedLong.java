/*
 * Sets up a BandwidthProbe with the timeout as both next send time and bandwidth, and the second
 * argument as maximum bandwidth.
 */
package app.text;

public class TimedLong extends BandwidthProbe {
	public TimedLong(SyncTask config, long timeout, long description) {
		super(config);
		this.nextSendTime = timeout;
		this.bandwidth = timeout;
		this.maxBandwidth = description;
	}

	@Override
	public String toString() {
		return StringDecoder2.decode("", 209, 11, 82) + super.toString();
	}

	@Override
	public long getValue() {
		return super.getValue();
	}
}
