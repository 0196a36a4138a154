/*
 * Edits a single DN range for one customer in a Swing property sheet: it either creates a new
 * range or changes an existing one on one of the customer's class 5 switches. init builds the form
 * and seeds a DNRange and a GenericModel from the constructor values. save runs the local checks
 * in isDataValid, asks the operator to confirm, has the server check the range, and releases DNs
 * dropped by a shrink. It then stores the range on an OldSwingWorker thread and refreshes the
 * parent CustomerPropertySheet's table. The incomingLowDN/incomingHighDN pair keeps the original
 * bounds, so the overlap and shrink checks can tell an edit from an insert.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SessionFrame;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DNRange;
import strata.common.bo.DNRangeBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * getAdapter must be called before save or setWindowBusy, because both go through currentAdapter.
 */
public class DNRangePropertySheet extends PropertySheet
{

  DNRange dnRange;
  JLabel lblCustomer;
  JLabel lblSwitch;
  JLabel lblLowDN;
  JLabel lblHighDN;
  JTextField txfCustomer;
  JTableComboBox cboSwitch;
  JLimitedTextField txfLowDN;
  JLimitedTextField txfHighDN;
  CustomerPropertySheet notifyObject;
  String highDN;
  String lowDN;
  String theCustomer;
  Integer pkCustomer;
  String theSwitch;
  Integer pkSwitch;
  GenericModel gm;
  private String incomingLowDN;
  private String incomingHighDN;
  private Adapter currentAdapter; 
  MyActionListener myActionListener;
  Customer customer;

  public DNRangePropertySheet(CustomerPropertySheet objToNotify, String theCustomer, Integer pkCustomer)
  {
   this(objToNotify, null,null,theCustomer, pkCustomer, null);
  }

  /**
   * The high bound comes before the low one here and in the DNRange constructor. When either is
   * null, init treats the sheet as creating a new range.
   */
  public DNRangePropertySheet(CustomerPropertySheet objToNotify, String high, String low,String theCustomer, Integer pkCustomer, Integer pkSwitch)
  {
    notifyObject = objToNotify;
    customer = objToNotify.getCustomer();
    highDN = high;
    lowDN = low;
    this.theCustomer = theCustomer;
    this.pkCustomer = pkCustomer;
    this.pkSwitch = pkSwitch;

    setButtonAlignment("BOTTOM_RIGHT");
  }

  public void init()
  {
    super.init();
    showApply(false);
    showStatusBar(false);

    JPanel pnlCenter = new JPanel(new BorderLayout());

    myActionListener = new MyActionListener();

    // initialize all required entry components
    txfCustomer = new JTextField( 20 );
    txfCustomer.setEnabled(false);
    cboSwitch = new JTableComboBox();
    cboSwitch.setColumnWidths(new int []{0, 130, 0});
    loadSwitchComboBox();

    lblCustomer  = new JLabel();
    lblSwitch  = new JLabel();
    lblLowDN  = new JLabel();
    lblHighDN  = new JLabel();
    txfLowDN = new JLimitedTextField( 64 );
    txfHighDN = new JLimitedTextField( 64 );

    TableLayout           table     = new TableLayout ();
    table.columnSpacing(4);
    table.rowSpacing(5);
    //------------------------------------------ INFO PANEL
    JPanel userEntry = new JPanel( table );
    userEntry.add( "0 0 lwW", lblCustomer );
    userEntry.add( "1 0 l", txfCustomer );
    userEntry.add( "0 1 lwW", lblSwitch );
    userEntry.add( "1 1 l",  cboSwitch );
    userEntry.add( "0 2 lwW", lblLowDN );
    userEntry.add( "1 2 l",  txfLowDN );
    userEntry.add( "0 3 lwW", lblHighDN );
    userEntry.add( "1 3 l",  txfHighDN );

    JPanel north = new JPanel( new BorderLayout() );
    north.add( userEntry, BorderLayout.NORTH );
    pnlCenter.add( north, BorderLayout.CENTER );

    add( getEmptyBorderPanel( pnlCenter ), BorderLayout.CENTER );
    registerComponents();
    // When a customer name is given, the key looked up from the server replaces the pkCustomer
    // passed to the constructor. If that lookup fails, the error is logged and the passed key is
    // kept.
    if (theCustomer != null)
        {
    try
    {
      pkCustomer = AdminManager.getAdminManager().getService().getPkCustomer(theCustomer);
    } catch (RemoteException re)
    { Log.error(re, "C3CE00021-Unable to get pkCustomer from Database");

    }
        }
        
        // Empty original bounds mark a new range, which is how handleRangeShrinkage skips its
        // shrink checks on insert.
        incomingLowDN = new String();
        
        incomingHighDN = new String();
    if (highDN != null && lowDN != null)
    {
      dnRange = new DNRange(highDN, lowDN, pkCustomer, pkSwitch);
      incomingLowDN = lowDN;
      incomingHighDN = highDN;
      populateGUI();
    }

    else
    {
      txfCustomer.setText(theCustomer);
      dnRange = new DNRange();
    }
    // The model is built after populateGUI, so registerWithModel seeds the low and high fields
    // from the values already loaded into dnRange.
    gm = new GenericModel();
    gm.setOkButtonLabel(ResourceManager.getString(this, "invalidDataOkLabel"));
    registerWithModel();
    setDefaultComponent(txfLowDN);
  }

