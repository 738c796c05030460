/*
 * Paces sends over a tracked byte range. Callers set currentTime and the offsets, and
 * computeSendTime schedules the next send one period (bandwidth) ahead, possibly doubling the
 * period after timing a probe against the counters' sample rate. The owning SyncTask supplies the
 * counters and the logging.
 */
package app.text;

public class BandwidthProbe
{
	public static final String LOG_PREFIX=StringDecoder2.decode("", 0, 15, 25);
	public long             startOffset      = 0;
	public long             endOffset        = 0;
	public long             lastEndOffset    = 0;
	public long             currentTime      = 0;
	public long             nextSendTime     = 0;
	public long             bandwidth        = 0;
	public long             maxBandwidth     = 0;
	public long             lastProbeTime    = 0;
	public long             lastSampleTime   = 0;
	public Clock            sampler          = null;
	public SyncTask         context;

	public long getSpan()
	{
		// An inverted range counts as empty, so the span is never negative.
		if (startOffset <= endOffset)
			return endOffset-startOffset;
		return 0;
	}

	public void markProbe(long time)
	{
		lastProbeTime = time;
		// The sample base is currentTime rather than the wall-clock time, because probeElapsed is
		// measured against currentTime.
		lastSampleTime = currentTime;
	}

	public void advanceEndOffset(long newEndOffset)
	{
		if (newEndOffset > endOffset)
		{
			endOffset = newEndOffset;
			log(StringDecoder2.decode("", 15, 21, 67));
		}
	}

	/**
	 * Computes the next send time as the current time plus the send period.
	 * Returns 0 while the current time is not yet within a quarter period of
	 * the previously computed send time. The period is doubled, up to
	 * maxBandwidth, when the last probe completed faster than expected.
	 */
	public long computeSendTime()
	{
		if (!isWithinWindow())
			return 0;

		long probeElapsed = currentTime - lastSampleTime;
		// Re-probes only after more than half a period since the last sample; for example, with
		// bandwidth 100, probeElapsed must exceed 50.
		if (probeElapsed > bandwidth/2)
		{
			int bytesSent = sampler.getSampleRate();
			if (bytesSent != 0)
			{
				float completionRate = (float) probeElapsed/(float) bandwidth;
				long now_ = System.currentTimeMillis();
				// For example, completionRate 0.6 and bytesSent 10 give a limit of 24, so a probe
				// less than 24 ms after the previous one doubles the period.
				if ((now_-lastProbeTime) < (completionRate*4*bytesSent))
				{
					bandwidth = Math.min(bandwidth*2, maxBandwidth);
				}
				markProbe(now_);
			}
		}

		nextSendTime = currentTime+bandwidth;
		return nextSendTime;
	}

	public void log(String why)
	{
		if (context.logLevel>=3 && context.receiveEnabled)
			context.logMessage2(LOG_PREFIX+why+""+toString());
	}

	public BandwidthProbe(SyncTask context)
	{
		super();
		this.context = context;
		this.sampler = context.getCounters();
	}

	@Override
	public String toString() {
		return StringDecoder2.decode("", 36, 10, 67)+startOffset+StringDecoder2.decode("", 46, 14, 110)+endOffset+StringDecoder2.decode("", 60, 17, 78)+lastEndOffset+StringDecoder2.decode("", 77, 3, 103)+StringDecoder2.decode("", 80, 10, 109)+currentTime+StringDecoder2.decode("", 90, 17, 16)+nextSendTime+StringDecoder2.decode("", 107, 21, 103)+bandwidth+"";
	}

	public boolean isWithinWindow() {
		// With bandwidth 100 and currentTime 0, a nextSendTime of 25 passes and 26 fails;
		// initially both are 0, so the first call passes.
		return nextSendTime - currentTime <= bandwidth*0.25;
	}

	public boolean hasNewEndOffset()
	{
		// Returns true once for each new end offset, and only while the span is empty.
		if (getSpan()==0 && endOffset!=lastEndOffset)
		{
			lastEndOffset = endOffset;
			return true;
		}
		return false;
	}
}
