/*
 * Modal dialog that shows a profile's assigned DNs as low/high ranges, with an edit button that
 * opens ResourceProfileDNAssignmentDialog and an OK button that hides it. The assignment dialog is
 * built through Foxtrot's Worker.post and receives this dialog as its parent. On OK there, it
 * calls refresh with the sorted assigned DNs, which groups consecutive numbers into ranges and
 * installs a new table model. launchingBrowser blocks a second launch while one is in progress.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.CustomerResourceProfile;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/**
* <p>Title: ResourceProfileDNRangeSummaryDialog</p>
* <p>Description: Dialog class showing the DN ranges of a Customer Resource Profile</p>
*/
public class ResourceProfileDNRangeSummaryDialog extends FrameworkDialog implements ActionListener {

   Integer pkCustomer;
   JPanel rangePanel;

   JButton editRangeButton;
   JButton btnOK;

   Object parent;

   CustomerResourceProfile custResourceProfile;
   DNRangeTableModel  dnRangeTableModel;
   SgTable dnRangeTable;

   /**
    * True from the start of launchDNAssignmentBrowser until its finally block, so repeated clicks
    * open only one dialog.
    */
   boolean launchingBrowser = false;
   /**
    * Lets the anonymous Task pass this dialog, since inside the Task "this" is the Task.
    */
   ResourceProfileDNRangeSummaryDialog thisInstance = this;

   public ResourceProfileDNRangeSummaryDialog(CustomerResourceProfile crp, Object parentToNotify) {
      super(Framework.getC3C().getMainFrame(), true);
      custResourceProfile = crp;
      pkCustomer = crp.getPkCustomer();
      parent = parentToNotify;
      init();
   }

protected void init() {
      setTitle(ResourceManager.getString(this, "title"));

      // Panel for Range
      rangePanel = new JPanel(new BorderLayout());

			// DNRange Table
			dnRangeTable = new SgTable(getNewDNRangeTableModel());
			dnRangeTable.enableCTXMenu(true);
			String dnRangeColumnLabels[] = { ResourceManager.getString(this,
					"lowDNLabel"),
					ResourceManager.getString(this, "highDNLabel"), "", "", "",
					"" };
			// Six columns, of which only low DN and high DN are visible.
			int dnRangeColumnWidths[] = { 100, 100, 0, 0, 0, 0 };

			dnRangeTable.setColumnData(dnRangeColumnWidths, dnRangeColumnLabels);
			JScrollPane dnRangeScroller = SgTable.createTableScrollPane(dnRangeTable);
			dnRangeScroller.setPreferredSize(new Dimension(300, 300));
			dnRangeTable.setRowSelectionAllowed(false);
			JPanel dnp = SgTable.createPanel(dnRangeScroller);

			// Range Button panel
			JPanel dnRangeBtnPanel = new JPanel(new GridLayout(4, 1));
			dnRangeBtnPanel.setBorder(BorderFactory
					.createEmptyBorder(0, 5, 0, 0));
			editRangeButton = new JButton();
			register(editRangeButton, "editRangeButton");
			editRangeButton.addActionListener(this);
			editRangeButton.setEnabled(true);
			dnRangeBtnPanel.add(editRangeButton);
			JPanel northernPanel = new JPanel(new BorderLayout());
			northernPanel.add(dnRangeBtnPanel, BorderLayout.NORTH);
			rangePanel.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 50));
			rangePanel.add(northernPanel, BorderLayout.EAST);
			rangePanel.add(dnp, BorderLayout.CENTER);

			btnOK = new JButton();
			register(btnOK, "btnOK");
			btnOK.addActionListener(this);
			btnOK.setEnabled(true);
			JPanel pnlButtons = new JPanel(new GridLayout(1, 2));
			pnlButtons.add(btnOK);

			JPanel pnlButtonsEast = new JPanel(new BorderLayout());
			pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
			pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

			getContentPane().add(rangePanel, BorderLayout.NORTH);
			getContentPane().add(pnlButtonsEast, BorderLayout.SOUTH);
			pack();
			setDialogLocation();
	}

    private DNRangeTableModel getNewDNRangeTableModel() {
        DNRangeTableModel model = new DNRangeTableModel(custResourceProfile);
        return model;
    }

    /**
     * Builds its model from pkCustomer rather than from the profile.
     */
    public void dnRangeTableRefresh() {
        dnRangeTableModel = new DNRangeTableModel(pkCustomer);
        dnRangeTable.setModel(dnRangeTableModel);
    }

    /**
     * Each call installs a fresh model, replacing every range shown before.
     */
    public void updateDNRanges(Vector<Vector<String>> updatedCollection) {
         DNRangeTableModel model = new DNRangeTableModel();
         model.setDNRanges(updatedCollection);
         dnRangeTable.setModel(model);
   }