  /**
   * Only the customer's switches whose host category is CLASS_5_SWITCH are offered. Each row holds
   * pk, switch id and type, and the 0 column widths set in init show only the switch id.
   */
  private void loadSwitchComboBox()
  {
    // Load the switch combo box.
    Iterator iter = notifyObject.getCustomer().getCustomerSwitches().iterator();
    cboSwitch.removeAllItems();
    while (iter.hasNext())
    {
      CustomerSwitch custSw = (CustomerSwitch) iter.next();
      if (custSw.getHostCategoryCode().equals("CLASS_5_SWITCH"))
      {
        cboSwitch.addItem(new Object[]
            {
              custSw.getPkSwitch(),
              custSw.getSwitchID(),
              custSw.getSwitchTypeCode()
            });
      }
    }
    // Select the Blank Index.
    cboSwitch.setSelectedItem("");
  }

   public void setViewOnly()
   {
    txfCustomer.setEnabled (false);
    txfLowDN.setEnabled (false);
    txfHighDN.setEnabled (false);
  
  }

  /**
   * Once the sheet is in a root pane, OK becomes the default button, so Enter triggers it.
   */
  public void addNotify()
  {
      super.addNotify();
      if (getRootPane() != null)
        {
          getRootPane().setDefaultButton(btnOK);
          btnOK.requestFocus();
        }

  }

  /**
   * The boolean marks the field as required, which allRequiredFieldsEntered checks. High is
   * optional because updateDNRangeModel copies low into it when blank.
   */
  private void registerWithModel()
  {
    gm.registerComponent(cboSwitch, "switch", true, "GUI_NO_SW", "");

    gm.registerComponent(txfLowDN, "low", true, "NO_LOWDN", dnRange.getKey().getLowDN());
    gm.registerComponent(txfHighDN, "high", false, "NO_HIDN", dnRange.getKey().getHighDN());

  }

  public void registerComponents()
  {
    register ( "lblCustomer", lblCustomer );
    register ( "lblSwitch", lblSwitch );
    register ( "lblLowDN", lblLowDN );
    register ( "lblHighDN", lblHighDN);
    register ( "btnOK", btnOK );
    register ( "btnCancel", btnCancel );

  }

  public void populateGUI()
  {
    txfCustomer.setText(theCustomer);
    cboSwitch.setSelectedItemByKey(pkSwitch);
    txfLowDN.setText(dnRange.getKey().getLowDN());
    txfHighDN.setText(dnRange.getKey().getHighDN());

  }

