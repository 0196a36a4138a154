// Stand-in for the javax.jnlp API of a Java Web Start client, which no registry serves.
// Written from the calls in strata.common.service.jnlp.jnlp: called members only.
package javax.jnlp;

import java.net.URL;

public interface BasicService {
    URL getCodeBase();

    boolean isOffline();

    boolean showDocument(URL url);
}
