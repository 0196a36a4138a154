/*
 * 5ESS bulk-edit wizard. It passes its function-list name to the base wizard and supplies
 * localized key tooltip and any-key label text, each looked up once when the class loads.
 */
package strata.sa.bulkedit.ss5e;

import strata.c3c.gui.I18NManager;
import strata.sa.bulkedit.BulkEditWizard;

public class SS5EBulkEditWizard extends BulkEditWizard {

  private static final String pNameFunctions = 
    "strata.sa.bulkedit.ss5e.5ESSFunctions";
  private static final String TOOLTIP_KEYS_5E = 
    I18NManager.getString(SS5EBulkEditWizard.class, "keysToolTip");
  private static final String ANY_KEY_LABEL = 
    I18NManager.getString(SS5EBulkEditWizard.class, "anyKeyLabel");

  public SS5EBulkEditWizard()
  {
    super(pNameFunctions);
  }
  
  @Override
  protected String getKeysToolTip(){
    return TOOLTIP_KEYS_5E;
  }
  
  @Override
  protected String getAnyKeyLabel(){
    return ANY_KEY_LABEL;
  }

}