  /**
   * Checks run in a fixed order and stop at the first failure, each showing its own message:
   * digits format, length, equal lengths, low <= high, size at most 10000 DNs, enclosure by
   * another range, and the plus sign only on A2 switches. updateDNRangeModel must run first
   * because every later check reads dnRange's key.
   */
  private boolean isDataValid()
  {  
    updateDNRangeModel();
    
    if (gm.allRequiredFieldsEntered())
    {
        String lowVal = dnRange.getKey().getLowDN();
        String highVal = dnRange.getKey().getHighDN();

        if (!validDNType(lowVal, highVal))
        {
          Display.message(new SystemMessage("DN_INVALID_FORMAT"));  
          return(false);
        }
        if (!validDNLength(lowVal))
        {
          Display.message(new SystemMessage("LDN_LEN", new String[]{String.valueOf(64) }));
          return(false);
        }
        else if (!validDNLength(highVal))
        {
          Display.message(new SystemMessage("HDN_LEN", new String[]{String.valueOf(64) }));
          return(false);
        }

        else if (lowVal.length() != highVal.length())
        {
            Display.message(new SystemMessage("DN_RANGE_SAME_LENGTH"));  
            return(false);
        }  

        // Lower value must be <= higher
        else if (!lowerIsLower())
        {
            Display.message(new SystemMessage("LOW_LOW"));
            return(false);
        }
        else if (dnRange.getNumOfDNs().compareTo(new BigInteger("10000")) > 0)
        {
            Display.message(new SystemMessage("DN_RANGE_TOO_BIG"));
            return(false);  
        }
        else if (isDNRangeOverlapped())
        {
            Display.message(new SystemMessage("DN_RANGE_OVERLAPPED"));
            return(false);  
        }

        else
        {
          // The DN's may only contain a "+" for A2 switch types.
          try
          {
            String switchType = StringUtil.safeString(SwitchManager.getService().getSwitchType(dnRange.getKey().getPkSwitch()));
            if ("A2".equals(switchType))
            {
                return(true);
            }
            else
            {
              if ( (lowVal.startsWith("+") || highVal.startsWith("+")) )
              {
                  Display.message("DN_PLUS_SIGN");
                  return(false);
              }
            }
          }
          catch (Exception e)
          {
            Log.error(e);
          }
          return(true);
        }
    }
    else
    {
      return(false);
    }
  }

  /**
   * A blank high field makes a one-DN range: low 5551000 with high "" stores 5551000 to 5551000.
   * The switch key is taken from the hidden pk column of the selected combo row.
   */
  private void updateDNRangeModel()
  {
    dnRange.getKey().setPkCustomer(pkCustomer);
    dnRange.getKey().setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
    dnRange.getKey().setLowDN((String)gm.getValue("low"));
    dnRange.getKey().setHighDN(((String)gm.getValue("high")).equals("") ?
      (String)gm.getValue("low") : (String)gm.getValue("high"));
  }

  /**
   * Example: "+12345" is checked as "12345", length 5; valid lengths are 1 to 64 digits, matching
   * the 64-character limit of the text fields.
   */
  private boolean validDNLength(String dn)
  {
    if (dn.startsWith("+"))
    {
      //** Don't count the plus sign in calculating the length.
      dn = dn.substring(1);
    }
    if (dn.length() < 1 || dn.length() > 64)
    {
      return(false);
    }
    else
    {
      return(true);
    }
  }

  /**
   * Compares numerically, not as strings, so equal bounds pass and a single-DN range is allowed.
   */
  private boolean lowerIsLower()
  {
    BigInteger low;
    BigInteger high;
    int result;
    low = new BigInteger(dnRange.getKey().getLowDN());
    high = new BigInteger(dnRange.getKey().getHighDN());
    
    // Compare the Low value to the High.  The low value must be <= the High
    result = low.compareTo(high);

    if (result > 0)
      return(false);
    else
      return(true);
  }

  /**
   * Clears only the listener and model references; the sheet should not be validated or saved
   * afterwards, since isDataValid uses gm.
   */
  public void destroy()
  {
     myActionListener = null;
     gm = null;
  }

  class Adapter	extends GUIAdapter
{
  public Adapter(DNRangePropertySheet sheet)
  {
    super(sheet);
  }

  
}

/**
 * Keeps the adapter it creates, so the busy-cursor handling in save and setWindowBusy uses this
 * sheet's frame proxy.
 */
public Adapter getAdapter(DNRangePropertySheet sheet)
{
  currentAdapter = new Adapter(sheet);
      return (currentAdapter);
}

  class MyActionListener implements ActionListener
{
public void actionPerformed(ActionEvent ae)
{
  save();
}
}
  
