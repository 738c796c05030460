/*
 * Pairs a Header with a marker; the Carrier getters return the public fields as they stand.
 */
package app.logging2;

import org.slf4j.helpers.j_2;

public class Envelope implements Carrier
{
	public Header header;
	public j_2 marker;
	
	public Header getHeader()
	{
		return header;
	}

	public j_2 getMarker()
	{
		return marker;
	}
}
