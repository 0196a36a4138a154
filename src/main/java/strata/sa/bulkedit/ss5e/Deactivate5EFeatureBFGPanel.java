package strata.sa.bulkedit.ss5e;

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
 * Deactivate5EFeatureBFGPanel is a user interface that can be used to
 * indicate that the user needs to manually deactivate a feature and
 * to remove custom dial tone treatment that were applied to a station as
 * a part of bulk feature deactivation.
 */

public class Deactivate5EFeatureBFGPanel extends BulkWizardPanel {

  private static final Class thisClass = Deactivate5EFeatureBFGPanel.class;
  private JTextArea txaInfo;

  /**
   * Constructs an instance of Deactivate5EFeatureBFGPanel
   *
   * @param _jwizard The JWizard object
   * @param _step A Step represents one step in the wizard
   */
  public Deactivate5EFeatureBFGPanel(JWizard _jwizard, Step _step) {
    super(_jwizard, _step);
    init();
  }

  /**
   * Initialises the Deactivate5EFeatureBFGPanel object
   */
  private void init() {
    TableLayout tblLayout = new TableLayout();
    tblLayout.columnSpacing(5);
    tblLayout.rowSpacing(6);
    JPanel pnlCenter = new JPanel(tblLayout);
    // The text is computed once at construction, so the step's applied stations must be set before
    // this panel is created.
    txaInfo = new JTextArea(getInfo());
    txaInfo.setEditable(false);
    txaInfo.setBackground(getBackground());
    txaInfo.setWrapStyleWord(true);
    txaInfo.setLineWrap(true);
    txaInfo.setColumns(40);
    txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
    pnlCenter.add(txaInfo, "0 0 lwWhH");
    add(pnlCenter, "North");
    clearStatusBar();
  }

  private Deactivate5EFeatureBFG getDeactivateFeatureBFGStep(){
    return (Deactivate5EFeatureBFG)step;
  }
  
  /**
   * There is no way back from this notice.
   */
  public WizardPanel back() {
    return null;
  }
  
  /**
   * Any action other than "next" returns null.
   */
  protected WizardPanel nextOrFinish(String what) throws WizardException {
    if (what.equals("next"))
      return createPanel(getStep().next());
    else{
      return null;
    }
  }
  
  /**
   * Only Next is enabled, matching a step that offers neither back nor finish.
   */
  protected void enableButtons() {
    getJWizard().getBackButton().setEnabled(false);
    getJWizard().getNextButton().setEnabled(true);
    getJWizard().getFinishButton().setEnabled(false);
  }
  
  /**
   * The applied count comes before the total. For example, 3 applied out of 10 stations passes {3,
   * 10}.
   */
  private String getInfo() {
    int total = getDeactivateFeatureBFGStep().getStationActions().size();
    int stApplied = getDeactivateFeatureBFGStep().getAppliedStations().size();
    return I18NManager.getString(thisClass, "info", new Object[]{new Integer(stApplied), new Integer(total)});
  }
}
