/*
 * Wizard page where the user picks the pilot (primary) station of a group from the station actions
 * held by its C15DNHEstablishPilotStep. A combo box lists each station action with its directory
 * number, and each selection change is copied into selStAction and decides whether Next is
 * enabled. On Next the choice is handed to the step, the step's next step is turned into the
 * following panel, and that panel gets a back link when it is a DNHKeyAssignmentPanel.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class C15DNHEstablishPilotPanel extends GroupWizardPane implements ItemListener {

	private static final Class thisClass = C15DNHEstablishPilotPanel.class;

	private JTableComboBox cboPilot;
	private StationAction selStAction;

        public C15DNHEstablishPilotPanel(JWizard _jwizard, Step _step) {
			super(_jwizard, _step);
			init();
        }

        private void init() {
			setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));

			JPanel pnlNorth = new JPanel();
			TableLayout loutNorth = new TableLayout();
			loutNorth.rowSpacing(4);
			loutNorth.columnSpacing(4);
			pnlNorth.setLayout(loutNorth);

			JLabel lblPrimary = new JLabel("Primary Station:");

			cboPilot = new JTableComboBox();
			// The first column holds the StationAction key and gets zero width, so only the
			// directory number is visible.
			cboPilot.setColumnWidths(new int[]{ 0, 120 });

			for (int i=0; i<  getC15DNHEstablishPilotStep().getStationActions().size(); i++) {
				StationAction stAction =  (StationAction) getC15DNHEstablishPilotStep().getStationActions().get(i);
				cboPilot.addItem(new Object[]{stAction, stAction.getDirectoryNumber()});
			}

			// Selection is cleared while no listener is attached, so filling the list fires
			// nothing.
			cboPilot.setSelectedIndex(-1);

			pnlNorth.add(lblPrimary, "0 0 lwWhH");
			pnlNorth.add(cboPilot, "1 0 lwWhH");

			add(pnlNorth, BorderLayout.NORTH);

			setStatusBarText(I18NManager.getString(thisClass, "dnhPilotText"));
			cboPilot.addItemListener(this);
			// Selecting the first entry after the listener is attached fires itemStateChanged,
			// which sets selStAction and the button states; with an empty list nothing is
			// selected.
			if (cboPilot.getItemCount() > 0) cboPilot.setSelectedIndex(0);
		}

		private C15DNHEstablishPilotStep getC15DNHEstablishPilotStep() {
			return (C15DNHEstablishPilotStep) getStep();
		}

		public WizardPanel next() {
			C15DNHEstablishPilotStep thisStep = getC15DNHEstablishPilotStep();
			// The step needs the pilot before its next() runs, since its finish adds the pilot to
			// the target group ahead of the other stations.
			thisStep.setPilotStation(selStAction);
			WizardPanel nextPanel = createPanel(thisStep.next());

			if (nextPanel instanceof DNHKeyAssignmentPanel) {
				((DNHKeyAssignmentPanel)nextPanel).setPreviousPanel(this);
			}

			return nextPanel;
		}

		public WizardPanel finish() {
			return null;
		}

		public void itemStateChanged(ItemEvent ie) {
			Object source = ie.getSource();
			if (source == cboPilot) {
				selStAction = (StationAction) cboPilot.getKeyValue();
				setButtonStatus();
			}
		}

		private void setButtonStatus() {
			Object valuePri = cboPilot.getKeyValue();

			// Next stays disabled until a station is chosen; on this page Back is always enabled
			// and Finish always disabled.
			if (valuePri == null || valuePri.equals("")) {
				getJWizard().getNextButton().setEnabled(false);
			} else {
				getJWizard().getNextButton().setEnabled(true);
			}
			getJWizard().getBackButton().setEnabled(true);
			getJWizard().getFinishButton().setEnabled(false);
		}

		protected void enableButtons() {
			// cboPilot is null until init builds it, so a call before then only sets the default
			// button states.
			if (cboPilot != null) {
				setButtonStatus();
			} else {
				getJWizard().getBackButton().setEnabled(true);
				getJWizard().getNextButton().setEnabled(false);
				getJWizard().getFinishButton().setEnabled(false);
			}
		}

		public void destroy() {
			super.destroy();
		}
}
