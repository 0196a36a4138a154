/*
 * Bulk edit wizard that passes its function-list resource name to BulkEditWizard and returns
 * localized keys-tooltip and any-key-label strings. Both strings are read from I18NManager once,
 * when the class is initialized.
 */
package strata.sa.bulkedit.ss1a;

import strata.c3c.gui.I18NManager;
import strata.sa.bulkedit.BulkEditWizard;

public class SS1ABulkEditWizard extends BulkEditWizard {
	private static final String pNameFunctions = 
		"strata.sa.bulkedit.ss1a.SS1AFunctions";		
	public static final String TOOLTIP_KEYS_SS1A =
		I18NManager.getString(SS1ABulkEditWizard.class, "keysToolTip");
	private static final String ANY_KEY_LABEL =
		I18NManager.getString(SS1ABulkEditWizard.class, "anyKeyLabel");
		
	public SS1ABulkEditWizard() {
		super(pNameFunctions);
	} 
	
	protected String getKeysToolTip(){
        return TOOLTIP_KEYS_SS1A;
    }
    protected String getAnyKeyLabel(){
        return ANY_KEY_LABEL;
    }
	
}
