// Stand-in for the javax.jnlp API of a Java Web Start client, which no registry serves.
// Written from the calls in strata.common.service.jnlp.jnlp: called members only.
package javax.jnlp;

import java.io.IOException;

public interface FileOpenService {
    FileContents openFileDialog(String pathHint, String[] extensions) throws IOException;

    FileContents[] openMultiFileDialog(String pathHint, String[] extensions) throws IOException;
}