  /**
   * Validation runs before the confirm dialog; the server check and the shrink release run only
   * after a yes. The store runs on an OldSwingWorker, whose finished step closes the frame and
   * clears the busy state even when the store failed.
   */
  public void save()
  {
     if (isDataValid())
     {
      // Get the size of the range and ask for user confirmation.
      currentAdapter.setWindowBusy(true);
      String numOfDNs = dnRange.getNumOfDNs().toString();
      int dnLength = dnRange.getLowDN().length();
      // Message parameters in order: DN count, digit length of the low bound, low bound, high
      // bound.
      String[] msgInfo = {
      numOfDNs + "",
      dnLength+ "",
      dnRange.getLowDN(),
      dnRange.getHighDN()
      };

      SystemMessage sm = new SystemMessage("Confirm DN Range Edit: "+dnRange.getLowDN()+" -> "+dnRange.getHighDN(), "DN_RANGE_EDIT_CONFIRM", msgInfo);
      int val = JOptionPane.showInternalConfirmDialog(this, sm.getMessage(), ResourceManager.getString(this, "ConfirmRangeEdit"),  JOptionPane.YES_NO_OPTION);
      
      // If the operator does not confirm return;
      if (val != JOptionPane.YES_OPTION)
      {
   clearStatusBar();
   return;
      }

      // Make sure the range is valid for the customer on the selected switch.
      Vector rangeCheck = isRangeValidForCustomer();
      Boolean isValid   = (Boolean)rangeCheck.elementAt(0);
      if (!isValid.booleanValue())
      {
   Display.message(buildSystemMessage((String)rangeCheck.elementAt(1), "BAD_RNGE"));
   setWindowBusy(false);
   return;
      }


      // Trim the range if necessary
      if (!handleRangeShrinkage())
      {
   // If an exception is thrown don't let the person change what
   // is shown on the screen.
   Display.message(new SystemMessage("NO_SHRINK"));
   setWindowBusy(false);
   return;
      }
     OldSwingWorker worker = new OldSwingWorker()
   {
        public Object construct()
        {
          try
          {
           setWindowBusy(true);
            // Update the DNRange, so that the table is linked
            // to the proper customer.
            dnRange.setIsModified(true);   //   Bean indicates pending "store" to database.
            // setIsModified must come before store, because the flag tells the bean there is a
            // pending write.
            dnRange.store();
            //  Populate the DnRangeTable with the DnRanges
            //  for the Customer.  Repaint the panel.
            if(notifyObject != null)
            notifyObject.dnRangeTableRefresh();
            
   
            // Stores and shrinks both clear this property-type cache, presumably so later lookups
            // see the changed DN set.
            PropertyTypeManager.clearCache(1, "DN_10DIGITS_TYPE");
   
          }
          catch(Exception e)
          {
            Log.error(e, "C3CE00022-Exception saving DNRange Information");
          }
          return(null);
        }

        public void finished()
        {
          try
          {
            get();
          }
          catch (Exception e)
          {
             Log.error(e, "C3CE00023-Exception saving DN Range...");
          }

          // Closes the sheet's frame once the background save ends, whether or not it succeeded.
          if (getProxy() != null)
            getProxy().setClosed(true);
     setWindowBusy(false);
        }
      };
   worker.start();
     }
  }

  /**
   * Reports an overlap only when some stored range on the same switch wholly encloses the new one.
   * Example: stored 5551000-5551999 encloses new 5551200-5551300, so this returns true. The first
   * enclosing row decides; if exactly one of that row's low bound and the new low bound starts
   * with "+", the result is false at once.
   */
  private boolean isDNRangeOverlapped()
  {
   try
   {
      String lowDN     = dnRange.getLowDN();
      String highDN    = dnRange.getHighDN();
      String pkSwitch  = String.valueOf((dnRange.getKey().getPkSwitch()).toString());
      new BigInteger(AdminManager.getAdminManager().getServerSideProperty("dnRangeBatchSize", "100")).longValue();


      // Each row is read as low DN at index 0 and high DN at index 1, parsed as BigInteger.
      Vector<Vector<String>> dnRanges = AdminManager.getAdminManager().getService().getCustomerDNRanges(pkCustomer);
      for (Vector<String> range : dnRanges)
      {
          // Matches the switch key against any element of the row, not just a fixed column. The
          // stored row of the range being edited is skipped.
          if (range.contains(pkSwitch) && !(range.get(0).equals(incomingLowDN) && range.get(1).equals(incomingHighDN)
              && pkSwitch.equals(String.valueOf(this.pkSwitch))))
          {
              if (new BigInteger(range.get(0)).compareTo(new BigInteger(lowDN)) <= 0)
              {
                  if (new BigInteger(range.get(1)).compareTo(new BigInteger(highDN)) >= 0)
                  {
                      // Both ends of the range exist in another dn range. There's no need to
                      // continue.
                      if ((range.get(0).startsWith("+") && !lowDN.startsWith("+"))  || (!range.get(0).startsWith("+") && lowDN.startsWith("+")))
                        { return(false);}
                      else
                        { return(true);}
                  }
              }
          }
      }

      // No enclosing row was found, or the remote call failed and was logged; either way no
      // overlap is reported.
      return(false);
   }
   catch (RemoteException e)
   {
    Log.error(e);
   }
   return(false);
  }

