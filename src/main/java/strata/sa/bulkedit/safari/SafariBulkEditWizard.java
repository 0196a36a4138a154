/*
 * Configures the shared bulk-edit wizard for SAFARI. It passes the SAFARI functions name to the
 * base constructor and supplies the SAFARI key tooltip and any-key label, looked up through
 * I18NManager.
 */
package strata.sa.bulkedit.safari;

import strata.c3c.gui.I18NManager;
import strata.sa.bulkedit.BulkEditWizard;

public class SafariBulkEditWizard extends BulkEditWizard {

    private static final String pNameFunctions          = "strata.sa.bulkedit.safari.SafariFunctions";
    /**
     * Being static final, these strings are resolved once when the class loads, so a later locale
     * change does not update them.
     */
    public  final static String  TOOLTIP_KEYS_SAFARI    = I18NManager.getString(SafariBulkEditWizard.class, "keysToolTip");
    private final static String  ANY_KEY_LABEL          = I18NManager.getString(SafariBulkEditWizard.class, "anyKeyLabel");

    //constructor
    public SafariBulkEditWizard() {
        super(pNameFunctions);
    }

    protected String getKeysToolTip() {
        return TOOLTIP_KEYS_SAFARI;
    }

    protected String getAnyKeyLabel() {
        return ANY_KEY_LABEL;
    }

}
