/*
 * Shows a list of services in a scroll pane with 5-pixel padding and keeps a reference to the
 * owning panel. The list starts with an empty model, and refresh and updateList are empty here, so
 * nothing in this class fills it.
 */
package strata.pswitch.a2.service;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import strata.c3c.gui.FrameworkPanel;

public class ServiceListPanel extends FrameworkPanel
{
  protected FrameworkPanel parent;
  protected JList serviceList;
  protected JScrollPane scrollPane;
  protected Object[] listItems;
  protected Object[] selectedListItems;
  
  
  /**
   * Constructor
   */
  public ServiceListPanel(FrameworkPanel panel)
  {
    parent = panel;
    DefaultListModel model = new DefaultListModel();
    serviceList = new JList(model);
    // Only one service can be selected at a time.
    serviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
    
    scrollPane = new JScrollPane(serviceList);
    scrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
   
     /* Add the scroll pane to this panel */
    this.add(scrollPane);
    
    init();
  }
  
  /**
   * Initialize
   */
  public void init()
  {
    setBorder(BorderFactory.createEmptyBorder());
    
  }
  
  protected void refresh()
  {
  }
  
  protected void updateList()
  {
   
  }
  
  
}
