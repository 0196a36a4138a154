/*
 * Shows the server host's MIB-II system description and location, plus a table of its interfaces
 * with input and output octet counts, and lets the location be edited and stored back. The
 * constructor reads the MIB2 for the host named by the EMS_HOST property through the EMS service
 * and rethrows a RemoteException, so a sheet exists only after a successful read. init then builds
 * the form and interface table from that object and fills the text fields. save copies the
 * location text into the MIB2, stores it through the same service and host name, and closes the
 * window only if the store succeeds.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.service.ems.MIB2;
import strata.common.service.ems.MIB2Interface;
import strata.common.service.message.SystemMessageBuilder;
import strata.common.service.resource.ResourceManager;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * This PropertySheet shows the MIB-II data of the server host.
 * 
 */

public class HostPropertySheet extends PropertySheet
{
		
	protected JLabel lblDescription;
	protected JLabel lblLocation;
	protected JTextField txfDescription;
	protected JTextField txfLocation;
	protected SgTable hostInterfacesTable;
	protected MIBInterfaceTableModel mibInterfaceTableModel;
	
	/**
	 * Read once in the constructor; init, populateScreen and save all work on this same object.
	 */
	protected MIB2 mib2;
	
	public HostPropertySheet() throws RemoteException{

        try{
            mib2 = EMSServiceHandler.getEMSService().readServerMIB2(Config.getProperty("EMS_HOST", "testpc"));
        }catch(RemoteException exp){
            exp.printStackTrace();
            throw exp;
        }

        // Writes the description, location and each interface's descriptor and octet counters to
        // standard output.
        System.out.println("Description:" + mib2.getSysDescr());
        System.out.println("Location:" + mib2.getSysLocation());

        Iterator inter = mib2.getInterfaces().iterator();
        while(inter.hasNext()){

            MIB2Interface inf = (MIB2Interface) inter.next();
            System.out.println("Descr:" + inf.getIfDescr());
            System.out.println("InOctets:" + inf.getIfInOctets());
            System.out.println("OutOctets:" + inf.getIfOutOctets());

        }


        setButtonAlignment("BOTTOM_RIGHT");
		
    }
	
	/**
	 * init is the starting point of the gui window.
	 */
    public void init() {
	super.init();
        // The Apply button is hidden and the window cannot be maximised or iconified.
        showApply(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
       
	showStatusBar( false );
	
	lblDescription = new JLabel();
	lblLocation = new JLabel();
	
	txfDescription = new JTextField(20);
	// Only the description is read-only; the location stays editable because updateMIBModel writes
	// it back.
	txfDescription.setEditable(false);
		
	txfLocation = new JTextField(20);
	
	JPanel pnlMain = new JPanel( new BorderLayout() );
	
	TableLayout detLayout = new TableLayout();
	detLayout.columnSpacing(25);
	detLayout.rowSpacing(5);
	JPanel pnlDetails = new JPanel( detLayout );
	pnlDetails.setBorder(BorderFactory.createEmptyBorder(8,8,8,5));	
	
	pnlDetails.add("0 0 lhHwW", lblDescription);
	pnlDetails.add("1 0 lHw", txfDescription);
	
	pnlDetails.add("0 1 lhHwW", lblLocation);
	pnlDetails.add("1 1 lHw", txfLocation);
	
	
	String[] hostColumns = { getName("mibInterface") , 
				 getName("interName") ,
				 getName("inOctets") ,
				 getName("outOctets")};
							 							 				 			
	// Column 0 holds the MIB2Interface object and is given width 0; the other three are text
	// columns.
	Object[] hostColTypes ={MIB2Interface.class, String.class,String.class,String.class};

	// Built from the interfaces read in the constructor, so the table is not refreshed while the
	// sheet is open.
	mibInterfaceTableModel = new MIBInterfaceTableModel(mib2.getInterfaces());	
	
	hostInterfacesTable = new SgTable();

	hostInterfacesTable.setColumnNames( hostColumns );
	hostInterfacesTable.setColumnTypes(hostColTypes);
	hostInterfacesTable.setColumnWidths(new int[] {0, 200, 80, 80});
	
	hostInterfacesTable.setModel(mibInterfaceTableModel);
	
	JScrollPane interfaceScroll = SgTable.createTableScrollPane( hostInterfacesTable );
	JPanel pnlInterfaceTbl = SgTable.createPanel( interfaceScroll);
	
	JPanel pnlTable = new JPanel( new BorderLayout() );
	pnlTable.add(pnlInterfaceTbl, BorderLayout.CENTER);
	
	pnlMain.add(pnlDetails, BorderLayout.NORTH);
	pnlTable.setBorder(new TitledBorder( getName("borderName")));
	pnlMain.add(pnlTable, BorderLayout.CENTER);
	
	this.add( pnlMain, BorderLayout.NORTH);
	
	// Registered after the labels are created; populateScreen then fills both text fields from the
	// MIB2.
	registerComponents();
	populateScreen();
		
	this.setPreferredSize(new Dimension(350,250));
	
    } // End Init Function
	
    private void registerComponents(){

        this.register("lblDescription",lblDescription);
        this.register("lblLocation",lblLocation);

    }
	
    public void destroy(){}
	
	
    private void populateScreen(){
		

	txfDescription.setText( mib2.getSysDescr() );
	txfLocation.setText( mib2.getSysLocation() );
		
	
    }
	
    private String getName( String resourceValue ){
        return ResourceManager.getString(this, resourceValue);
    }
	
	
    private void updateMIBModel() {
	// Only the location is copied back; the description field is never written to the model.
	mib2.setSysLocation( txfLocation.getText() );
    } //updateMIBModel
	

    public boolean isChanged() {
        return false;
    } 
	
    public void saveChanges(){
        save();
    }

	
    public void save(){

        // The text is copied into mib2 before the store, so a failed store still leaves the edited
        // location in the in-memory object.
        updateMIBModel();

        setWindowBusy(true);
        try {

            EMSServiceHandler.getEMSService().storeServerMIB2(mib2, Config.getProperty("EMS_HOST", "testpc"));

        }catch(RemoteException exp){
            exp.printStackTrace();
            // Shows a general save error naming "host", clears the busy state and returns with the
            // window still open.
            Display.message(SystemMessageBuilder.buildSystemMessage("GEN_PERERR", "host"));
            setWindowBusy(false);
            return;
        }

        // The busy flag is cleared in both cases, but the window is closed only when the store
        // succeeded.
        setWindowBusy(false);
        clearStatusBar();
        this.getProxy().setClosed(true);
    }
	
    public Adapter getAdapter(HostPropertySheet hostSheet){
        return new Adapter(hostSheet);
    }
	
    public class Adapter extends GUIAdapter {

        public Adapter(HostPropertySheet hostSheet){
            super(hostSheet);
        }
    }


} // End HostPropertySheet Class
