/*
 * Builds a form for entering one DSLAM record and storing it. init lays out eight labelled inputs
 * in a four-row grid and creates an empty DSLAM. The Apply button is relabelled OK and both it and
 * saveChanges lead to save. save copies the inputs into the DSLAM, checks required fields, stores
 * the record, asks the notify object to refresh its list and then runs the base cancel handling.
 * init must run before save, because it creates both the inputs and the DSLAM that save reads. The
 * inner Adapter wraps a sheet so that a view manager can host it.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOException;
import strata.common.bo.DSLAM;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

import uk.co.westhawk.tablelayout.TableLayout;

public class AddDSLAMPropertySheet extends PropertySheet
{

    JLabel lblLocation;
    JTextField txfLocation;
    String CO;
    JLabel lblDSLAMID;
    JTextField txfDSLAMID;
    JLabel lblConnection;
    PropTypeComboBox cboConnection;
    JLabel lblDSLAMATMVP;
    JTextField txfDSLAMATMVP;
    JLabel lblATMAWSVP;
    JTextField txfATMAWSVP;
    JLabel lblIPAddress;
    PropTypeTextField txfIPAddress;
    JLabel lblVC1;
    JTextField txfVC1;
    JLabel lblVC2;
    JTextField txfVC2;
    UpdateInterface notifyObject;
    boolean isCopy = false;
    DSLAM dslam;

    public AddDSLAMPropertySheet(UpdateInterface obj)
    {
        this(false,obj);
    }


    /**
     * obj may be null; save then skips the list refresh.
     */
    public AddDSLAMPropertySheet(boolean isCopy, UpdateInterface obj) {
        this.showApply(true);
        this.isCopy = isCopy;
        notifyObject = obj;
    }

    public void setViewOnly()
    {
        btnCancel.setEnabled(false);
    }

    public void init()
    {
        this.setButtonAlignment("BOTTOM_RIGHT");
        super.init();
        // With OK hidden and Apply shown as "OK", the one visible confirm button calls
        // applyChanges, which calls save.
        btnOK.setVisible(false);
        this.btnApply.setText("OK");
        char[] m = ResourceManager.getString(this, "btnApply.mnemonic").toCharArray();
        // m.length - m.length is always 0, so the mnemonic is the first character of the resource
        // string.
        this.btnApply.setMnemonic(m[m.length-m.length]);
        showStatusBar(false);
        JPanel pnlCenter = new JPanel(new BorderLayout());

        lblLocation = new JLabel();
        txfLocation= new JTextField(15);

        lblDSLAMID= new JLabel();
        txfDSLAMID= new JTextField(15);

        lblConnection= new JLabel();
        // Offers the DSLAM_CONNECTION property-type entries; updateDSLAMModel later stores the
        // chosen entry's key value, not its display text.
        cboConnection = new PropTypeComboBox(4, "DSLAM_CONNECTION");
        cboConnection.setColumnWidths(new int[]{125});

        lblDSLAMATMVP= new JLabel();
        txfDSLAMATMVP= new JTextField(15);

        lblATMAWSVP= new JLabel();
        txfATMAWSVP= new JTextField(15);

        lblIPAddress= new JLabel();
        txfIPAddress= new PropTypeTextField(15,1, "IP_ADDRESS_TYPE");

        lblVC1= new JLabel();
        txfVC1= new JTextField(15);

        lblVC2= new JLabel();
        txfVC2= new JTextField(15);


        TableLayout myTable = new TableLayout();

        myTable.rowSpacing(5);
        myTable.columnSpacing(5);
        JPanel myPanel = new JPanel(myTable);

        // In each constraint the first two numbers are column and row: columns 0 and 2 hold labels
        // and columns 1 and 3 hold their inputs, giving two label/input pairs on each of rows 0 to
        // 3.
        myPanel.add("0 0 hHlwW", lblDSLAMID);
        myPanel.add("1 0 hHl", txfDSLAMID);
        myPanel.add("2 0 hHlwW", lblLocation);
        myPanel.add("3 0 hHl", txfLocation);

        myPanel.add("0 1 hHlwW", lblConnection);
        myPanel.add("1 1 hHl", cboConnection);
        myPanel.add("2 1 hHlwW", lblIPAddress);
        myPanel.add("3 1 hHl", txfIPAddress);

        myPanel.add("0 2 hHlwW", lblDSLAMATMVP);
        myPanel.add("1 2 hHl", txfDSLAMATMVP);
        myPanel.add("2 2 hHlwW", lblVC1);
        myPanel.add("3 2 hHl", txfVC1);


        myPanel.add("0 3 hHlwW", lblATMAWSVP);
        myPanel.add("1 3 hHl", txfATMAWSVP);
        myPanel.add("2 3 hHlwW", lblVC2);
        myPanel.add("3 3 hHl", txfVC2);



        JPanel mainPanel = new JPanel(new BorderLayout());
        // Placing the grid at NORTH keeps it at its preferred height at the top instead of
        // stretching it to fill the sheet.
        mainPanel.add(myPanel, BorderLayout.NORTH);

        pnlCenter.add(mainPanel, BorderLayout.CENTER);


        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        emptyBorder.add(pnlCenter, BorderLayout.CENTER);
        this.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "iconTitle")));
        this.add(emptyBorder, BorderLayout.CENTER);

          // Only the eight labels are registered, each under its own field name; the inputs are
          // not registered.
          registerComponents();
          this.setDefaultComponent(cboConnection);

          // One DSLAM is created per init and reused by every save, so a retry after failed
          // validation refills the same object.
          dslam=new DSLAM();

    }

    public void destroy() {
        }

    public void applyChanges()
    {
      save();
    }


    public void registerComponents()
    {
        register("lblLocation",lblLocation);
        register("lblDSLAMID",lblDSLAMID);
        register("lblConnection",lblConnection);
        register("lblDSLAMATMVP",lblDSLAMATMVP);
        register("lblATMAWSVP",lblATMAWSVP);
        register("lblIPAddress",lblIPAddress);
        register("lblVC1",lblVC1);
        register("lblVC2",lblVC2);
        return;
    }


  public void saveChanges() {
      save();
  }

  public String getChangedItemString() {
      return "DSLAM";
  }

  /**
   * Always false, so callers asking whether the form has unsaved edits are told it has none.
   */
  public boolean isChanged() {
      return false;
  }

 /**
  * The model is refreshed from the inputs first, then allRequiredFieldsEntered returns a Vector:
  * size 1 means valid; otherwise element 1 is a message id shown as a SystemMessage, e.g. a
  * two-entry vector displays its second entry and returns false.
  */
 private boolean isDataValid(boolean showMessage)
 {
         updateDSLAMModel();
         Vector vec;
         String message;

         vec = dslam.allRequiredFieldsEntered();
         if (vec.size() == 1)
             return true;
         else {
             message = (String) vec.elementAt(1);
             Display.message(new SystemMessage(message));
             return false;
         }

       }
    public void save()
    {
        // The busy flag is set before validation, so each early return below must clear it itself.
        setWindowBusy(true);
        try{
            if (!isDataValid(true))
            {
                setWindowBusy(false);
                return;
            }
            dslam.store();
        }
        catch(BOException be)
        {
            Log.error(be, "Error saving DSLAM");
            // Prefers the system message carried by the BOException; without one, a generic
            // GEN_PERERR message with "DSLAM" as its argument is shown.
            Display.message(be.getSystemMessage() != null ? be.getSystemMessage() : new SystemMessage("GEN_PERERR", new String[]{"DSLAM"}));
            setWindowBusy(false);
            return;
        }
        catch(Exception e)
        {
            Log.error(e, "Error saving DSLAM");
            Display.message(new SystemMessage("GEN_PERERR", new String[]{"DSLAM"}));
            setWindowBusy(false);
            return;
        }
        // Only reached when store() succeeded.
        if(notifyObject!=null)
          notifyObject.updateList();

        // Ends with the base class cancel handling, the same call the Canceled override below
        // makes.
        super.Canceled();
        setWindowBusy(false);
    }

    public void Canceled()
    {
        super.Canceled();

    }

    public void updateDSLAMModel()
    {
        // The text inputs are copied as typed, including empty strings; checking them is left to
        // allRequiredFieldsEntered.
        dslam.setDslamId(txfDSLAMID.getText());
        dslam.setLocation(txfLocation.getText());
        dslam.setConnection((String)cboConnection.getKeyValue());
        dslam.setDslamAtmVp(txfDSLAMATMVP.getText());
        dslam.setDslamAtmVc(txfVC1.getText());
        dslam.setAtmAwsVp(txfATMAWSVP.getText());
        dslam.setAtmAwsVc(txfVC2.getText());
        dslam.setIp(txfIPAddress.getText());
    }


    ///////////////////////////////////////////
    // Adapter Class Section
    ///////////////////////////////////////////

     public Adapter getAdapter(AddDSLAMPropertySheet ups)
     {
         // Wraps the given sheet, not necessarily this one; BacPanel passes such an adapter to
         // Framework.getViewManager().add.
         Adapter adpt = new AddDSLAMPropertySheet.Adapter(ups);
         return adpt;
     }

    class Adapter extends GUIAdapter
    {
        public Adapter(AddDSLAMPropertySheet ups)
        {
            super(ups);
        }
    }

}
