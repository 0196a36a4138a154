// Stand-in for the javax.jnlp API of a Java Web Start client, which no registry serves.
// Written from the calls in strata.common.service.jnlp.jnlp: called members only.
package javax.jnlp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public interface PersistenceService {
    long create(URL url, long maxSize) throws MalformedURLException, IOException;

    FileContents get(URL url) throws MalformedURLException, IOException, FileNotFoundException;

    void delete(URL url) throws MalformedURLException, IOException;

    String[] getNames(URL url) throws MalformedURLException, IOException;

    int getTag(URL url) throws MalformedURLException, IOException;

    void setTag(URL url, int tag) throws MalformedURLException, IOException;
}
