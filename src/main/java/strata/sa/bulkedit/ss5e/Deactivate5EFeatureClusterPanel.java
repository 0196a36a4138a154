package strata.sa.bulkedit.ss5e;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.sa.bulkedit.BulkWizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Intro panel for the Deactivate5EFeatureCluster step. It shows how many stations were applied out
 * of the total, and offers only Next.
 */
public class Deactivate5EFeatureClusterPanel extends BulkWizardPanel {
  private static final Class thisClass = Deactivate5EFeatureClusterPanel.class;
  private JTextArea txaInfo;
  
  public Deactivate5EFeatureClusterPanel(JWizard _jwizard, Step _step)
  {
    super(_jwizard, _step);
    init();
    
  }
  
  private void init()
  {
    //create TableLayout and fill panel
    TableLayout tblLayout = new TableLayout();
    tblLayout.columnSpacing(5);
    tblLayout.rowSpacing(6);

    JPanel pnlCenter = new JPanel(tblLayout);
    
    // getInfo() casts and reads the step, so init() can only run after super(...) has stored it.
    txaInfo = new JTextArea(getInfo());
    txaInfo.setEditable(false);
    // Matching the panel background keeps the read-only text from looking like an input field.
    txaInfo.setBackground(getBackground());
    txaInfo.setWrapStyleWord(true);
    txaInfo.setLineWrap(true);
    txaInfo.setColumns(40);
    txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
    pnlCenter.add(txaInfo, "0 0 lwWhH");
    
    add(pnlCenter, BorderLayout.NORTH);
    clearStatusBar();

  }

  private Deactivate5EFeatureCluster getDeactivateFeatureClusterStep()
  {
    return (Deactivate5EFeatureCluster) step;
  }
  
  /**
   * Called when one clicks back.
   */
  public WizardPanel back()
  {
    // No Back from this panel; enableButtons keeps the Back button disabled to match.
    return null;
  }

  /**
   * Called when one clicks next.
   */
  protected WizardPanel nextOrFinish(String what) throws WizardException
  {
    // Only "next" yields a panel; any other action, including finish, returns null.
    if (what.equals("next"))
      return createPanel(getStep().next());
    return null;
  }

  /**
   * JWizard needs to enable the buttons when the panel is made to
   * show at first and back should be false.
   */
  protected void enableButtons()
  {
    getJWizard().getBackButton().setEnabled(false);
    getJWizard().getNextButton().setEnabled(true);
    getJWizard().getFinishButton().setEnabled(false);
  }
  
  /**
   * @return The Info String to be displayed in the text area.
   */
  private String getInfo()
  {
    //get total num. of applicable stations
    int total = getDeactivateFeatureClusterStep().getStationActions().size();
    //get total num. that are setup for bulk edit
    int stApplied = getDeactivateFeatureClusterStep().getAppliedStations().size();
    // The message arguments are the applied count first, then the total, e.g. 3 and 5 for three of
    // five stations.
    return I18NManager.getString(thisClass, "info", new Object[]{new Integer(stApplied), new Integer(total)});
  }

}
