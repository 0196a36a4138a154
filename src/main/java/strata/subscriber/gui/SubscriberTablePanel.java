/*
 * Shows subscribers in a five-column table inside a scroll pane, with a bar of insert, cancel and
 * refresh buttons beneath it that starts hidden and whose actions the caller supplies. Drag and
 * drop follow the constructor flags, which must be set before init builds the table. destroy
 * releases the table and scroll pane once, and getTable and getColumnCount must not be called
 * after it.
 */
package strata.subscriber.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import strata.c3c.gui.I18NManager;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

public class SubscriberTablePanel extends JPanel implements GCHelper
{
    private SgTable        tblSubscriber;
    private JPanel         pnlInsertCancel;
    private boolean        draggable;
	   private boolean        droppable;
    private JButton btnInsert;
    private JButton btnCancel;
    private JButton btnRefresh;
    private JScrollPane scroller;
    /**
     * Makes destroy run its cleanup only once.
     */
    private boolean destroyInvoked = false;
    public SubscriberTablePanel()
    {
        init();
    }
   public SubscriberTablePanel(SubscriberExplorerPanel stationBrowserPanel)
   {
       init();
   }

    public SubscriberTablePanel(SubscriberExplorerPanel stationBrowserPanel, boolean draggable, boolean dropable)
    {
      // The flags are assigned before init because the DnDSgTable receives them when it is built;
      // the other constructors leave both false.
      this.draggable = draggable;
      this.droppable = dropable;
      init();
    }
    
    public void init()
    {
      setLayout(new BorderLayout());
      tblSubscriber = new DnDSgTable(1, 3, draggable, droppable);
      scroller = SgTable.createTableScrollPane(tblSubscriber);
      setBackground( UIManager.getColor("Table.background"));
      // The five headers match the five widths and SgVTableModel(5); the second and third columns
      // have blank headers and zero width.
      tblSubscriber.setColumnNames(new String[] { ResourceManager.getString(this, "subSID"), " ", " ", ResourceManager.getString(this, "name"),ResourceManager.getString(this, "pkCust")});
      tblSubscriber.setColumnWidths(new int[] {50,0,0,80,80});
      tblSubscriber.setModel(new SgVTableModel(5));
      JPanel scrollPanel = SgTable.createPanel(scroller);
      add(scrollPanel, BorderLayout.CENTER);
      // This call creates all three buttons, so btnInsert, btnCancel and btnRefresh are non-null
      // once any constructor returns, which the setters below rely on.
      add(getInsertCancelPanel(), BorderLayout.SOUTH);
      getInsertCancelPanel().setVisible(false);
      tblSubscriber.setMultiSelection(false);
    }
    public void setInsertCancelPanelVisible(boolean val)
    {
       getInsertCancelPanel().setVisible(val);
    }
    public void setRefreshButtonEnabled(boolean val)
    {
      btnRefresh.setEnabled(val);
       
    }
    private JPanel getInsertCancelPanel()
    {
      if(pnlInsertCancel == null)
         createInsertCancelPanel();
      return pnlInsertCancel;
    }
    private void createInsertCancelPanel()
    {
        
      pnlInsertCancel = new JPanel(new BorderLayout());
      // A one-row, three-column grid gives the three buttons equal widths. Each button sits at
      // NORTH of its own padded panel and keeps its natural height, and placing the holder at EAST
      // pushes the group to the right.
      JPanel holderPanel = new JPanel(new GridLayout(1,3));
      JPanel pnlOne = new JPanel(new BorderLayout());
      pnlOne.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
      JPanel pnlTwo = new JPanel(new BorderLayout());
      pnlTwo.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
      JPanel pnlThree = new JPanel(new BorderLayout());
      pnlThree.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
      btnInsert = new JButton();
      
      btnCancel = new JButton();
      btnRefresh = new JButton();
      // Refresh starts disabled; the caller enables it through setRefreshButtonEnabled.
      btnRefresh.setEnabled(false);

      pnlOne.add(btnInsert, BorderLayout.NORTH);
      pnlTwo.add(btnCancel, BorderLayout.NORTH);
      pnlThree.add(btnRefresh, BorderLayout.NORTH);

      holderPanel.add(pnlOne);
      holderPanel.add(pnlTwo);
      holderPanel.add(pnlThree);
      holderPanel.setBorder(BorderFactory.createEmptyBorder(2,4,2,4));
      pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
      pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());
    }
    public void setCancelBtnAction(AbstractAction action)
    {
      I18NManager.register(this, "closeExplorerAction", action);
      btnCancel.setAction(action);
    }    
    public void setInsertBtnAction(AbstractAction action, String tooltip)
    {
       I18NManager.register(this, "insertStationAction", action);
       btnInsert.setAction(action);
       btnInsert.setToolTipText(tooltip);
       
    }
    public void setRefreshBtnAction(AbstractAction action)
    {
       I18NManager.register(this, "refreshStationAction", action);
       btnRefresh.setAction(action);
       // setAction copies the action's enabled state onto the button, so refresh is disabled again
       // here and stays disabled until setRefreshButtonEnabled(true) is called.
       btnRefresh.setEnabled(false);
           
    }
    public SgTable getTable()
    {
       return this.tblSubscriber;
    }
    public int getColumnCount()
    {
       return getTable().getModel().getColumnCount();
    }
    public void destroy()
    {
	// A repeated call returns at once, so remove is never tried with the already-nulled scroller.
	if (destroyInvoked) return;
	destroyInvoked = true;
	tblSubscriber = null;

	remove(scroller);
	scroller = null;
    }
}
