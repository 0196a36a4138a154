/*
 * Controller for CS1K bulk edit. It passes the CS1K function class name to BulkEditWizard and
 * supplies CS1K-specific text for the keys tooltip and the any-key label.
 */
package strata.sa.bulkedit.cs1000;

import strata.c3c.gui.I18NManager;
import strata.sa.bulkedit.BulkEditWizard;

/**
 * The main controller for the CS1K bulk edit wizard.
 */
public class CS1KBulkEditWizard extends BulkEditWizard {

    private static final String pNameFunctions =
        "strata.sa.bulkedit.cs1000.CS1KFunctions";

    public CS1KBulkEditWizard() {
        super("strata.sa.bulkedit.cs1000.CS1KFunctions");
    }

    /**
     * Loaded once, when the class initialises, from this class's I18N resources under keysToolTip;
     * it is public so other code can read the same text.
     */
    public static final String TOOLTIP_KEYS_CS1K =
        I18NManager.getString(
            CS1KBulkEditWizard.class,
            "keysToolTip");

    private static final String ANY_KEY_LABEL=
        I18NManager.getString(CS1KBulkEditWizard.class, "anyKeyLabel");

    /**
     * Both overrides return the cached strings, so the resources are not looked up again on each
     * call.
     */
    @Override
    protected String getKeysToolTip() {
        return TOOLTIP_KEYS_CS1K;
    }//getKeysToolTip

    @Override
    protected String getAnyKeyLabel() {
        return ANY_KEY_LABEL;
    }//getAnyKeyLabel
}//CS1KBulkEditWizard
