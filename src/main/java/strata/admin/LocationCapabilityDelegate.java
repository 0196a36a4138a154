/*
 * "LOCATION" capability delegate whose only content is a LocationCapabilityPanel, built on the
 * first request and reused after that; saveChanges and loadData do nothing.
 */
package strata.admin;

import javax.swing.JPanel;

import strata.c3c.gui.SaveFailedException;

public class LocationCapabilityDelegate extends A2DomainCapabilityDelegate
{
  public LocationCapabilityDelegate(A2DomainCapabilityExplorerPanel parent)
  {
    super(parent);
  }


  public String getCapabilityName()
  {
    return "LOCATION";
  }


  public JPanel getDetailPanel()
  {
    if (detailPanel == null)
    {
      detailPanel = new LocationCapabilityPanel(parentPanel);
    }

    return detailPanel;
  }


  public void saveChanges()
    throws SaveFailedException
  {
    // nothing to save for this capability
  }


  public void loadData()
  {
  }
}
