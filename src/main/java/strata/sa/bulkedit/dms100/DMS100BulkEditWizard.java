/*
 * DMS100 controller that hands the DMS100 function class name to BulkEditWizard and supplies its
 * own keys tooltip and any-key label.
 */
package strata.sa.bulkedit.dms100;

import strata.c3c.gui.I18NManager;
import strata.sa.bulkedit.BulkEditWizard;

/**
 *  DMS 100 controller.
 */
public class DMS100BulkEditWizard extends BulkEditWizard {

    private static final String pNameFunctions =
        "strata.sa.bulkedit.dms100.DMS100Functions";

    public DMS100BulkEditWizard() {
        super(pNameFunctions);
    }

    /**
     * Both strings are read once from this class's I18N resources when the class initialises; the
     * getters below only return them.
     */
    private static final String TOOLTIP_KEYS_DMS =
        I18NManager.getString(
            DMS100BulkEditWizard.class,
            "keysToolTip");

    private static final String ANY_KEY_LABEL=
        I18NManager.getString(DMS100BulkEditWizard.class, "anyKeyLabel");

    @Override
    protected String getKeysToolTip() {
        return TOOLTIP_KEYS_DMS;
    }//getKeysToolTip

    @Override
    protected String getAnyKeyLabel() {
        return ANY_KEY_LABEL;
    }//getAnyKeyLabel
}//DMS100BulkEditWizard
