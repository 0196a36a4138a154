/*
 * Supplies the CLIENT_TYPES capability to the domain explorer by lazily building a
 * ClientTypesPanel as its detail panel and forwarding loadData to it. saveChanges does nothing,
 * because the panel changes the domain's config in place. getStatusMessage checks the domain's
 * switch first: if that switch reports the admin service unavailable, it shows an error dialog and
 * returns that message instead of the default.
 */
package strata.admin;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;

public class ClientTypesCapabilityDelegate extends A2DomainCapabilityDelegate
{

	public ClientTypesCapabilityDelegate(A2DomainCapabilityExplorerPanel parentPanel)
	{
		super(parentPanel);
	}

	public String getCapabilityName()
	{
		return "CLIENT_TYPES";
	}
	
	public void loadData()
	{
		((ClientTypesPanel)getDetailPanel()).loadData();
	}
	
	public void saveChanges() throws SaveFailedException
	{
	}

	 public String getStatusMessage() {
	    SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(domain.getPkSwitch());
	    // The "N" test ignores case, so "n" also disables; a missing summary counts as available.
	    if ( swSum != null && "N".equalsIgnoreCase(swSum.getProperty("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE")) )
	    {
	    	JOptionPane.showMessageDialog(null,
					I18NManager.getString(this,"clientTypesUnavailableMsg"),
					I18NManager.getString(this,"functionUnavailableTitle"),
					JOptionPane.ERROR_MESSAGE);
	    	
		   return I18NManager.getString(this,"clientTypesUnavailableMsg");
	    }
	    return super.getStatusMessage();
	  }
	
	 public JPanel getDetailPanel()
	 {
		 if ( detailPanel == null )
		 {
		   detailPanel = new ClientTypesPanel(parentPanel);
		 }
		 return detailPanel; 
	 }
}
