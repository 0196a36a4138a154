// Stand-in for the javax.jnlp API of a Java Web Start client, which no registry serves.
// Written from the calls in strata.common.service.jnlp.jnlp: called members only.
package javax.jnlp;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public interface PrintService {
    PageFormat getDefaultPage();

    PageFormat showPageFormatDialog(PageFormat page);

    boolean print(Pageable document);

    boolean print(Printable painter);
}
