/*
 * Shows, for each template that could not be applied everywhere, how many station actions received
 * it out of the total. The text is read-only and is built once in the constructor from the
 * conflict step. Back, Next and Finish are all enabled. back returns the panel set through
 * setPreviousPanel, and Next or Finish wrap the step's following step in a new panel.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Station;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

public class ApplyTemplatesConflictPanel extends BulkWizardPanel {

    /**
     * Owner class used to look up the "info" message through I18NManager.
     */
    private static final Class thisClass = ApplyTemplatesConflictPanel.class;
    private WizardPanel prevPanel;

////////////////////////////////////////////////////////////////
// constructors
////////////////////////////////////////////////////////////////

    public ApplyTemplatesConflictPanel (JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

////////////////////////////////////////////////////////////////
// private methods
////////////////////////////////////////////////////////////////

    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(3);
        tblLayout.rowSpacing(5);
        JPanel pnlCenter = new JPanel(tblLayout);

        // info
        JTextArea txaInfo = new JTextArea(getInfo());
        txaInfo.setEditable(false);
        txaInfo.setBackground(getBackground());
        txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        txaInfo.setColumns(40);
        pnlCenter.add(txaInfo, "0 0 lwWhH");

        add(pnlCenter, BorderLayout.NORTH);

        clearStatusBar();
    }

    private ApplyTemplatesConflict getApplyTemplatesConflict () {
        return (ApplyTemplatesConflict) getStep();
    }

    /**
     * ApplyTemplatesPanel sets this to itself when its step leads here, so Back returns to the
     * template list; otherwise it is null.
     */
    public WizardPanel back() {
        return prevPanel;
    }

    protected WizardPanel nextOrFinish(String what) throws WizardException {
        if (what.equals("next")) {
            return createPanel(getStep().next());
        } else {
            return createPanel(getStep().finish());
        }
    }

    protected void enableButtons() {
        getBackButton().setEnabled(true);
        getNextButton().setEnabled(true);
        getFinishButton().setEnabled(true);
    }

    /**
     * Called from init during construction, so the step must already hold its map and its station
     * actions.
     */
    private String getInfo () {
        StringBuffer buffer = new StringBuffer(100);
        Map map = getApplyTemplatesConflict().getTemplatesNotAddedMap();
        int totalStnCnt = getApplyTemplatesConflict().getStationActions().size();
        // Produces one "info" line per template, where the map value is how many station actions
        // missed it. With 10 actions and a count of 3, the line shows 7 of 10 applied and 3 of 10
        // not applied. The map's iteration order decides the order of the lines.
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            Station template = (Station) i.next();
            Integer countOfNotApplied = (Integer) map.get(template);
            int appliedCnt = totalStnCnt - countOfNotApplied.intValue();
            buffer.append(I18NManager.getString(thisClass, "info", new Object[]{
                    template.getDescription(),
                    new Integer(appliedCnt),
                    new Integer(totalStnCnt),
                    countOfNotApplied,
                    new Integer(totalStnCnt)
                    }) + "\n");
        }
        return buffer.toString();
    }

////////////////////////////////////////////////////////////////
// Interface implementation
////////////////////////////////////////////////////////////////
public void setPreviousPanel(WizardPanel previous)
    {
      this.prevPanel = previous;
    }
}
