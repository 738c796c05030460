/*
 * Writes bytes to a buffered file stream while counting them, and when a positive byte limit is
 * reached closes the current file and opens another through openFile. All write methods share one
 * stream and the bytesWritten counter; openFile resets the counter and replaces the stream, and
 * the constructor calls it once so a stream exists before any write.
 */
package app.text;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RollingFileStream extends OutputStream {
        public OutputStream stream = null;
        public long maxBytes;
        /**
         * Bytes written to the current file; openFile sets it back to zero.
         */
        public long bytesWritten = 0;
        public String fileName;
        public int fileIndex = 0;
        public boolean allowOverwrite;
        @Override
        public void write(byte[] b) throws IOException {
            write(b, 0, b.length);
        }
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Throws NullPointerException for a null array before the bounds checks run.
            b.getClass();
            // The last test catches int overflow, e.g. off 2 and len Integer.MAX_VALUE add up to a
            // negative number.
            if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0))
                throw new IndexOutOfBoundsException();
            if (len == 0)
                return;
            for (int l; len > 0; len -= l) {
                if (maxBytes > 0)
                    l = (int) Math.min(len, maxBytes - bytesWritten);
                else
                    l = len; // no rolling
                stream.write(b, off, l);
                off += l;
                bytesWritten += l;
                if (maxBytes > 0 && bytesWritten >= maxBytes) {
                    openFile(fileName);
                }
            }
        }
        @Override
        public void write(int b) {
            // Unlike the array write, this checks the limit before writing, so a full file is
            // replaced only when the next byte arrives.
            if (maxBytes > 0 && bytesWritten >= maxBytes) {
                openFile(fileName);
            }
            try {
                stream.write(b);
            } catch (IOException i) {
                // The IOException is wrapped because this override declares no checked exception.
                throw new CodedException2(null, 3, StringCodec.decode("", 2134, 20, 12) + fileName + "");
            }
            bytesWritten++;
        }
        public RollingFileStream(String fileName, long maxSize, boolean allowOverwrite) {
            maxBytes = maxSize;
            this.fileName = fileName;
            this.allowOverwrite = allowOverwrite;
            // The fields are set first because openFile reads maxBytes and allowOverwrite.
            openFile(fileName);
        }
        @Override
        public void close() throws IOException {
            stream.close();
        }
        @Override
        public void flush() throws IOException {
            stream.flush();
        }
        public final void openFile(String fileActual) {
            try {
                // The stream is null only on the first call, from the constructor.
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                throw new CodedException2(null, 304, StringCodec.decode("", 2049, 20, 47) + fileActual + "");
            }
            bytesWritten = 0;
            if (maxBytes > 0 && fileActual.indexOf("") > 0) { // use roll-over
                int i = fileActual.indexOf(""), j = 0;
                while (i < fileActual.length() && fileActual.charAt(i) == '?') {
                    j++;
                    i++;
                }
                String K = "" + fileIndex;
                while (j > K.length()) {
                    K = "" + K;
                }
                fileActual = fileActual.substring(0, fileActual.indexOf("")) + K + fileActual.substring(fileActual.indexOf("") + j);
                fileIndex++;
            }
            boolean f = (new File(fileActual)).exists();
            if (!allowOverwrite && f) {
                throw new CodedException2(null, 8, StringCodec.decode("", 2069, 6, 7) + fileActual
                        + StringCodec.decode("", 2075, 39, 65));
            }
            try {
                // FileOutputStream truncates an existing file, and buffered bytes reach it only on
                // flush, on close or when the buffer fills.
                stream = new BufferedOutputStream(new FileOutputStream(fileActual));
            } catch (IOException e) {
                throw new CodedException2(null, 3, StringCodec.decode("", 2114, 20, 102) + fileActual + "");
            }
        }
   }