/**
 * Groups only neighbouring entries whose values differ by exactly one, so the list should be
 * ascending, and every entry must parse as a BigInteger. Example: 100, 101, 102, 105 gives ranges
 * 100-102 and 105-105. A repeated 100 gives two ranges 100-100, and an empty list clears the
 * table.
 */
public void refresh(ArrayList<String> dnList) {
      // Group consecutive DNs into low/high ranges
      String start = null;
      String end = null;
      String num = "";
      Vector<Vector<String>> vec = new Vector<Vector<String>>();
      for (int i = 0; i < dnList.size(); i++) {
         num = dnList.get(i);
         Vector<String> vv = new Vector<String>();
         // start and end are always both null or both set; both null only before the first DN.
         if (start != null && end != null) {
            // Compares numerically through BigInteger, so DNs longer than a long still work.
            if (new BigInteger(end).compareTo(new BigInteger(num).subtract(BigInteger.ONE)) == 0) {
               end = num;
            }
            else {
               if (start != null && end != null) {
                  vv.addElement(start);
                  vv.addElement(end);
                  vec.addElement(vv);
               }
               start = num;
               end = num;
            }

         }
         else {
            start = num;
            end = num;
         }
      }
      // Adds the last open range, which the loop never closes.
      if (start != null && end != null) {
         Vector<String> vv = new Vector<String>();
         vv.addElement(start);
         vv.addElement(end);
         vec.addElement(vv);
      }
      updateDNRanges(vec);
   }



   @Override
public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == btnOK) {
			exit();
		}
		if (source == editRangeButton) {
			launchDNAssignmentBrowser();
		}
	}

   private void exit() {
      this.setVisible(false);
   }

  public void setViewOnly() {
      editRangeButton.setEnabled(false);
   }

   class MyListSelectionListener implements ListSelectionListener {
      @Override
    public void valueChanged(ListSelectionEvent lse) {
         // OK is enabled only while the event reports a first index of zero or more.
         if (lse.getFirstIndex() > -1) {
            btnOK.setEnabled(true);
         }
         else {
            btnOK.setEnabled(false);
         }
      }
   }

   /**
    * Worker.post runs the Task off the event thread while Foxtrot keeps Swing events flowing, so
    * the DN lookup in the new dialog's constructor does not freeze the screen. A failure shows a
    * message and logs it, and the finally block always restores the cursor and clears the flag.
    */
   public void launchDNAssignmentBrowser() {
      // ensure we only start one window at a time
      if (launchingBrowser)
         return;
      try {
         launchingBrowser = true;
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // FOXTROT PROCESSING
         Object obj = Worker.post(new Task() {
            @Override
		public Object run() {
               return new ResourceProfileDNAssignmentDialog(custResourceProfile,thisInstance);
            }
         });

         ResourceProfileDNAssignmentDialog dialog = (ResourceProfileDNAssignmentDialog)obj;
         // show() on the modal dialog blocks until OK or Cancel hides it; by then OK has already
         // refreshed this table.
         dialog.show();
         dialog = null;
      }
      catch (Exception exp) {
         Display.message(buildSystemMessage("Resource Profile DN Assignment", "GUI_DIALOG_LAUNCH_ERROR"));
         Log.error(exp, "Error starting Resource Profile DN Assignment Dialog");
         return;
      }
      finally {
         setCursor(Cursor.getDefaultCursor());
         launchingBrowser = false;
      }
   }

}
