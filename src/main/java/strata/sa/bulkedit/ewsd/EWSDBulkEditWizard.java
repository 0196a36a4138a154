/*
 * Configures the shared bulk-edit wizard for EWSD. It passes the EWSD functions name to the base
 * constructor and supplies the EWSD key tooltip and any-key label, looked up through I18NManager.
 */
package strata.sa.bulkedit.ewsd;

import strata.c3c.gui.I18NManager;
import strata.sa.bulkedit.BulkEditWizard;

public class EWSDBulkEditWizard extends BulkEditWizard {

    private static final String pNameFunctions          = "strata.sa.bulkedit.ewsd.EWSDFunctions";
    /**
     * Being static final, these strings are resolved once when the class loads and are not re-read
     * afterwards.
     */
    public  final static String  TOOLTIP_KEYS_EWSD      = I18NManager.getString(EWSDBulkEditWizard.class, "keysToolTip");
    private final static String  ANY_KEY_LABEL     = I18NManager.getString(EWSDBulkEditWizard.class, "anyKeyLabel");

    //constructor
    public EWSDBulkEditWizard() {
        super(pNameFunctions);
    }

    protected String getKeysToolTip() {
        return TOOLTIP_KEYS_EWSD;
    }

    protected String getAnyKeyLabel() {
        return ANY_KEY_LABEL;
    }

}
