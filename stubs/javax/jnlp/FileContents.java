// Stand-in for the javax.jnlp API of a Java Web Start client, which no registry serves.
// Written from the calls in strata.common.service.jnlp.jnlp: called members only.
package javax.jnlp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileContents {
    String getName() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream(boolean overwrite) throws IOException;

    long getLength() throws IOException;

    boolean canRead() throws IOException;

    boolean canWrite() throws IOException;

    long getMaxLength() throws IOException;

    long setMaxLength(long maxLength) throws IOException;
}
