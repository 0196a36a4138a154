/*
 * Shows and edits one service's converged-desktop domain settings in a Swing panel with a single
 * tab. The constructor stores the service Config and the domain, then init builds the form and
 * loads it. Loading fills the qualifier combo from the domain's DomainNumberQualifiers children
 * and copies five properties from the service Config into the controls. updateConfig does the
 * reverse, writing the controls' current values back into the same five properties of that Config.
 * The controls are created once, by initDomainDataPanel, and both the load path and the save path
 * use them.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.gui.JNumberTextField;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;

public class ConvergedDesktopServiceDetailPanel extends ServiceDetailPanel implements ActionListener {

	protected Integer 		pkSwitch 	= null;
	protected JTabbedPane	tabPane;

	/**
	 * Source of the qualifier choices. Its config tree is searched once, during construction.
	 */
	private A2Domain a2Domain;
	
	protected JPanel  domainDataPanel;
	
	protected JNumberTextField txfCDDomainServiceDN;
	protected JComboBox<String>  txfCDDomainNumberQualifier;
	protected JNumberTextField txfCDDomainPublicAccessCode;
	protected JNumberTextField txfCDDomainPrivateAccessCode;
	protected JNumberTextField txfCDDomainEqualAccessPrefix;

	/**
	 * The inherited servicesConfig and a2Domain are assigned before init because loading reads
	 * both. A null a2Domain fails in the qualifier lookup.
	 */
	public ConvergedDesktopServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch) {
		servicesConfig = serviceConfig;
				
		this.a2Domain = a2Domain;
		this.pkSwitch = pkSwitch;
		
		init();
	}

	public void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));
		
		// The controls must exist before loadData writes into them, so the form is built first.
		initDomainDataPanel();
		
		loadData();
		
		tabPane = new JTabbedPane();
		tabPane.addTab(ResourceManager.getString(this, "domainDataTitle"), domainDataPanel);
		
		mainPanel.add(tabPane);
		
		add(mainPanel);
	}
	
	/**
	 * Property names match those read by loadConvergedDesktopDomainData, so saving right after a
	 * load writes back the same values. All five writes share one try block. If one throws
	 * PropertyTypeException, it is logged, the writes after it are skipped, and the Config is left
	 * partly updated.
	 */
	protected void updateConfig() {
		
		String convergedDesktopDomainServiceDN = (String) txfCDDomainServiceDN.getText();
		// This is null when the combo has no selection, for example when the domain has no
		// DomainNumberQualifiers config.
		String convergedDesktopDomainNumberQualifier = (String) txfCDDomainNumberQualifier.getSelectedItem();
		String convergedDesktopDomainPublicAccessCode = (String) txfCDDomainPublicAccessCode.getText();
		String convergedDesktopDomainPrivateAccessCode = (String) txfCDDomainPrivateAccessCode.getText();
		String convergedDesktopDomainEqualAccessPrefix = (String) txfCDDomainEqualAccessPrefix.getText();
		
		try {
			servicesConfig.setPropertyValue("serviceDN", convergedDesktopDomainServiceDN);
			servicesConfig.setPropertyValue("numberQualifier", convergedDesktopDomainNumberQualifier);
			servicesConfig.setPropertyValue("publicAccessCode", convergedDesktopDomainPublicAccessCode);
			servicesConfig.setPropertyValue("privateAccessCode", convergedDesktopDomainPrivateAccessCode);
			servicesConfig.setPropertyValue("equalAccessPrefix", convergedDesktopDomainEqualAccessPrefix);
		
		} catch (PropertyTypeException e) {
			Log.error("convergedDesktopDomainServiceDN Exception updating config.", e);
		}
	}

	private void loadData() {
		// Qualifiers are added first because a non-editable JComboBox only selects an item already
		// in its list. In the reverse order the stored qualifier would not be shown.
		loadDomainNumberQualifiersList();
		loadConvergedDesktopDomainData();
	}


	/**
	 * Load domain number qualifiers
	 */
	private void loadDomainNumberQualifiersList() {
		
		Config domainNumberQualifiersConfig = a2Domain.getConfig().searchForConfig("DomainNumberQualifiers");
		
		// Without a DomainNumberQualifiers config the combo stays empty. Otherwise each child's
		// name property becomes one item, in collection order. The default combo model selects the
		// first item added until the stored value is selected.
		if ( domainNumberQualifiersConfig != null ) {
			BOCollection domainNumberQualifers = domainNumberQualifiersConfig.childConfigs;
			Iterator domainNumberQualifiersIterator = domainNumberQualifers.iterator();
			while (domainNumberQualifiersIterator.hasNext()) {
				Config domainNumberQualifierConfig = (Config) domainNumberQualifiersIterator.next();
				String domainNumberQualifier = (String) domainNumberQualifierConfig.getPropertyValue("name");
				txfCDDomainNumberQualifier.addItem(domainNumberQualifier); 
			}
		}
		
	}
	
	

	/**
	 * Load CONVERGED_DESKTOP domain info
	 */
	private void loadConvergedDesktopDomainData() {
		
		String convergedDesktopDomainServiceDN = (String) servicesConfig.getPropertyValue("serviceDN");
		String convergedDesktopDomainNumberQualifier = (String) servicesConfig.getPropertyValue("numberQualifier");
		String convergedDesktopDomainPublicAccessCode = (String) servicesConfig.getPropertyValue("publicAccessCode");
		String convergedDesktopDomainPrivateAccessCode = (String) servicesConfig.getPropertyValue("privateAccessCode");
		String convergedDesktopDomainEqualAccessPrefix = (String) servicesConfig.getPropertyValue("equalAccessPrefix");
		
		txfCDDomainServiceDN.setText(convergedDesktopDomainServiceDN);
		// If the stored qualifier is not among the items, the selection does not move. For
		// example, items A and B with stored value C leave A selected.
		txfCDDomainNumberQualifier.setSelectedItem(convergedDesktopDomainNumberQualifier);
		txfCDDomainPublicAccessCode.setText(convergedDesktopDomainPublicAccessCode);
		txfCDDomainPrivateAccessCode.setText(convergedDesktopDomainPrivateAccessCode);
		txfCDDomainEqualAccessPrefix.setText(convergedDesktopDomainEqualAccessPrefix);
		
	}
	
	
	private void initDomainDataPanel() {
		domainDataPanel = new JPanel(new GridBagLayout());
		domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3,3,3,3);

		// Declare label fields
		JLabel lblCDDomainServiceDN = new JLabel(ResourceManager.getString(this, "lblCDDomainServiceDN"));
		JLabel lblCDDomainNumberQualifier = new JLabel(ResourceManager.getString(this, "lblCDDomainNumberQualifier"));
		JLabel lblCDDomainPublicAccessCode = new JLabel(ResourceManager.getString(this, "lblCDDomainPublicAccessCode"));
		JLabel lblCDDomainPrivateAccessCode = new JLabel(ResourceManager.getString(this, "lblCDDomainPrivateAccessCode"));
		JLabel lblCDDomainEqualAccessPrefix = new JLabel(ResourceManager.getString(this, "lblCDDomainEqualAccessPrefix"));

		// Length caps are 24 characters for the service DN, 4 for each access code and 20 for the
		// equal access prefix.
		txfCDDomainServiceDN = new JNumberTextField();
		txfCDDomainServiceDN.setMaxCharacters(24);
		
		txfCDDomainNumberQualifier = new JComboBox<String>();
		
		txfCDDomainPublicAccessCode = new JNumberTextField();
		txfCDDomainPublicAccessCode.setMaxCharacters(4);
		
		txfCDDomainPrivateAccessCode = new JNumberTextField();
		txfCDDomainPrivateAccessCode.setMaxCharacters(4);
		
		txfCDDomainEqualAccessPrefix = new JNumberTextField();
		txfCDDomainEqualAccessPrefix.setMaxCharacters(20);

		
		// Labels go in column 0, anchored upper right, and fields go in column 1, anchored upper
		// left, one row each, so every label lines up with its field. HORIZONTAL fill stretches
		// each control to its column's width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHEAST; 
		
		// Declare left hand column
		gbc.gridx = 0;
		gbc.gridy = 0;
		domainDataPanel.add(lblCDDomainServiceDN, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblCDDomainNumberQualifier, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblCDDomainPublicAccessCode, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblCDDomainPrivateAccessCode, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblCDDomainEqualAccessPrefix, gbc);
		
		// Declare right hand column
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		domainDataPanel.add(txfCDDomainServiceDN, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfCDDomainNumberQualifier, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfCDDomainPublicAccessCode, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfCDDomainPrivateAccessCode, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfCDDomainEqualAccessPrefix, gbc);

		// Push up the fields
		gbc.gridy++;
		// Only this empty filler in row 5 gets vertical weight, so it absorbs all spare height and
		// keeps rows 0 to 4 packed at the top. Because gbc is reused, the filler also keeps gridx
		// 1 and the NORTHWEST anchor.
		gbc.weighty = 1d;
		domainDataPanel.add(new JLabel(""), gbc);
	}

}