 /**
  * For an internal frame proxy, a wait cursor on a visible glass pane blocks input while busy, and
  * hiding the pane restores it. Other frames fall back to the PropertySheet behaviour.
  */
 public void setWindowBusy(boolean isBusy)
 {
    if (isBusy)
    {
  SessionFrame frame = currentAdapter.getProxy();
  InternalSessionFrameProxy proxy = null;
  if (frame instanceof InternalSessionFrameProxy)
  {
   proxy = (InternalSessionFrameProxy) currentAdapter.getProxy();
   proxy.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        proxy.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        proxy.getGlassPane().setVisible(true);

  proxy.showStatusBar(true);
  }
  else
  {
   super.setWindowBusy(true);
  }
    }
    else
    {
       SessionFrame frame = currentAdapter.getProxy();
       InternalSessionFrameProxy proxy = null;
       if (frame instanceof InternalSessionFrameProxy)
       {
   proxy = (InternalSessionFrameProxy) frame;

      
   proxy.getGlassPane().setVisible(false);
   proxy.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         proxy.setCursor(Cursor.getDefaultCursor());       
   proxy.showStaticStatusBar(true);
       }
       else
       {
  super.setWindowBusy(false);
       }
    }
 }

/**
 * On a remote failure the result holds Boolean false and the text of the range, as the server
 * gives when its own check fails.
 */
private Vector isRangeValidForCustomer()
{
  // A failed server call still yields a two-element result, so save can index both elements
  // without a size check.
  Vector result = new Vector();
  try
  {  
     String lowVal = getLowDN();
     String highVal = getHighDN();
     int pkCust = getPkCustomer();
     result = AdminManager.getAdminManager().getService().isRangeValid(lowVal, highVal, pkCust, (Integer) cboSwitch.getKeyValue());
     return result;
  }
  catch (RemoteException re)
  {
    Log.error(re, "C3CE00024-Exception verifying validity of DN Range");
    result.addElement(new Boolean(false));
    result.addElement(getLowDN() + " - " + getHighDN());
    return(result);
  }
}

/**
 * Both bounds must be digits only. The plus sign is stripped only when both begin with it;
 * "+5551000" with "5551999" fails. Either bound empty also fails, since the pattern needs at least
 * one digit.
 */
private boolean validDNType(String lowVal, String highVal)
{
   final String regExp = "^[0-9]+$";
   if(StringUtil.isEmpty(lowVal) && StringUtil.isEmpty(highVal))
   {
     return(false);
   }
   // Check to see if "+" (plus sign) was entered.
   if ( (lowVal.startsWith("+") && highVal.startsWith("+")) )
   {
     // The plus sign has been accepted.  Pull it off the front
     // of each number so that it is not evaluated in the regular 
     // expr below.
     lowVal = lowVal.substring(1);
     highVal = highVal.substring(1);
   }
   if (lowVal.matches(regExp) && highVal.matches(regExp))
   {
      return (true);
   }
   return(false);
}

/**
 * Only a shrink is handled; a range that grows releases nothing. Example: old 5551000-5551999
 * edited to 5551000-5551499 checks the high span 5551499-5551999 and leaves the low side alone.
 * The high side is handled first, and its failure returns before the low side is checked.
 */
private boolean handleRangeShrinkage()
{
  // ** If the range has decreased, check to make sure some may not be using the
  // dns to be deleted.
   
  if (incomingHighDN == null || incomingHighDN.equals("") 
  || incomingLowDN == null || incomingLowDN.equals(""))
  {
    //New range being inserted, no chance of shrinkage
    return(true); 
  }
  
  BigInteger oldH = new BigInteger(incomingHighDN);
  BigInteger oldL = new BigInteger(incomingLowDN);
  BigInteger newH = new BigInteger(dnRange.getKey().getHighDN());
  BigInteger newL = new BigInteger(dnRange.getKey().getLowDN());

  boolean status = false;  
  // If the new value is < the original value, then the range
  // has shrunk,.  DNs may be being deleted
  if (newH.compareTo(oldH) < 0)
  {
   // The old high is passed as deleteFromRange's high bound and the new high as its low bound.
   status = deleteFromRange(incomingHighDN, dnRange.getKey().getHighDN(), dnRange.getKey().getPkCustomer(), dnRange.getKey().getPkSwitch());
   
   if (!status)
   {
    return(status);
   }
  }

  
  // If the new value is > the original value, then the range
  // has shrunk,.  DNs may be being deleted
  if (newL.compareTo(oldL) > 0)
  {
   // For the low side, the new low is passed as the high bound and the old low as the low bound.
   return(deleteFromRange(dnRange.getKey().getLowDN(), incomingLowDN, dnRange.getKey().getPkCustomer(),dnRange.getKey().getPkSwitch()));
   
  }
  return(true);
}


/**
 * Returns false only when the delete itself throws. When the server says the span may not be
 * deleted, or the span is tied to a customer resource profile, nothing is deleted and true is
 * still returned. A failed check leaves its flag at its default, false, which means no delete for
 * allowedToDeleteThisRange.
 */
private boolean deleteFromRange(String highDN, String lowDN, Integer custPk, Integer switchPk)
{
  boolean delOK = false;
  boolean assignedToCRP = false;

  try
  {
    delOK = AdminManager.getAdminManager().getService().allowedToDeleteThisRange(lowDN, highDN, custPk, switchPk);
  }
  catch (Exception e)
  { 
    Log.error(e, "C3CE00025-Error shrinking DN range");
  }
  
  //  Check to see if DN Range assigned to CRP
  try
  {
    assignedToCRP = AdminManager.getAdminManager().getService().isDnRangeAssignedToCustomerResourceProfile(custPk, lowDN, highDN, switchPk);
   }
  catch (Exception e)
  { 
    Log.error(e, "C3CE00025-Error shrinking DN range");
  }


  if (delOK && !assignedToCRP)
  {
    try
    {
      DNRange.delete(new DNRangeBOKey(highDN, lowDN, custPk, switchPk));
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00026-Error deleting DNRange");
      return(false);
    }
  }
  // The cache is cleared whether or not a delete happened.
  PropertyTypeManager.clearCache(1, "DN_10DIGITS_TYPE");
  return(true);
}

