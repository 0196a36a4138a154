/*
 * Builds a Swing sub-panel that collects three external-authentication values: an LDAP DN, a SIP
 * user name and a SIP password. The constructor keeps the parent's a2Domain and then builds the
 * layout at once. The outer grid holds the field block above a stretching filler, and the block is
 * a two-column grid of localized labels and tooltips beside bounded input fields. setViewOnly
 * turns the panel read-only by disabling the three inputs after the superclass handling.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.A2Domain;
import strata.common.gui.PropTypePswdField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class ExternalAuthenticationPanel extends FrameworkSubPanel {

	/**
	 * Inner block of labels and fields, created inside initExternalAuthSchemaPanel and returned to
	 * initializePanel.
	 */
	JPanel externalAuthSchema;
	
	/**
	 * These input fields stay null until initializePanel runs from the constructor, and
	 * setViewOnly depends on them being set.
	 */
	PropTypeTextField txfLdapDN;
	PropTypeTextField txfSipUserName;
	PropTypePswdField txfSipPassword;	
		
	private A2Domain domain;	
	
	public ExternalAuthenticationPanel(A2DomainCapabilityExplorerPanel parent) {
		super(parent);
		this.domain = parent.a2Domain;
		initializePanel();	
	}
	
    /**
     * Casts the inherited parent reference, returning null when the parent is not an
     * A2DomainCapabilityExplorerPanel.
     */
    private A2DomainCapabilityExplorerPanel getCapabilityExplorerPanel() {
    	A2DomainCapabilityExplorerPanel a2Parent = null;
    	if (parent instanceof A2DomainCapabilityExplorerPanel) {
    		a2Parent = (A2DomainCapabilityExplorerPanel)parent;
    	}
    	return a2Parent;
    }   	
	
	/**
	 * The field block sits in row 0 with zero weight so it keeps its natural size, and the filler
	 * in row 1 takes all spare space so the block stays pinned to the top.
	 */
	protected void initializePanel() {
		setLayout(new GridBagLayout());
		
		GridBagConstraints extAuth_panel_gbc = new GridBagConstraints();
    	extAuth_panel_gbc.fill = GridBagConstraints.BOTH;
        extAuth_panel_gbc.anchor = GridBagConstraints.NORTH;
		
		// gridx,gridy
		extAuth_panel_gbc.gridx=0;
		extAuth_panel_gbc.gridy=0;
		
		extAuth_panel_gbc.insets = new Insets(0, 0, 0, 0);
		
		add(initExternalAuthSchemaPanel(), extAuth_panel_gbc);
		
		// Add filler
    	extAuth_panel_gbc.weightx=1.0;
    	extAuth_panel_gbc.weighty=1.0;
    	extAuth_panel_gbc.gridy++;
		add(new JLabel(""), extAuth_panel_gbc);				
	}
	
	private JPanel initExternalAuthSchemaPanel() {
		externalAuthSchema = new JPanel();
		externalAuthSchema.setLayout(new GridBagLayout());
		externalAuthSchema.setBorder(BorderFactory.createEmptyBorder());
		
 		JLabel lblLdapDN = new JLabel(ResourceManager.getString(this, "lblLdapDN"));
		JLabel lblSipUserName = new JLabel(ResourceManager.getString(this, "lblSipUserName"));
		JLabel lblSipPassword = new JLabel(ResourceManager.getString(this, "lblSipPassword"));
		
		// Wrapping the tooltip text in an HTML paragraph 500 pixels wide makes long resource
		// strings wrap instead of showing as one wide line.
		lblLdapDN.setToolTipText("<html><p width=\"500\">" + ResourceManager.getString(this, "lblLdapDNToolTip") + "</p></html>");
		lblSipUserName.setToolTipText("<html><p width=\"500\">" + ResourceManager.getString(this, "lblSipUserNameToolTip") + "</p></html>");
		lblSipPassword.setToolTipText("<html><p width=\"500\">" + ResourceManager.getString(this, "lblSipPasswordToolTip") + "</p></html>");
		
		// Each field is given a named property type, which ties it to a bounded-string rule.
		txfLdapDN = new PropTypeTextField(1, "BOUNDED_STRING_1_256");
		txfSipUserName = new PropTypeTextField(1, "BOUNDED_STRING_1_129");
		txfSipPassword = new PropTypePswdField(1, "BOUNDED_STRING_1_200");
		
		GridBagConstraints schema_fields_gbc = new GridBagConstraints();
		schema_fields_gbc.fill = GridBagConstraints.HORIZONTAL;
	    schema_fields_gbc.anchor = GridBagConstraints.NORTHEAST;
	    
	    //left column labels
	    schema_fields_gbc.gridx = 0;
	    schema_fields_gbc.gridy = 0;
	    schema_fields_gbc.insets = new Insets(1,3,1,3);
	    
	    // gridy is raised before every add, so the labels fill rows 1 to 3 and row 0 stays empty.
	    schema_fields_gbc.gridy++;
	    externalAuthSchema.add(lblLdapDN,schema_fields_gbc);
	    schema_fields_gbc.gridy++;
	    externalAuthSchema.add(lblSipUserName,schema_fields_gbc);
	    schema_fields_gbc.gridy++;
	    externalAuthSchema.add(lblSipPassword,schema_fields_gbc);

	    //right column fields
	    schema_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
	    schema_fields_gbc.gridx = 1;
	    schema_fields_gbc.gridy = 0;
	    
	    schema_fields_gbc.gridy++;
	    externalAuthSchema.add(txfLdapDN,schema_fields_gbc);
	    schema_fields_gbc.gridy++;
	    externalAuthSchema.add(txfSipUserName,schema_fields_gbc);
	    schema_fields_gbc.gridy++;
	    externalAuthSchema.add(txfSipPassword,schema_fields_gbc);
	    
	    // Add filler
	    schema_fields_gbc.gridy++;
	    schema_fields_gbc.weightx=1.0;
	    schema_fields_gbc.weighty=1.0;
	    externalAuthSchema.add(new JLabel(""),schema_fields_gbc);	    
		
		return externalAuthSchema;
	}	
	
	public void destroy() {
		super.destroy();
	}	
	
	/**
	 * The superclass view-only handling runs first, and then the three inputs are disabled.
	 */
	public void setViewOnly() {
		super.setViewOnly();
		txfLdapDN.setEnabled(false);
		txfSipUserName.setEnabled(false);
		txfSipPassword.setEnabled(false);
	}		
		
}
