/*
 * Shows one fault message, passed to the constructor, in a resizable property sheet with no Apply
 * button. init() lays out a two-column grid, with caption labels in column 0 and value labels in
 * column 1, plus a wrapping message area underneath, and then calls populateGUI() to copy the
 * message's fields into those components. The value fields must exist before populateGUI() fills
 * them, so that call comes last. baseTitle is captured during init() and later prefixed to proxy
 * titles by setProxyTitle().
 */
package strata.admin.finder.fault;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.service.fault.FaultMessage;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.TxfComboDelegate;
import strata.util.DateTimeUtil;
import strata.util.Util;

public class FaultPropertySheet      extends PropertySheet
{
  /**
   * Used as the lookup context for the severity, role and level resource keys in populateGUI().
   */
  private static Class thisClass = FaultPropertySheet.class;

  /**
   * This message is read in populateGUI() during init(), so it must not be null by then.
   */
  private FaultMessage faultMessage;

  // GUI components
  private JTextField txfName;
  private JLabel lblSeverityVal;
  private JLabel lblServProvVal;

  private JLabel lblCustomerVal;
  private JLabel lblUsernameVal;
  private JLabel lblDNVal;
  private JLabel lblDateVal;
  private JLabel lblSuggestedRoleVal;
  private JLabel lblLevelVal;
  private JTextArea txaMessageVal;
  private TxfComboDelegate txfCustomer;
  private String baseTitle;
  private RowDataStore rds=null;

  public FaultPropertySheet( FaultMessage fm )
  {
    this.faultMessage=fm;
  }

  public void init()
  {
    setButtonAlignment( "BOTTOM_RIGHT" );
    setResizable(true);
    showApply(false);

    super.init();

    // Taken after super.init() so that setProxyTitle() builds "baseTitle - title". If
    // setProxyTitle() is called before init(), baseTitle is still null and the result begins with
    // "null - ".
    this.baseTitle = getTitle();

    setBorder( BorderFactory.createEmptyBorder(8, 30, 8, 8));

    JPanel pnlCenter=new JPanel( new GridBagLayout() );
    GridBagConstraints gbc=new GridBagConstraints();
    gbc.insets= new Insets( 5, 5, 5, 5 );
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;

    // Captions are created empty and registered by key. Each caption row here, 0 to 7, is matched
    // by a value label at the same gridy in column 1.
    JLabel lblSeverity= new JLabel();
    register("lblSeverity", lblSeverity);
    pnlCenter.add( lblSeverity , gbc );

    JLabel lblDate= new JLabel();
    register("lblDate", lblDate);
    gbc.gridy++;
    pnlCenter.add( lblDate , gbc );

    JLabel lblServProv= new JLabel();
    register("lblServProv", lblServProv);
    gbc.gridy++;
    pnlCenter.add( lblServProv , gbc );

    JLabel lblCustomer= new JLabel();
    register("lblCustomer", lblCustomer);
    gbc.gridy++;
    pnlCenter.add( lblCustomer , gbc );

    JLabel lblUsername= new JLabel();
    register("lblUsername", lblUsername);
    gbc.gridy++;
    pnlCenter.add( lblUsername , gbc );


    JLabel lblEndPoint= new JLabel();
    register("lblEndPoint", lblEndPoint);
    gbc.gridy++;
    pnlCenter.add( lblEndPoint , gbc );

    JLabel lblSuggestedRole= new JLabel();
    register("lblSuggestedRole", lblSuggestedRole);
    gbc.gridy++;
    pnlCenter.add( lblSuggestedRole , gbc );

    JLabel lblLevel= new JLabel();
    register("lblLevel", lblLevel);
    gbc.gridy++;
    pnlCenter.add( lblLevel , gbc );

    // Only the value column stretches horizontally; the captions keep their natural width.
    gbc.fill=GridBagConstraints.HORIZONTAL;

    gbc.gridx=1;
    gbc.gridy=0;

    lblSeverityVal= new JLabel();
    pnlCenter.add( lblSeverityVal , gbc );

    gbc.gridy++;
    lblDateVal= new JLabel();
    pnlCenter.add( lblDateVal , gbc );


    gbc.gridy++;
    lblServProvVal= new JLabel();
    pnlCenter.add( lblServProvVal , gbc );

    gbc.gridy++;
    lblCustomerVal= new JLabel();
    pnlCenter.add( lblCustomerVal , gbc );

    gbc.gridy++;
    lblUsernameVal= new JLabel();
    pnlCenter.add( lblUsernameVal , gbc );

    gbc.gridy++;
    // This label sits at row 5, the same row as the lblEndPoint caption, so the DN is shown as the
    // end point.
    lblDNVal= new JLabel();
    pnlCenter.add( lblDNVal , gbc );

    gbc.gridy++;
    lblSuggestedRoleVal= new JLabel();
    pnlCenter.add( lblSuggestedRoleVal , gbc );

    gbc.gridy++;
    lblLevelVal= new JLabel();
    pnlCenter.add( lblLevelVal , gbc );


 //========================== Start of Message GUI ===================



    gbc.gridx++;

    JPanel msgPanel = new JPanel( new BorderLayout() );
    msgPanel.setBorder( BorderFactory.createTitledBorder(ResourceManager.getString(this, "lblMessage.name")) );

    // Move to the next row at the first column and re-set fill and weights
    gbc.gridx= 0;
    // After the value column gridy is 7, so this places the message panel at row 8, starting from
    // column 0 below all the caption and value rows.
    gbc.gridy++;

    // The panel spans three cells each way, and its weights of 1.0 give it all the extra space
    // when the sheet is resized.
    gbc.gridheight= 3;
    gbc.gridwidth= 3;
    gbc.fill= GridBagConstraints.BOTH;
    gbc.weightx= 1.0;
    gbc.weighty= 1.0;


    txaMessageVal= new JTextArea(10, 70);
    txaMessageVal.setLineWrap(true);
    txaMessageVal.setWrapStyleWord(true);

    JScrollPane jsp = new JScrollPane(txaMessageVal);
    msgPanel.add( jsp, BorderLayout.CENTER );

    pnlCenter.add( msgPanel, gbc );


//  ========================== End of Message GUI ===================


    setDefaultComponent( txfName );
    add( pnlCenter );

    // Runs last because every value component it writes to is created above.
    populateGUI();
  }

