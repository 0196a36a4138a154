/*
 * Detail form for an originating-ID-restriction profile: a name field plus six checkboxes, each
 * with a localized label and tooltip. It lays them out in a two-column GridBag grid, labels on the
 * left and controls on the right in matching rows. The delegate reads and sets the checkboxes
 * directly through their package-visible fields.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class OriginatingIDRestrictionServiceProfileDetailPanel extends ServiceProfileDetailPanel
{
	/**
	 * Package-visible so the delegate in this package can set and read them directly. They are
	 * created in init, not at declaration.
	 */
	JCheckBox txfPermanent;
    JCheckBox txfCallidPrivacyEnabled;
    JCheckBox txfMediaPrivacyEnabled;
    JCheckBox txfCallidRestrictionVSCEnabled;
    JCheckBox txfCallidPresentationVSCEnabled;
    JCheckBox txfCallidPermanentVSCEnabled;

    public OriginatingIDRestrictionServiceProfileDetailPanel(ServiceProfileExplorerPanel parent)
	{
		super(parent);
	}

	protected void init()
	{
		// The superclass init runs first. The inherited txfProfileName is laid out below, so it
		// must exist by then.
		super.init();

		// Label and tooltip texts are looked up by key from the resource bundle for this class.
		JLabel lblProfileName = new JLabel(ResourceManager.getString(this, "lblProfileName"));

		JLabel lblCallidPermanentVSCEnabled = new JLabel(ResourceManager.getString(this, "lblCallidPermanentVSCEnabled"));
		JLabel lblCallidPresentationVSCEnabled = new JLabel(ResourceManager.getString(this, "lblCallidPresentationVSCEnabled"));
		JLabel lblCallidPrivacyEnabled = new JLabel(ResourceManager.getString(this, "lblCallidPrivacyEnabled"));
		JLabel lblCallidRestrictionVSCEnabled = new JLabel(ResourceManager.getString(this, "lblCallidRestrictionVSCEnabled"));
		JLabel lblMediaPrivacyEnabled = new JLabel(ResourceManager.getString(this, "lblMediaPrivacyEnabled"));
		JLabel lblPermanent = new JLabel(ResourceManager.getString(this, "lblPermanent"));

		lblCallidPermanentVSCEnabled.setToolTipText(ResourceManager.getString(this, "toolTipCallidPermanentVSCEnabled"));
		lblCallidPresentationVSCEnabled.setToolTipText(ResourceManager.getString(this, "toolTipCallidPresentationVSCEnabled"));
		lblCallidPrivacyEnabled.setToolTipText(ResourceManager.getString(this, "toolTipCallidPrivacyEnabled"));
		lblCallidRestrictionVSCEnabled.setToolTipText(ResourceManager.getString(this, "toolTipCallidRestrictionVSCEnabled"));
		lblMediaPrivacyEnabled.setToolTipText(ResourceManager.getString(this, "toolTipMediaPrivacyEnabled"));
		lblPermanent.setToolTipText(ResourceManager.getString(this, "toolTipPermanent"));



		txfCallidPermanentVSCEnabled = new JCheckBox();
		txfCallidPresentationVSCEnabled = new JCheckBox();
		txfCallidPrivacyEnabled = new JCheckBox();
		txfCallidRestrictionVSCEnabled = new JCheckBox();
	    txfMediaPrivacyEnabled = new JCheckBox();
	    txfPermanent = new JCheckBox();

		// Shared constraints are reused for every cell: horizontal fill, 3-pixel insets on all
		// sides, starting at column 0, row 0.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill    = GridBagConstraints.HORIZONTAL;
		gbc.anchor  = GridBagConstraints.NORTHEAST;
		gbc.gridx   = 0;
		gbc.gridy   = 0;
        gbc.insets  = new Insets(3,3,3,3);

		// Column 0 holds labels in rows 0 to 6. Each label's row must match its control's row in
		// column 1, so move both add lines together when reordering.
		add(lblProfileName, gbc); 				gbc.gridy++;
		add(lblPermanent, gbc); 				gbc.gridy++;
		add(lblCallidPrivacyEnabled, gbc); 				gbc.gridy++;
		add(lblMediaPrivacyEnabled, gbc); 				gbc.gridy++;
		add(lblCallidRestrictionVSCEnabled, gbc); 				gbc.gridy++;
		add(lblCallidPresentationVSCEnabled, gbc); 				gbc.gridy++;
		add(lblCallidPermanentVSCEnabled, gbc); 				gbc.gridy++;

		// column 2

		gbc.anchor  = GridBagConstraints.NORTHWEST;
	    // Controls start again at row 0 with west-side anchoring, mirroring the label order
	    // exactly.
	    gbc.gridx = 1;
		gbc.gridy = 0;
		add(txfProfileName, gbc); 				gbc.gridy++;
		add(txfPermanent, gbc); 				gbc.gridy++;
		add(txfCallidPrivacyEnabled, gbc); 				gbc.gridy++;
		add(txfMediaPrivacyEnabled, gbc); 				gbc.gridy++;
		add(txfCallidRestrictionVSCEnabled, gbc); 				gbc.gridy++;
		add(txfCallidPresentationVSCEnabled, gbc); 				gbc.gridy++;
		add(txfCallidPermanentVSCEnabled, gbc); 				gbc.gridy++;


		// add empty label to pad space
		gbc.weightx = 1.0;
		// After seven rows gridy is 7, so this empty label sits at column 1, row 7. Its weights
		// take all spare space and keep the rows packed at the top.
		gbc.weighty = 1.0;
		add(new JLabel(""), gbc);			gbc.gridy++;
	}
}
