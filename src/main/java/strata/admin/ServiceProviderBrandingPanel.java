package strata.admin;

import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.Config;
import strata.common.gui.JLimitedTextField;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;

import uk.co.westhawk.tablelayout.TableLayout;

/** 
 * ServiceProviderBrandingPanel, JPanel for custom Branding of Strata
 *
 * This panel holds the site branding context of a service provider and
 * one HTML region text area for each supported locale.
 */

public class ServiceProviderBrandingPanel extends FrameworkSubPanel implements Nonserializing 
{
    private ServiceProviderPropertySheet serviceProviderPropertySheet;
    /**
     * Keys are the locale codes taken from the supported-locales property; each value is the text
     * area shown on that locale's tab.
     */
    private HashMap txaHTMLMap;
    private JLimitedTextField txfSiteBrandingContext;
    /**
     * Construct a ServiceProviderBrandingPanel with the given PropertySheet
     * in which this panel is placed.
     * @param serviceProviderPropertySheet The PropertySheet, typically
     * ServiceProviderPropertySheet, in which this panel is placed.
     */
    public ServiceProviderBrandingPanel(ServiceProviderPropertySheet serviceProviderPropertySheet) 
    {
        super(serviceProviderPropertySheet);
        // The map has to exist before init() runs, because init() fills it with one text area per
        // locale.
        txaHTMLMap = new HashMap();
        this.serviceProviderPropertySheet = serviceProviderPropertySheet;
        init();
    }

    /**
     * 
     * Sets the site branding context for logo loading
     * @param brandingContext (String) 
     */
    void setBrandingContext(String brandingContext)
    {
        txfSiteBrandingContext.setText(brandingContext);
    }
	
    /**
     * 
     * Gets the site branding context for logo loading
     * @return String 
     */
    String getBrandingContext()
    {
        return txfSiteBrandingContext.getText();
    }

	
    /**
     * 
     * Gets the region HTML for showing various resources and details about your service provider
     * @param localeCodeString The I18N code for which to get the HTML,
     *        ex: en_US, fr_FR
     */
    String getUILogoRegionHTML(String localeCodeString)
    {
    	// The locale code must be one of the configured locales. Any other code has no entry here,
    	// and getText is then called on null.
    	JTextArea txaHTML = (JTextArea)txaHTMLMap.get(localeCodeString);
    	return txaHTML.getText();
    }

    /**
     * 
     * Sets the region HTML for showing various resources and details about your service provider
     * @param localeCodeString The I18N code for which to set the HTML,
     *        ex: en_US, fr_FR
     */
    void setUILogoRegionHTML(String localeCodeString, String uiHTML)
    {
    	JTextArea txaHTML = (JTextArea)txaHTMLMap.get(localeCodeString);
    	// Unknown locale codes are ignored, and a null HTML value clears the area to an empty
    	// string.
    	if (txaHTML != null)
    	{
            txaHTML.setText(uiHTML == null ? "" : uiHTML);
    	}
    }
	
    private void init() 
    {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        TableLayout layout = new TableLayout();
        layout.rowSpacing(4);
        layout.columnSpacing(4);
        setLayout(layout);

        JPanel pnlProperties = new JPanel();
        pnlProperties.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        TableLayout propsLayout = new TableLayout();
        propsLayout.rowSpacing(4);
        propsLayout.columnSpacing(4);
        pnlProperties.setLayout(propsLayout);
        
        JLabel lblSiteBrandingContext = new JLabel();
        register("lblSiteBrandingContext", lblSiteBrandingContext);
		
        txfSiteBrandingContext = new JLimitedTextField(50,25);
		
        pnlProperties.add(lblSiteBrandingContext, "0 0 hHwW");
        pnlProperties.add(txfSiteBrandingContext, "1 0 hH");
		
        JPanel pnlHTML = new JPanel();
        pnlHTML.setBorder(new TitledBorder(getName("uiHTMLSnippetTitle")));
        pnlHTML.setLayout(new TableLayout());
		
        JTabbedPane tabbedPane = new JTabbedPane();
        pnlHTML.add(tabbedPane, "0 0 hHw");
		
        //pull locales out of properties
        String locs = Config.getProperty("strata.service.messages.supportedLocales", "en_US");
        // The codes are split on commas without trimming, so they must be listed without spaces.
        // The default "en_US" gives a single tab.
        String[] locales = locs.split(",");
        for(int i = 0; i < locales.length; i++)
        {
            //for each locale, create The text area component, and put it in a scroll region, add as a tab.
            JTextArea txaHTML = new JTextArea();
            txaHTML.setRows(12);
            JScrollPane pane = new JScrollPane(txaHTML);
            // The raw code is used both as the resource key for the tab title and as the map key.
            tabbedPane.addTab(getName(locales[i]), pane);
            // A code that appears twice replaces the earlier map entry, so its first tab can no
            // longer be read or set.
            txaHTMLMap.put(locales[i], txaHTML);
        }
		
        add(pnlProperties, "0 0 lhHwW");
        add(pnlHTML, "0 1 hHw");

        //push up any extra space
        JPanel pnlSpace = new JPanel();
        add(pnlSpace, "0 2");

        refresh();
    }    

    private String getName(String resourceValue) {
            return ResourceManager.getString(this, resourceValue);
    }

    public ServiceProviderPropertySheet getServiceProviderPropSheet() {
            return serviceProviderPropertySheet;
    }

    public void refresh() 
    {

    }
}
