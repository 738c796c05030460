package app.text;

import java.util.Vector;

public class PatternMatcher
{

	public String text;
	public Vector contexts = new Vector();
	public ByteBuilder context;		
	public int index;		
	public int position;

	/**
	 * Probers are checked in a fixed order and the first one present wins. When none of them is
	 * set, the result is the sjisProber, which may itself be null.
	 */
	public ByteStore getSelectedNode()
	{
		DetectorContext elem;

		elem = currentEntry();
		if (elem == null)
			return null;
		if (elem.eucJpProber != null)
			return elem.eucJpProber.selected;
		if (elem.big5Prober != null)
			return elem.big5Prober.store;
		if (elem.eucKrProber != null)
			return elem.eucKrProber.head;
		if (elem.gb18030Prober != null)
			return elem.gb18030Prober.owner;
		if (elem.latinProber != null)
			return elem.latinProber.selected;

		return elem.sjisProber;
	}

	public void parse(String source)
	{
		// Strings are parsed under an empty name.
		parse(TextCodec.toBytes(source), "");
	}

	public void parse(byte[] data, String name)
	{
		// The parser reports the position and whether the text is to be kept through these arrays
		int[] positionOut = {0};
		boolean[] textFlag = {false};

		MatchParser.parse(this, data, name, context, textFlag, positionOut);
		position = positionOut[0];
		// The text is decoded and stored only when the parser sets the flag. Otherwise the
		// previous text stays.
		if (textFlag[0])
			MatchParser.handleText(text = TextCodec.toText(data));
	}

	public void addContext(DetectorContext elem)
	{
		// Contexts are appended without a duplicate check, so the same one can appear more than
		// once.
		contexts.add(elem);
	}

	public PatternMatcher()
	{
		boolean enabled = Flags.enabled;
	    text = "";
		context = new ByteBuilder(); 
		// Both start at -1. With an index of -1, currentEntry uses the first context.
		index = -1;		
		position = -1;			
	}

	public BlobCache getSelection()
	{
		// A context's own blob cache takes precedence over any prober's state.
		if (currentEntry() != null && currentEntry().blobCache != null)
			return currentEntry().blobCache;
		else if (isGroup())
			return currentEntry().eucJpProber.context;
		else if (currentEntry() != null && currentEntry().big5Prober != null)
			return currentEntry().big5Prober.parameters;
		else if (currentEntry() != null && currentEntry().eucKrProber != null)
			return currentEntry().eucKrProber.head.state;
		else if (currentEntry() != null && currentEntry().sjisProber != null)
			return currentEntry().sjisProber.state;
		else if (currentEntry() != null && currentEntry().gb18030Prober != null)
			return currentEntry().gb18030Prober.listener;
		else if (currentEntry() != null && currentEntry().latinProber != null)
			return currentEntry().latinProber.cache;

		return null;
	}

