package strata.sa.bulkedit;

import strata.c3c.gui.I18NManager;

/**
 * The generic bulk edit wizard, built from the generic functions.
 */
public class GenericBulkEditWizard extends BulkEditWizard
{
    /**
     * Name of the function set that BulkEditWizard builds this wizard from.
     */
    private static final String pNameFunctions = "strata.sa.bulkedit.GenericFunctions";

    /**
     * Looked up once, when the class loads. Later locale changes are not reflected.
     */
    public static final String TOOLTIP_KEYS_CS1K =
      I18NManager.getString(GenericBulkEditWizard.class, "keysToolTip");

    private static final String ANY_KEY_LABEL =
        I18NManager.getString(GenericBulkEditWizard.class, "anyKeyLabel");

    /**
     * Creates the wizard with the generic functions
     */
    public GenericBulkEditWizard()
    {
        super(pNameFunctions);
    }
    
    protected String getKeysToolTip()
    {
    	return GenericBulkEditWizard.TOOLTIP_KEYS_CS1K;
    }
    
    protected String getAnyKeyLabel()
    {
    	return ANY_KEY_LABEL;
    }
}
