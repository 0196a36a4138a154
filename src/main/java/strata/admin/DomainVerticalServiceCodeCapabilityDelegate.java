/*
 * Serves as the "VSC" capability entry for a domain. It lazily creates a
 * DomainVerticalServiceCodeExplorerPanel as its detail panel and reloads it on loadData. When the
 * domain is not persistent and the name field is empty, the editor is replaced by a hint label.
 * saveChanges does nothing here.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.SaveFailedException;
import strata.common.service.resource.ResourceManager;

public class DomainVerticalServiceCodeCapabilityDelegate extends A2DomainCapabilityDelegate {

	public DomainVerticalServiceCodeCapabilityDelegate(A2DomainCapabilityExplorerPanel parent){
		super(parent);
	}
	
	public String getCapabilityName(){
		return "VSC";
	}
	
	public void loadData() {
		if(detailPanel != null) {
			((DomainVerticalServiceCodeExplorerPanel)detailPanel).loadData();
			if(!parentPanel.a2Domain.isPersistent()){
				// A new domain without a name only shows a hint instead of the editor.
				String newDomainName = parentPanel.parent.txfName.getText();
				if (newDomainName == null || newDomainName.isEmpty()) {
					// Remove all components.
					detailPanel.removeAll();
					// All components were just removed, so a fresh layout is set before adding the
					// single label.
					detailPanel.setLayout(new GridBagLayout());
					GridBagConstraints c = new GridBagConstraints();
					c.anchor = GridBagConstraints.NORTH;
					c.fill = GridBagConstraints.BOTH;
					JLabel domainNameRequired = new JLabel(ResourceManager.getString(this, "domainNameRequired"));
					detailPanel.add(domainNameRequired, c);
					// updateUI refreshes the panel so the hint replaces the removed editor on
					// screen.
					detailPanel.updateUI();
				}
			}
		}
	}

	public void saveChanges() throws SaveFailedException {

	}

	public JPanel getDetailPanel() {
		if (detailPanel == null)
			detailPanel = new DomainVerticalServiceCodeExplorerPanel(parentPanel.parent, domain);
		return detailPanel;
	}
}
