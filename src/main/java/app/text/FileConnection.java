/*
 * Adds a file target to SslConnection: a path, an open RandomAccessFile and a separate fileName
 * whose length can be queried. Outgoing data goes to a given OutputStream or, without one, to
 * writeRaw; writeFile writes to the open file and appends a trailer. I/O failures become
 * ChannelException with code 304, and a missing file gives 303. disconnect2 and StatusRelay
 * synchronize on the inherited lock.
 */
package app.text;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

public class FileConnection extends SslConnection
{

    public int flags;
    public String path;
    public RandomAccessFile file2;
    public long position;
    public ByteBuffer2 mutex;
    public UnusedPlaceholder slots[];
    public String fileName;

    @Override
    public void recordWriter()
    {
        super.recordWriter();
        // Sets phase2 only after the superclass has finished its own setup.
        phase2 = 1;
    }

    public void setPath(String s)
    {
        String s1 = ByteCodec.defaultValue;
        // Keeps path non-null so hasPath and getPath never see null.
        if(s == null)
            s = "";
        path = s;
    }

    public FileConnection(Object owner, Object context)
    {
        this(owner, null, context);
    }

    public void writeChunk(byte data[], int i)
    {
        // Passes no stream, so the whole array always goes through writeRaw with mode i.
        writeTo(data, 0, data.length, i, null);
    }

    public void writeTo(byte data[], int i, int j, int k, OutputStream outputstream)
    {
        if(outputstream != null)
            try
            {
                outputstream.write(data, i, j);
                // For any mode other than 1, handleRecord gets the written length and the buffer
                // after the write succeeds.
                if(k != 1)
                    handleRecord(j, data);
            }
            catch(IOException ioexception)
            {
                throw new ChannelException(null, 304, ioexception.getMessage());
            }
        else
            writeRaw(data, i, j, k);
    }

    public void writeFile(byte data[], int i, int j, byte trailer[])
    {
        if(file2 == null)
            return;
        try
        {
            file2.write(data, i, j);
            // trailer must not be null; an empty array writes nothing after the data.
            if(trailer.length > 0)
                file2.write(trailer);
        }
        catch(IOException ioexception)
        {
            // Closes and clears file2 before throwing, so later writeFile calls return at once.
            closeFile();
            throw new ChannelException(null, 304,
                StringDecoder2.decodeString("", 101, 19, 63) + path + "");
        }
    }

    @Override
    public void updateActiveMode()
    {
        // A nonzero finishState is used as is. Otherwise the mode is 2 when port equals mode4 and
        // 1 when it differs; for example finishState 0, port 0 and mode4 0 give 2.
        activeMode = finishState;
        if(activeMode == 0)
            if(port == mode4)
                activeMode = 2;
            else
                activeMode = 1;
    }

    public void closeFile()
    {
        if(file2 == null)
            return;
        try
        {
            // A failing close is ignored; file2 is cleared either way.
            file2.close();
        }
        catch(IOException ioexception) { }
        file2 = null;
    }
    /**
     * Compared with port in updateActiveMode; the constructor sets it to 0.
     */
    public int mode4;

    public FileConnection(Object owner, Socket socket, Object context)
    {
        super(owner, null, context);
        mutex = new ByteBuffer2();
        fileName = "";
        path = "";
        file2 = null;
        position = 0L;
        slots = (new UnusedPlaceholder [] {
            new UnusedPlaceholder(), new UnusedPlaceholder()
        });
        mode4 = 0;
        setLimit(60);
        setSynchronous(true);
    }

    public void disconnect2()
    {
        synchronized(lock)
        {
            // Tears down only a connection that is not established: disables the socket timeout,
            // resets mutex and closes.
            if(!isEstablished())
            {
                setSoTimeoutEnabled(false);
                mutex.reset();
                close(true, true);
            }
        }
    }

    @Override
    public void handleRecord(int length, byte[] data)
    {
        throw null;
    }

    public String getPath()
    {
        return path;
    }

    public void openFile(long l)
    {
        try
        {
            // Opens path through AsyncLogWriter.sink, passing l along; the result replaces file2.
            file2 = AsyncLogWriter.sink.open(path, l);
        }
        catch(IOException ioexception)
        {
            throw new ChannelException(null, 304,
                StringDecoder2.decodeString("", 48, 24, 117) + path + "");
        }
    }

    public boolean hasPath()
    {
        // Tests path rather than fileName, so it says nothing about getFileLength.
        return path.length() != 0;
    }

    public long getFileLength()
    {
        // A null or empty fileName yields 0 without touching the file system.
        if(fileName != null && fileName.length() > 0)
        {
            File file = new File(fileName);
            if(!file.exists())
            {
                throw new ChannelException(null, 303,
                    StringDecoder2.decodeString("", 18, 30, 73));
            } else
            {
                return file.length();
            }
        }
        return 0L;
    }

    static
    {
        ByteCodec.setDefault(" ");
        ByteCodec.setDefault("");
    }

}
