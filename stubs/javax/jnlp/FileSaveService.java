// Stand-in for the javax.jnlp API of a Java Web Start client, which no registry serves.
// Written from the calls in strata.common.service.jnlp.jnlp: called members only.
package javax.jnlp;

import java.io.IOException;
import java.io.InputStream;

public interface FileSaveService {
    FileContents saveFileDialog(String pathHint, String[] extensions, InputStream stream, String name) throws IOException;

    FileContents saveAsFileDialog(String pathHint, String[] extensions, FileContents contents) throws IOException;
}
