/*
 * Turns a record of named text fields into a formatted property list. toString either echoes a
 * stored raw text as it is, or gathers name, value and width triples and hands them in that order
 * to a FormattedWriter: first the ones the subclass adds through collectProperties, then each
 * non-empty fixed field, then the extra list. writeContent puts the same result into a caller's
 * buffer. reset empties the field buffers and three of the name lists and drops the owner, and the
 * constructor calls it so new and reused instances start the same way.
 */
package app.text;

import java.util.Vector;

public abstract class Component extends BaseRecord2
{
    public TextBuffer2 summary;
    public TextBuffer2 description;
    public TextBuffer2 location;
    public TextBuffer2 status;
    public TextBuffer2 organizer;
    public TextBuffer2 uid;
    public TextBuffer2 lastModified;
    public TextBuffer2 sequence;
    public TextBuffer2 recurrenceRule;
    public TextBuffer2 priority;
    public TextBuffer2 notes;
    public TextBuffer2 attachment;
    /**
     * When non-empty, this text replaces all generated output in both toString and writeContent,
     * and every other field is ignored.
     */
    public TextBuffer2 rawBuffer;
    /**
     * Holds ModeState entries, each cast back to ModeState in toString and written after all fixed
     * fields with its own name, value and width.
     */
    public Vector extraProperties;
    /**
     * Names that containsRequired looks for in presentNames.
     */
    public StringList requiredNames;
    public StringList presentNames;
    public StringList checkedNames;
    public Vector entries;
    public ConnectionEnd owner;