	/**
	 * Pairs each active blob cache with every context whose sjisProber state holds equal values of
	 * the same kind. Returns true if at least one pairing was made.
	 */
	public  boolean mergeMatches()
	{
	    int i;
		int j;
		boolean doRemove;
		boolean mixed;
		BlobCache blob1;

		doRemove = false;

		for (i = 0; i < this.contexts.size(); i++)
		{
			if (contextAt(i).blobCache != null && contextAt(i).blobCache.isActive())
			{
				BlobCache blob = contextAt(i).blobCache;
				// Only the part that matches the blob's kind is copied, so the comparisons below
				// read just that part.
				blob1 = new BlobCache();
				blob1.kind = blob.kind;
				if (blob.isSnapshot())
					blob1.snapshot = blob.copy();
				else if (blob.isSig())
					blob1.sig = blob.readSig();
				else if (blob.isDone())
					blob1.state = blob.copyState();
				else if (blob.isPayload())
					blob1.payload = blob.readPayload();

				for (j = 0; j < this.contexts.size(); j++)
				{
					if (contextAt(j).sjisProber != null)
					{
						BlobCache blobEntry = contextAt(j).sjisProber.state;
						mixed = false;
						if (blobEntry.isSnapshot() && blob1.isSnapshot())
						{
							if (blobEntry.sameValue(blobEntry.snapshot.tag, blob1.snapshot.tag)
								&& blobEntry.sameValue(blobEntry.snapshot.valueA, blob1.snapshot.valueA)
							    && blobEntry.sameValue(blobEntry.snapshot.valueB, blob1.snapshot.valueB)
							    && blobEntry.sameValue(blobEntry.snapshot.valueC, blob1.snapshot.valueC)
							   	&& blobEntry.sameValue(blobEntry.snapshot.valueD, blob1.snapshot.valueD)
							    && blobEntry.sameValue(blobEntry.snapshot.valueE, blob1.snapshot.valueE)
							    && blobEntry.sameValue(blobEntry.snapshot.valueF, blob1.snapshot.valueF)
							    && blobEntry.sameValue(blobEntry.snapshot.valueG, blob1.snapshot.valueG))
								mixed = true;
						}
						else if (blobEntry.isSig() && blob1.isSig())
						{
							if (blobEntry.sameValue(blobEntry.sig.sigA, blob1.sig.sigA)
						    	&& blobEntry.sameValue(blobEntry.sig.sigB, blob1.sig.sigB)
						    	&& blobEntry.sameValue(blobEntry.sig.sigC, blob1.sig.sigC)
						    	&& blobEntry.sameValue(blobEntry.sig.sigD, blob1.sig.sigD)
						    	&& blobEntry.sameValue(null, null)
							    && blobEntry.sameValue(blobEntry.sig.sigF, blob1.sig.sigF)
							   	&& blobEntry.sameValue(null, null))
								mixed = true;
						}
						else if (blobEntry.isDone() && blob1.isDone())
						{
							if (blobEntry.state.size == blob1.state.size
								&& blobEntry.sameValue(blobEntry.state.xCoord, blob1.state.xCoord)
							    && blobEntry.sameValue(blobEntry.state.yCoord, blob1.state.yCoord)
							    && blobEntry.sameValue(blobEntry.state.zCoord, blob1.state.zCoord))
								mixed = true;
						}
						else if (blobEntry.isPayload() && blob1.isPayload())
						{
							if (blobEntry.payload.size == blob1.payload.size
					    		&& blobEntry.sameValue(blobEntry.payload.value, blob1.payload.value)
					    		&& blobEntry.sameValue(blobEntry.payload.tag, blob1.payload.tag))
								mixed = true;
						}

						if (mixed)
						{
							KeyEntry elem;
							elem = new KeyEntry();
							elem.parameters = contextAt(i).blobCache;
							elem.store = contextAt(j).sjisProber;
							// The matched prober moves into a KeyEntry together with the blob.
							// Clearing sjisProber afterwards means no later blob can pair with
							// this context again.
							contextAt(j).big5Prober = elem;
							contextAt(j).sjisProber = null;
							doRemove = true;
						}
					}

				}
			}
		}

		return doRemove;
	}

	public boolean isGroup()
	{
		if (currentEntry() != null && currentEntry().eucJpProber != null)
			return true;
		else
			return false;
	}

	public final DetectorContext currentEntry()
	{
	    DetectorContext elem;
		DetectorContext elem2;

	    // An index outside the list, including the initial -1, falls back to the first context.
	    // Only an empty list gives null.
	    if (this.index >= 0 && this.index < this.contexts.size())
		{
			 elem = (DetectorContext)this.contexts.get(this.index);
			 return elem;
		}
		else
		{
			if (this.contexts.size() > 0)
			{
				 elem2 = (DetectorContext)this.contexts.get(0);
				 return elem2;
			}
			else
				return null;
		}
	}

	public Vector collectNodes()
	{
		Vector contexts;
	    DetectorContext elem;
		int i;
		int j;

		contexts = new Vector();

		// Each context contributes only through the first prober present, in this order. A gb18030
		// prober without an owner adds nothing.
		for (i = 0; i < this.contexts.size(); i++)
		{
			elem = (DetectorContext)this.contexts.get(i);
			if (elem.eucJpProber != null)
			{
			    for (j = 0; j < elem.eucJpProber.frames.size(); j++)
				    contexts.add(new ByteStore((TaggedStreamDecoder)elem.eucJpProber.frames.get(j)));
			}
			else if (elem.eucKrProber != null)
			{
			    for (j = 0; j < elem.eucKrProber.items.size(); j++)
				    contexts.add(new ByteStore((TaggedStreamDecoder)elem.eucKrProber.items.get(j)));
			}
			else if (elem.sjisProber != null)
				contexts.add(elem.sjisProber);				
			else if (elem.big5Prober != null)
				contexts.add(elem.big5Prober.store);			
			else if (elem.gb18030Prober != null && elem.gb18030Prober.owner != null)
				contexts.add(elem.gb18030Prober.owner);		
			else if (elem.latinProber != null)
			{
				for (j = 0; j < elem.latinProber.items.size(); j++)
				    contexts.add(new ByteStore((TaggedStreamDecoder)elem.latinProber.items.get(j)));
			}
		}

		return contexts;
	}

}