  /**
   *  Returns true when the screen data has been changed in some way.
   *  (i.e. if the window should be saved).
   *
   *  @return True if screen data changed.
   */
  public boolean isChanged()
  {
    return(false);

  }



  /**
   * Saving changes goes through the full save path, with validation and confirmation, like the OK
   * action.
   */
  public void saveChanges()
  {
    save();
  }


  /**
   * Label that names what this sheet edits when its changes are reported.
   */
  public String getChangedItemString()
  {
    return("DN Range");
  }

private String getLowDN()
{
  return (dnRange.getKey().getLowDN());
}

private String getHighDN()
{
  return (dnRange.getKey().getHighDN());
}

/**
 * Unboxes the key's customer pk, so it must be set; updateDNRangeModel sets it before any save.
 */
private int getPkCustomer()
{
  return (dnRange.getKey().getPkCustomer());
}

   /**
    * Puts the range text as parameter "0" of the message; the plain-text form adds the same text.
    */
   private SystemMessage buildSystemMessage(String parameter, String code)
   {
  SystemMessageParameter smp = null;
    smp = new SystemMessageParameter("0", parameter);
   BOCollection parameters = new BOCollection();
   parameters.add(smp);
   SystemMessage sm = new SystemMessage("DN Range validation failure " + parameter, code, parameters);
   return(sm);
   }

  }