    public String toString()
    {
        TextBuffer2 textBuffer2 = new TextBuffer2();
        // raw content, when present, is used as-is
        if(this.rawBuffer.data.length() > 0)
        {
            ThreeDsUtils.writeString(this.rawBuffer.data.toString(), textBuffer2);
            return textBuffer2.data.toString();
        }

        Vector vector = new Vector();
        // The subclass adds its entries first, so they come before the fixed fields in the output.
        this.collectProperties(vector);

        // Each fixed field is added only when non-empty, and the order of these checks is the
        // order the fields are written in.
        if(this.uid.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 24, 3, 105), this.uid.data.toString(), 2);
        }

        if(this.summary.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 27, 3, 105), this.summary.data.toString(), 2);
        }

        if(this.description.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 30, 4, 105), this.description.data.toString(), 1);
        }

        if(this.organizer.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 34, 3, 11), this.organizer.data.toString(), 2);
        }

        if(this.status.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 37, 3, 55), this.status.data.toString(), 2);
        }

        if(this.location.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 40, 3, 7), this.location.data.toString(), 2);
        }

        if(this.priority.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 43, 3, 59), this.priority.data.toString(), 2);
        }

        if(this.sequence.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 46, 3, 122), this.sequence.data.toString(), 2);
        }

        if(this.recurrenceRule.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 49, 8, 124), this.recurrenceRule.data.toString(), 2);
        }

        if(this.lastModified.data.length() > 0)
        {
            addProperty(vector, ThreeDsUtils.decodeLabel("", 57, 3, 77), this.lastModified.data.toString(), 1);
        }

        if(this.notes.data.length() > 0)
        {
            // Notes and attachment go through a byte copy into a fresh buffer rather than being
            // passed on as strings directly.
            TextBuffer2 textBuffer = new TextBuffer2();
            ThreeDsUtils.writeBytes(this.notes.toBytes(), 0, this.notes.data.length(), textBuffer);
            addProperty(vector, "", textBuffer.data.toString(), 2);
        }

        if(this.attachment.data.length() > 0)
        {
            TextBuffer2 textBuffer = new TextBuffer2();
            ThreeDsUtils.writeBytes(this.attachment.toBytes(), 0, this.attachment.data.length(), textBuffer);
            addProperty(vector, ThreeDsUtils.decodeLabel("", 60, 3, 19), textBuffer.data.toString(), 2);
        }
        
        for(int i = 0; i < this.extraProperties.size(); i++)
        {
            ModeState modeState = (ModeState)this.extraProperties.get(i);
            addProperty(vector, modeState.first.data.toString(), modeState.second.data.toString(), modeState.width);
        }

        // Each triple is passed to the writer only after the full list is built, so the final
        // order is subclass entries, fixed fields, then extras.
        FormattedWriter formattedWriter = new FormattedWriter(this, this);
        formattedWriter.clear3();
        
        for(int i = 0; i < vector.size(); i++) {
            ModeState modeState = (ModeState)vector.get(i);
            formattedWriter.writeProperty(modeState.first.data.toString(), modeState.second.data.toString(), modeState.width);
        }

        // start runs only after every property has been queued, and its buffer is read after it
        // returns.
        formattedWriter.start();
        textBuffer2.set(formattedWriter.buffer.toString());
        
        return textBuffer2.data.toString();
    }

    /**
     * Implementations must add only ModeState objects, for example through addProperty, because
     * toString casts every element and any other type throws ClassCastException.
     */
    public abstract void collectProperties(Vector properties);

    /**
     * Returns true when no names are required, otherwise false at the first required name missing
     * from presentNames; for example, required {A, B} with present {B} fails on A.
     */
    public boolean containsRequired()
    {
        if(this.requiredNames.data.size() > 0)
        {
            for(int k = 0; k < this.requiredNames.data.size(); k++)
            {
                if(this.presentNames.data.indexOf(this.requiredNames.get(k)) < 0)
                {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Clears every field buffer, the extra list and three name lists, and sets owner to null; the
     * entries vector is not touched here.
     */
    public void reset()
    {
        this.summary.reset();
        this.description.reset();
        this.location.reset();
        this.status.reset();
        this.organizer.reset();
        this.uid.reset();
        this.lastModified.reset();
        this.sequence.reset();
        this.recurrenceRule.reset();
        this.priority.reset();
        this.notes.reset();
        this.attachment.reset();
        this.rawBuffer.reset();
        
        this.extraProperties.clear();
        this.checkedNames.clear();
        this.requiredNames.clear();
        this.presentNames.clear();
        this.owner = null;
    }

    /**
     * Wraps one name, value and width in a new ModeState and appends it, so repeated names produce
     * separate entries.
     */
    public static void addProperty(Vector vector, String s, String s1, int i)
    {
        ModeState modeState = new ModeState();
        modeState.first.set(s);
        modeState.second.set(s1);
        modeState.width = i;
        vector.add(modeState);
    }

    /**
     * With raw text, only that text is placed as a prefix of the given length; otherwise the
     * generated text is written out as bytes.
     */
    public void writeContent(TextBuffer2 textBuffer2)
    {
        if(this.rawBuffer.data.length() > 0) 
        {
            textBuffer2.setPrefix(this.rawBuffer.data.toString(), this.rawBuffer.data.length());
        } else 
        {
            // getBytes with no argument encodes with the platform default charset.
            byte bytes[] = this.toString().getBytes();
            ThreeDsUtils.writeBytes(bytes, 0, bytes.length, textBuffer2);
        }
    }

    // encodes only inputs of even length; otherwise an empty value is written
    public final void writeEncoded(String s, TextBuffer2 textBuffer2)
    {
        byte[] bytes;
        StringBuffer stringBuffer = new StringBuffer();
        // The target is emptied first, so output from earlier calls never remains.
        textBuffer2.reset();
        // An input such as "abcd" (length 4) is encoded, while "abc" skips encoding; a null result
        // from encode likewise leaves the value empty.
        if(s.length() % 2 == 0) {
            bytes = ByteUtil.encode(8, s.getBytes());
            if(bytes != null) {
                stringBuffer.append(TextBuffer2.bytesToString(bytes, 0, bytes.length));
            }
        }

        bytes = TextBuffer2.toByteArray(stringBuffer.toString());
        ThreeDsUtils.writeBytes(bytes, 0, stringBuffer.length(), textBuffer2);
    }

    /**
     * Replaces the current extras with the given elements in the same order, adding the same
     * element references; a null argument throws NullPointerException.
     */
    public void setExtraProperties(Vector vector)
    {
        this.extraProperties.clear();
        for(int j = 0; j < vector.size(); j++)
        {
            this.extraProperties.add(vector.get(j));
        }

    }

    public Component()
    {
        summary = new TextBuffer2();
        description = new TextBuffer2();
        location = new TextBuffer2();
        status = new TextBuffer2();
        organizer = new TextBuffer2();
        uid = new TextBuffer2();
        lastModified = new TextBuffer2();
        sequence = new TextBuffer2();
        recurrenceRule = new TextBuffer2();
        priority = new TextBuffer2();
        notes = new TextBuffer2();
        attachment = new TextBuffer2();
        rawBuffer = new TextBuffer2();
        extraProperties = new Vector();
        requiredNames = new StringList();
        presentNames = new StringList();
        checkedNames = new StringList();
        entries = new Vector();
        owner = null;
        // Calling reset here gives a new instance the same empty state a reused one gets.
        reset();
    }
}
