package strata.sa.bulkedit;

import java.awt.BorderLayout;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.JWizardContainer;
import strata.util.wizard.Step;

/**
 * Shows a BulkEditWizard's steps in a JWizard inside a framework frame. The frame proxy is only
 * assigned in setVisible(true).
 */
public class BulkEditWizardPanel extends FrameworkPanel implements JWizardContainer {
	private static final Class thisClass = BulkEditWizardPanel.class;

	private BulkEditWizard beWizard;
	private JWizard jwizard;

	public BulkEditWizardPanel(BulkEditWizard beWizard) {
		this.beWizard = beWizard;
		jwizard = new JWizard(this);
	}
	/**
	 * Method invoked by framework to initialize the wrapped component:
	 * adds the wizard, displays its first step and registers the buttons.
	 */
	@Override
	public void init() {
		add(jwizard, BorderLayout.WEST);

		// getFirstStep refreshes the step list before its panel is created.
		Step firstStep = beWizard.getFirstStep();
		jwizard.displayPanel(jwizard.createPanel(firstStep));

		registerComponents();
	}

	private void registerComponents() {
		register("btnBack", jwizard.getBackButton());
		register("btnNext", jwizard.getNextButton());
		register("btnFinish", jwizard.getFinishButton());
		register("btnCancel", jwizard.getCancelButton());
	}
	/**
	 * Called by JWizard when user clicks 'Cancel'
	 *
	 */
	@Override
	public void cancelWizard() {
		// Relies on the proxy assigned in setVisible(true).
		getProxy().setClosed(true);
	}
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean isVisible) {
		// Hiding the panel cancels the wizard and closes its frame. It is never merely hidden.
		if (!isVisible) {
			cancelWizard();
			return;
		}
		// Each setVisible(true) call creates a new adapter and adds it to the view manager.
		FrameworkAdapter adapter = new BulkEditWizardPanelAdapter(this);
		setProxy(adapter);

		Framework.getViewManager().add(adapter, 2);
		// The frame has a fixed size of 950 by 500 and cannot be resized, maximized or iconified.
		adapter.setSize(950, 500);
		adapter.setMaximizable(false);
		adapter.setIconifiable(false);
		adapter.setResizable(false);
		showStaticStatusBar(true);
		// The status text is formatted with the number of station actions. For example, 12
		// selected actions pass 12.
		String formatStr =
			I18NManager.getString(
				thisClass,
				"statusText",
				new Object[] { new Integer(beWizard.getStationActions().size())});
		setStaticStatusText(formatStr);

		// update the UI
		if (adapter.getProxy() instanceof InternalSessionFrameProxy) {
			((InternalSessionFrameProxy) adapter.getProxy()).updateUI();
		}
	}


	class BulkEditWizardPanelAdapter extends FrameworkAdapter {
		/**
		 * Constructor.
		 */
		public BulkEditWizardPanelAdapter(BulkEditWizardPanel bewp) {
			setComponent(bewp);
		}
	}
	/**
	 * Method invoked by framework to clean up the wrapped component; closes the wizard.
	 */
	@Override
	public void destroy() {
		jwizard.closeWizard();
	}
}
