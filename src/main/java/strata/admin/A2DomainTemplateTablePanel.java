/*
 * Wraps one SgTable of domain templates in a scroll panel with two columns: a first column of
 * width 0 and a template-name column of width 300. The second column's header comes from the
 * resource bundle. Callers reach the table through getTable, and destroy releases the table and
 * scroller and acts only on its first call.
 */
package strata.admin;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

public class A2DomainTemplateTablePanel extends JPanel implements GCHelper
{
	private static final long serialVersionUID = -93747138985815027L;
private SgTable    tblDomainTemplate;
   private JScrollPane scroller;
   private boolean     destroyInvoked = false;
   
   /*
    *
    * A2DomainTemplateTablePanel constructors
    *
    */
   public A2DomainTemplateTablePanel()
   {
      init();
   }
   
   public A2DomainTemplateTablePanel(A2DomainTemplateExplorerPanel panel)
   {
	   init();
   }
   
   public void init()
   {
      setLayout(new BorderLayout());
      tblDomainTemplate     = new SgTable();
      scroller              = SgTable.createTableScrollPane(tblDomainTemplate);
      // The first header is empty, and the second is looked up under the "templateName" resource
      // key for this class.
      tblDomainTemplate.setColumnNames(new String[] {"", ResourceManager.getString(this,"templateName"),});
      tblDomainTemplate.setColumnWidths(new int[] { 0,300 });
      tblDomainTemplate.getSelectionModel().addListSelectionListener(
   	 			new ListSelectionListener() {
   				@Override
   				public void valueChanged(ListSelectionEvent e) {
   					ListSelectionModel lsm =
   						(ListSelectionModel)e.getSource();
   					
   				}
   			});
      JPanel scrollPanel = SgTable.createPanel(scroller);
      add(scrollPanel, BorderLayout.CENTER);
   }
   
   public SgTable getTable() 
   { 
      return tblDomainTemplate;
   }
   
   public int getColumnCount() 
   {
      return getTable().getModel().getColumnCount();
   }
   
   @Override
   public void destroy()
   { 
      // Repeat calls return here, so the scroller is removed only once.
      if(destroyInvoked) return;
      destroyInvoked       = true;
      tblDomainTemplate      = null;
      remove(scroller);
      scroller             = null;
   }  // End destroy method
}