  public void setViewOnly()
  {
    super.setViewOnly();
    // Both fields are checked for null before being disabled, so this works whether or not they
    // were created.
    if( txfCustomer!=null )
      txfCustomer.setEnabled(false);
    if( txfName!=null )
      txfName.setEnabled(false);
  }

  private void populateGUI()
  {
    Icon icon=null;
    // Severities 0 to 3 choose an icon. Any other value leaves icon null, so the label shows only
    // the text looked up under "faultSeverity." plus that number.
    switch( faultMessage.getSeverity() )
    {
      case 0:
      {
        icon=Util.getIcon( ResourceManager.getString(this, "criticalIcon") );
        break;
      }
      case 1:
      {
        icon=Util.getIcon( ResourceManager.getString(this, "seriousIcon") );
        break;
      }
      case 2:
      {
        icon=Util.getIcon( ResourceManager.getString(this, "moderateIcon") );
        break;
      }
      case 3:
      {
        icon=Util.getIcon( ResourceManager.getString(this, "minorIcon") );
        break;
      }
    }

    lblSeverityVal.setIcon(icon);
    lblSeverityVal.setText(ResourceManager.getString(thisClass, "faultSeverity."+faultMessage.getSeverity()));
    // getDateGenerated() is shown with Date.toString(), so it must not be null.
    lblDateVal.setText(faultMessage.getDateGenerated().toString());
    lblSuggestedRoleVal.setText(ResourceManager.getString(thisClass, "suggestedRole."+faultMessage.getSuggestedRole()));
    // The level text is looked up by the TNM layer value; for example, layer 2 uses the key
    // "faultLevel.2".
    lblLevelVal.setText(ResourceManager.getString(thisClass, "faultLevel."+faultMessage.getTnmLayer()));
    lblServProvVal.setText(faultMessage.getServProvName());
    lblCustomerVal.setText(faultMessage.getCustomer());
    lblUsernameVal.setText(faultMessage.getUsername());
    lblDNVal.setText(faultMessage.getDN());
    txaMessageVal.setText(faultMessage.getMessage());

  }

  public void setProxyTitle(String title)
  {
    (getProxy()).setTitle(baseTitle+" - "+title);
  }

  /**
   * Wraps the sheet that is passed in, which need not be this instance.
   */
  public Adapter getAdapter( FaultPropertySheet ps )
  {
    return new Adapter( ps);
  }

  class Adapter       extends GUIAdapter
  {
    public Adapter( FaultPropertySheet ups )
    {
      super(ups);
    }
  }

  /**
   *  Parses a date string and returns the date fourteen days earlier.
   *  @param prmDate the date string, in "EEE MMM dd HH:mm:ss z yyyy" format
   */
  private Date genDate(String prmDate)
  {
    long modifier= 1209600000L; // 14 days in milliseconds
    new DateTimeUtil();
    return DateTimeUtil.computeStringDate(prmDate, "EEE MMM dd HH:mm:ss z yyyy", modifier, "subtract");
  }


}
