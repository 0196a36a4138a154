package strata.sa.bulkedit;

import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.JScrollPane;

import strata.c3c.gui.I18NManager;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

// This is the panel where users can say that they want to modify
// features.

public class ModifyFeaturePanel extends FeatureOperationPanel 
{
  private static final Class thisClass = ModifyFeaturePanel.class;
  private static final String whichFeature = I18NManager.getString(thisClass, "whichFeature");
  
  protected BulkPropertyTable tblPrompts;
  
  public ModifyFeaturePanel(JWizard _jwizard, Step _step) {
    super(_jwizard, _step);
    
    // put status bar stuff
    setStatusBarMessages();
    // This must come after setStatusBarMessages, because it shows featureStatusText, which that
    // call assigns.
    setStatusBarInitialText();

  }

  protected String getMainQuestion() {
    return whichFeature;
  } // end of getMainQuestion

  protected String getOptionQuestion() {
    return I18NManager.getString(thisClass, "whichOption");
  } // end of getOptionQuestion
  
  protected JScrollPane getPromptsScrollPane() {
    tblPrompts = new BulkPropertyTable();
    JScrollPane scrPane = SgTable.createTableScrollPane(tblPrompts);
    scrPane.setPreferredSize(new Dimension(500, 120));
    // each cell's width
    tblPrompts.setColumnWidths(new int[]{0, 0, 100, 300, 100, 0});
    return scrPane;    
  } // end of getPromptsScrollPane

  protected WizardPanel nextOrFinish(String what) {
    // Ends any edit still open in the prompt table so the typed value is in place before the
    // superclass reads it.
    tblPrompts.stopAllCellEditing();
    return super.nextOrFinish(what);
  } // end of nextOrFinish
  
  

  public void itemStateChanged(ItemEvent ie) {
    if(ie.getStateChange() == ItemEvent.SELECTED) {
      // The superclass handles the selection first. The table is then bound to ftMember as that
      // call leaves it.
      super.itemStateChanged(ie);
      tblPrompts.setContainer(ftMember);
    }
  } // end of itemStateChanged
  
  private void setStatusBarMessages()
  {
    keyStatusText = I18NManager.getString(thisClass, "keyStatusText");
    featureStatusText = I18NManager.getString(thisClass, "featureStatusText");
  } // end of setStatusBarMessages

  private void setStatusBarInitialText()
  {
    super.setStatusBarText(featureStatusText);
  } // end of setStatusBarInitialText
  
} // end of ModifyFeaturePanel
