/*
 * Builds a panel with a ten-column, multi-select station table in a scroll pane and a hidden strip
 * of Insert, Cancel and Refresh buttons below it. Column titles come from ResourceManager. Columns
 * 5 to 9 get zero width, and only the station ID column gets a custom comparator. Callers supply
 * the button actions through the set...BtnAction methods, which also register each action with
 * I18NManager under a fixed key. A right click on the scroll pane opens a popup that may offer the
 * parent browser panel's import-station action, depending on the selected switch type. destroy
 * releases the table and scroll pane once; later calls return at once.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationRowDescriptor;
import strata.util.GCHelper;
import strata.util.StringUtil;

public class StationTablePanel extends JPanel implements GCHelper, StationRowDescriptor
{
   private SgTable table;
   private JPanel pnlInsertCancel;
   private boolean draggable;
   private boolean droppable;
   private JButton btnInsert;
   private JButton btnCancel;
   private JButton btnRefresh;
   private JScrollPane scroller;
   /**
    * Makes destroy run its body only once.
    */
   private boolean destroyInvoked = false;
   /**
    * Null when the no-argument constructor is used; the popup menu then stays empty.
    */
   private StationBrowserPanel parentPanel;
   
   public StationTablePanel()
   {
   		super();
   		init();
   }
   
   public StationTablePanel(StationBrowserPanel stationBrowserPanel)
   {
   	// With this constructor draggable and droppable keep their default false.
   	this.parentPanel = stationBrowserPanel;
   	init();
   }
   
   public StationTablePanel(StationBrowserPanel stationBrowserPanel, boolean draggable, boolean dropable)
   {
   		super();
   		// The flags must be set before init, because init passes them to the table constructor.
   		this.draggable = draggable;
   		this.droppable = dropable;
   		this.parentPanel = stationBrowserPanel;
   		init();
   }
   
   private static class StationTable extends DnDSgTable
   {
        public StationTable(int foo, int bar, boolean dra, boolean dro) {
        	super(foo, bar , dra, dro);
        }
   		
   		/**
   		 * Returns true for any selection, so a drag may start from any selected rows.
   		 */
   		public boolean isStartDragOk(DragGestureEvent e)
   		{
            boolean val = true;
            int[] rows  = getSelectedRows();
            for (int i = 0; i < rows.length; i++)
                 {
             }
            return val;
   		}
   }

   public void init()
   {
      setLayout(new BorderLayout());
      table = new StationTable(1, 3, draggable, droppable);
      table.setMultiSelection(true);
      scroller = SgTable.createTableScrollPane(table);

      setBackground(UIManager.getColor("Table.background"));

      table.setColumnNames(new String[] { ResourceManager.getString(this, "statusCodeCol"),
                                          ResourceManager.getString(this, "stationID"),
                                          ResourceManager.getString(this, "dirNum"),
                                          ResourceManager.getString(this, "oe"),
                                          ResourceManager.getString(this, "description"),
                                          ResourceManager.getString(this, "groupSid"),
                                          ResourceManager.getString(this, "pkCustomerID"),
                                          ResourceManager.getString(this, "pkSwitch"),
                                          "isTemplate",
                                          ResourceManager.getString(this, "orderSid")});

      // One slot per column; only index 1, the station ID, has a comparator, so "10-1" sorts after
      // "9-1" by numeric SID and then version.
      Comparator[] comps = new Comparator[10];
      comps[1] = new StationSIDComparator();

      table.setColumnComparators(comps);
      // Columns 5 to 9 (group SID, customer, switch, template flag, order SID) get zero width.
      table.setColumnWidths(new int[] { 15, 80, 90, 120, 195, 0, 0, 0, 0, 0});
      // The model's 10 columns match the ten names, widths and comparators above and
      // getColumnCount.
      table.setModel(new SgVTableModel(10));

      JPanel scrollPanel = SgTable.createPanel(scroller);
      setBackground(Color.GREEN);
      add(scrollPanel, BorderLayout.CENTER);
      add(getInsertCancelPanel(), BorderLayout.SOUTH);
      // The button strip is created by this call and starts hidden until
      // setInsertCancelPanelVisible(true).
      getInsertCancelPanel().setVisible(false);
      
      // add a MouseListener to the scroll pane
      scroller.addMouseListener(new MouseAdapter() {
        // A new popup is built on each BUTTON3 click, so its contents follow the switch selected
        // at that moment.
        public void mouseClicked(MouseEvent e) {
          // handle right click event
          if (e.getButton() == MouseEvent.BUTTON3) {
            // Spawn shortcut menu here
            PopUpMenu menu = new PopUpMenu();
            menu.show(e.getComponent(), e.getX(), e.getY());
          }
        }
      });
   }

   public void setInsertCancelPanelVisible(boolean val)
   {
      getInsertCancelPanel().setVisible(val);
   }
   public void setRefreshButtonEnabled(boolean val)
   {
   	 btnRefresh.setEnabled(val);
   }
   
   /**
    * Builds the strip on first use; init calls this, so the buttons exist once any constructor has
    * finished.
    */
   private JPanel getInsertCancelPanel()
   {
      if (pnlInsertCancel == null)
         createInsertCancelPanel();
      return pnlInsertCancel;
   }

   private void createInsertCancelPanel()
   {
      pnlInsertCancel = new JPanel(new BorderLayout());
      // One row of three equal cells, each padding a single button; the row sits on the east side
      // of the strip.
      JPanel holderPanel = new JPanel(new GridLayout(1, 3));

      JPanel pnlOne = new JPanel(new BorderLayout());
      pnlOne.setBorder(BorderFactory.createEmptyBorder(4,4, 4, 4));
      JPanel pnlTwo = new JPanel(new BorderLayout());
      pnlTwo.setBorder(BorderFactory.createEmptyBorder(4,4, 4, 4));
      JPanel pnlThree = new JPanel(new BorderLayout());
      pnlThree.setBorder(BorderFactory.createEmptyBorder(4,4, 4, 4));

      btnInsert = new JButton();
      btnCancel = new JButton();
      btnRefresh = new JButton();
      btnRefresh.setEnabled(false);
      pnlOne.add(btnInsert, BorderLayout.NORTH);
      pnlTwo.add(btnCancel, BorderLayout.NORTH);
      pnlThree.add(btnRefresh, BorderLayout.NORTH);

      holderPanel.add(pnlOne);
      holderPanel.add(pnlTwo);
      holderPanel.add(pnlThree);
      holderPanel.setBorder(BorderFactory.createEmptyBorder(2,4, 2, 4));
      pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
      pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());
   }

   public void setCancelBtnAction(AbstractAction action)
   {
      // The action is registered with I18NManager under "closeExplorerAction" before it is set on
      // the button.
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
   	// setAction takes the enabled state from the action, so this call keeps Refresh disabled until
   	// setRefreshButtonEnabled(true).
   	btnRefresh.setEnabled(false);
   }
   
   public SgTable getTable() { return table; }

   /**
    * Fixed at the ten columns set up in init.
    */
   public int getColumnCount() { return 10; }

   public void destroy()
   {
      if (destroyInvoked)
         return;
      destroyInvoked = true;

      // After destroy, getTable returns null.
      table = null;
      remove(scroller);
      scroller = null;
   }

 private class PopUpMenu extends JPopupMenu {
    public PopUpMenu() {
      super();
      
      // Without access to the export/import sheet, or without a parent panel, the menu stays empty.
      if (Framework.isNoAccess("strata.sa.StationExportImportToolSheet") || parentPanel == null)
    	    return;
      // The switch key is read as a string from the parent's finder combo; an empty key leaves the
      // type code as "".
      String switchId = (String) parentPanel.finderPanel.cboSwitch.getKeyValue();
      String switchTypeCode = "";
      
      if (!StringUtil.isEmpty(switchId))  {
    	    switchTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode(Integer.parseInt(switchId));
      }
      
      // Show the import action for DMS100 and A2 switches, or when no switch is selected
      if ("DMS100".equalsIgnoreCase(switchTypeCode) || "A2".equalsIgnoreCase(switchTypeCode) || "".equals(switchTypeCode)) {
    	    add(parentPanel.getImportStationAction());
      } 
      
    }
  }
}
