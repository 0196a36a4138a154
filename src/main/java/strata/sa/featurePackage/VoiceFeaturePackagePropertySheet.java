/*
 * Provides a Swing form that edits one voice feature package: a name and a description for each
 * configured locale, plus a switch type, a service provider, a Business or Consumer category, a
 * subcategory and the member features. init builds the widgets, then reads, copies or creates the
 * package object vfp, and populateData pushes its values into the form. The switch-type, category
 * and subcategory listeners write the choice straight into vfp and then call loadSubcategories and
 * loadTable. loadTable rebuilds the available and chosen feature tables and drops members that are
 * no longer eligible. save copies the widgets back into vfp (updateBO), validates it, checks the
 * name for duplicates, stores it, then refreshes the caller's list and closes the sheet. The
 * shared loadingCategory flag keeps the listeners from reacting while the subcategory combo is
 * refilled.
 */
package strata.sa.featurePackage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Feature;
import strata.common.bo.StationType;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Filter;
import strata.util.Nonserializing;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.util.Util;

/**
 * Builds on the framework PropertySheet, which supplies btnOK, btnCancel, register, setClosed,
 * setWindowBusy and the init and save hooks overridden below.
 */
public class VoiceFeaturePackagePropertySheet extends PropertySheet {

    /**
     * Key of the package to edit or copy. It is null for a new package, and when not copying a
     * value of 0 is also treated as new.
     */
    private Integer pkgSid;
    /**
     * The package being edited. It is assigned near the end of init, and every listener, updateBO,
     * populateData and loadTable read and mutate it directly.
     */
    private VoiceFeaturePackage vfp;

    /**
     * One name field and one description area per entry in locales, in the same index order as the
     * locale tabs.
     */
    private JLimitedTextField[] txfNames;
    private JTextArea[] txaDescs;
    private PropTypeComboBox cboSwitchType;
    private PropTypeComboBox cboServiceProvider;
    private JRadioButton rbnBusiness;
    private JRadioButton rbnConsumer;
    private JTableComboBox cboSubcategory;
    private TwoListPanel twoListPanel;
    private JTabbedPane tabPane;
    /**
     * When true and pkgSid is set, init edits a duplicate of the stored package instead of the
     * stored package itself.
     */
    boolean isCopy = false;
	/**
	 * Its updateList is called at the end of every save attempt that passes validation, whether
	 * the store succeeds or fails.
	 */
	UpdateInterface notifyObject;

    /**
     * Set while the subcategory combo box is being reloaded, so that the category
     * and subcategory listeners ignore the events fired during the reload.
     */
    private boolean loadingCategory = false;
	/**
	 * Locale codes from configuration, one tab each. updateBO and populateData find each tab by
	 * its title, which is the resource string for the code.
	 */
	private String[] locales;

    /**
     *  constructor for creating a new package
     */
    public VoiceFeaturePackagePropertySheet(UpdateInterface notifyObject){
        setMinimumSize(new Dimension(730, 680));
		this.notifyObject = notifyObject;
        showApply(true);
        showStatusBar( true );
    }

    /**
     * Opens the stored package with this key for editing. A key of 0 still yields a new, empty
     * package.
     */
    public VoiceFeaturePackagePropertySheet( int sid, UpdateInterface notifyObject ){
        this(notifyObject);
        pkgSid = new Integer(sid);
    }

    /**
     * With isCopy true, init reads the package at sid and edits its duplicate.
     */
    public VoiceFeaturePackagePropertySheet( int sid, UpdateInterface notifyObject, boolean isCopy ){
        this( sid, notifyObject );
        this.isCopy = isCopy;
    }

    @Override
    public void setViewOnly(){

                this.tabPane.setEnabled(false);

                for (int i=0; i< txfNames.length; i++) {
            txfNames[i].setEnabled(false);
        }
        for (int i=0; i< txaDescs.length; i++) {
            txaDescs[i].setEnabled(false);
        }
        cboSwitchType.setEnabled(false);
        cboServiceProvider.setEnabled(false);
        rbnBusiness.setEnabled(false);
        rbnConsumer.setEnabled(false);
        btnOK.setEnabled(false);
        btnCancel.setEnabled(true);
        twoListPanel.setEnabled(false);
    }

    @Override
    public void init() {

        setButtonAlignment("BOTTOM_RIGHT");
        showApply( false );
        super.init();

        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        JPanel pnlCenter = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 5,  5,  5,  5 ) ;
        // gridy is incremented before each label is added, so the four labels take rows 1 to 4.
        // The combo section below resets gridy to 0 for the same reason, so each control lands on
        // its label's row.
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // labels
        JLabel lblSwitchType = new JLabel();
        register("lblSwitchType", lblSwitchType);
        gbc.gridy++;
        pnlCenter.add(lblSwitchType, gbc);

        JLabel lblServiceProvider = new JLabel();
        register("lblServiceProvider", lblServiceProvider);
        gbc.gridy++;
        pnlCenter.add(lblServiceProvider, gbc);

        JLabel lblCategory = new JLabel();
        register("lblCategory", lblCategory);
        gbc.gridy++;
        pnlCenter.add(lblCategory, gbc);

        JLabel lblSubcategory = new JLabel();
        register("lblSubcategory", lblSubcategory);
        gbc.gridy++;
        pnlCenter.add(lblSubcategory, gbc);

        gbc.fill = GridBagConstraints.NONE;
        // Column 1 with gridwidth 2, so the combos span both radio-button columns.
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.gridwidth=2;

        // combo boxes
        cboSwitchType = new PropTypeComboBox(1, "CLASS5 TYPES");
        gbc.gridy++;
        pnlCenter.add(cboSwitchType, gbc);

        // Copies the selected switch type into vfp only when it differs from the current one, then
        // refills subcategories and the feature tables. loadTable disables this combo while the
        // package has members, so the switch type cannot change once features are chosen.
        cboSwitchType.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // getSelectedValue(0) reads the key in the first column of the selected entry.
                if (vfp.getSwitchTypeCode()==null || !vfp.getSwitchTypeCode().equals(cboSwitchType.getSelectedValue(0)))
                    vfp.setSwitchTypeCode((String)cboSwitchType.getSelectedValue(0));
                loadSubcategories();
                loadTable();
            }
        });

        // Events from this combo go to the sheet's own inherited actionPerformed. Its value
        // reaches vfp only through updateBO.
        cboServiceProvider = new PropTypeComboBox(1, "SERV_PROV");
        gbc.gridy++;
        cboServiceProvider.addActionListener(this);
        pnlCenter.add(cboServiceProvider, gbc);

        // radio buttons for category

        gbc.gridy++;
        gbc.gridx=1;
        gbc.gridwidth=1;
        rbnBusiness = new JRadioButton();
        register("rbnBusiness", rbnBusiness);
        rbnBusiness.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Ignored while loadSubcategories refills the combo. Otherwise it sets the
                // category, reloads subcategories for it and rebuilds the tables, which may drop
                // chosen members that the new category excludes.
                if (loadingCategory)
                    return;
                vfp.setCategory("Business");
                loadSubcategories();
                loadTable();
            }
        });
        pnlCenter.add(rbnBusiness, gbc);

        rbnConsumer = new JRadioButton();
        register("rbnConsumer", rbnConsumer);
        rbnConsumer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Mirrors the Business handler with category Consumer, and is likewise skipped
                // during a subcategory reload.
                if (loadingCategory)
                    return;
                vfp.setCategory("Consumer");
                loadSubcategories();
                loadTable();
            }
        });
        gbc.gridx++;
        pnlCenter.add(rbnConsumer, gbc);

        // The group makes the two buttons exclusive. Neither starts selected, so a new package has
        // no category until one is clicked, and loadTable then offers no features.
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbnBusiness);
        bg.add(rbnConsumer);

        cboSubcategory = new JTableComboBox();
        cboSubcategory.setColumnWidths(new int[] {150});
        gbc.gridy++;
        gbc.gridx=1;
        gbc.gridwidth=2;
        pnlCenter.add(cboSubcategory, gbc);

        cboSubcategory.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent event) {
                // Skipped during reloads so that clearing and refilling the combo does not
                // overwrite vfp's subcategory. After storing the selection in vfp, a null
                // selection is normalised to index -1 before the tables are rebuilt.
                if (loadingCategory)
                    return;
                vfp.setSubCategory((String)cboSubcategory.getSelectedValue(0));
                if (cboSubcategory.getSelectedValue(0) == null)
                    cboSubcategory.setSelectedIndex(-1);
                loadTable();

            }
        });

        // A comma-separated list, defaulting to en_US, which gives a single tab. The parts are not
        // trimmed, so spaces around commas stay in the codes.
        String locs = Config.getProperty("strata.service.messages.supportedLocales", "en_US");
        locales = locs.split(",");

        // Locale tabs
        txaDescs = new JTextArea[this.locales.length];
        txfNames = new JLimitedTextField[this.locales.length];
        tabPane = new JTabbedPane();
        // Each tab holds a name field and a description area inside a scroll pane. updateBO and
        // populateData treat the panel's JTextField child as the name and the view of its
        // JScrollPane child as the description. Adding another text field or scroll pane here
        // would therefore be read or written as the name or description.
        for (int i=0; i < this.locales.length; i++) {
            JPanel iPanel = new JPanel(new GridBagLayout());
            GridBagConstraints itemGbc = new GridBagConstraints();
            itemGbc.gridx=0; itemGbc.gridy=0;
            itemGbc.insets = new Insets( 5,  5,  5,  5 ) ;
            itemGbc.anchor = GridBagConstraints.NORTHWEST;
            JLabel lblName = new JLabel(ResourceManager.getString(this, "lblName.name"));
            iPanel.add(lblName, itemGbc);
            itemGbc.gridx++;
            txfNames[i] = new JLimitedTextField(30, 40);
            iPanel.add(txfNames[i], itemGbc);

            JLabel lblDesc = new JLabel(ResourceManager.getString(this, "lblDesc.name"));
            itemGbc.gridx=0; itemGbc.gridy++;
            iPanel.add(lblDesc, itemGbc);

            txaDescs[i] = new JTextArea(5, 70);
            txaDescs[i].setLineWrap(true);
            txaDescs[i].setWrapStyleWord(true);
            itemGbc.gridx++;
            iPanel.add(new JScrollPane(txaDescs[i]), itemGbc);

            // Tab titles must be distinct, because lookups go through indexOfTab, which returns
            // the first tab with a matching title.
            tabPane.add(ResourceManager.getString(this,locales[i]), iPanel);
        }

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        pnlCenter.add(tabPane, gbc);



        //  feature panel
        twoListPanel = new TwoListPanel();

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        // Only the feature panel gets weights, so it absorbs all extra height and width of the
        // sheet.
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;

        pnlCenter.add(twoListPanel, gbc);

        // lblUnused and lblChosen are instance field initializers, so they are already resolved
        // when init runs.
        twoListPanel.setLabelForUnusedTable(lblUnused);
        twoListPanel.setLabelForChosenTable(lblChosen);


        add("Center", pnlCenter);

        // Three paths. A non-null, non-zero key without isCopy reads the package. isCopy with any
        // non-null key, including 0, reads and then duplicates it. Anything else creates an empty
        // package, with no populateData call, so the widgets keep their defaults.
        if (pkgSid != null && pkgSid.intValue() != 0 && !isCopy) {
            try {
                vfp = (VoiceFeaturePackage) BO.read(new VoiceFeaturePackageBOKey(pkgSid));
            } catch (Exception e) {
                // When the read fails, the sheet shows an empty package and is locked view-only,
                // with only Cancel active.
                Log.error(e, "Exception reading in VoiceFeaturePackage");
                vfp = new VoiceFeaturePackage();
                setViewOnly();
            }
            populateData();
        } else if (isCopy && pkgSid !=null) {
        	VoiceFeaturePackage orig = null;
			try {
				orig = (VoiceFeaturePackage)BO.read(new VoiceFeaturePackageBOKey(pkgSid));
				// The original's member collection is fetched before duplicate() runs; the
				// returned collection is not used here.
				orig.getFeaturePackageMembers();
			} catch (Exception e) {
				Log.error(e, "Exception reading in VoiceFeaturePackage");
				orig = new VoiceFeaturePackage();
				setViewOnly();
			};
            // The copy path always works on a duplicate. If the read failed, it is a duplicate of
            // an empty package shown view-only.
            vfp = (VoiceFeaturePackage)orig.duplicate();
            populateData();
        } else
            vfp = new VoiceFeaturePackage();

        setDefaultTab();
    }

    /**
     * Picks the tab whose title matches the resource string for the supported form of the JVM
     * default locale. If no tab matches, indexOfTab returns -1 and setSelectedIndex(-1) leaves no
     * tab selected.
     */
    private void setDefaultTab(){
        Locale locale = DBUtil.getSupportedLocale(Locale.getDefault());
        int index = tabPane.indexOfTab(ResourceManager.getString(this, locale.toString()));
        tabPane.setSelectedIndex(index);

    }

    @Override
    public void applyChanges() {
        save();
    }

    @Override
    public void saveChanges(){
        save();
    }

    @Override
    public String getChangedItemString(){
        return "VoiceFeaturePackage";
    }

    @Override
    public boolean isChanged(){
        return false;
    }

    /**
     * Sets the busy cursor, then stores only if isDataValid passes. A failed validation just
     * clears the busy state and leaves the sheet open. A BOException carrying a message shows that
     * message; any other failure is logged and shown as a generic GEN_PERERR message. Only a
     * successful store closes the sheet.
     */
    public void save() {
        setWindowBusy(true);
        if( isDataValid() ) {
            try {
                // The locale code saved is the JVM default locale, not the tab that happens to be
                // selected.
                vfp.setLocaleCode(Locale.getDefault().toString());
                vfp.store();
                // Drops the cached VOICE_FEATURE_PACKAGES property-type entries after a successful
                // store.
                PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
            }
            catch( BOException boe ){
                if (boe.getSystemMessage() != null) {
                    Display.message(boe.getSystemMessage());
                    return;
                } else {
                    Log.error(boe, "Exception saving VoiceFeaturePackage");
                    Display.message(new SystemMessage(buildSystemMessage("GEN_PERERR")));
                    return;
                }
            }
            catch( Exception e ){
                Log.error(e, "Exception saving VoiceFeaturePackage");
                Display.message(new SystemMessage(buildSystemMessage("GEN_PERERR")));
                return;
            }
			finally{
				setWindowBusy(false);
				notifyObject.updateList();
			}
            // Reached only when store() returned normally.
            setClosed(true);
            return;
        }
        setWindowBusy(false);
    }

    /**
     * Updates the BO from the GUI, validates it and checks its name for duplicates.
     *
       @return boolean validation status
     */
    private boolean isDataValid() {
        updateBO();
        try {
            vfp.validate();
        } catch( BOException boe ) {
            Display.message(boe.getSystemMessage());
            return false;
        }
        try {
            getSaService().checkVFPName(vfp);
            return true;
        } catch( BOException e ) {
            Display.message( e.getSystemMessage() );
            return false;
        }
        catch( Exception e ) {
            Log.error(e, "Error checking duplicate VFP name.");
            return false;
        }
    }

    @Override
    public void Canceled() {
        super.Canceled();
    }

    /**
     * Updates the fields of the current bo instance with the user inputs;
     * must be kept in step with populateData()
     */
    public void updateBO(){
        // From locale tabs
        for(int i=0; i<this.locales.length; i++){
            // Locates each locale's tab by its resource-string title, not by position, so tab
            // order does not matter.
            int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
            JPanel pnl = (JPanel)tabPane.getComponent(index);
            for (int x=0; x< pnl.getComponents().length; x++){
                Component comp = pnl.getComponents()[x];
                if (comp instanceof JTextField){
                    vfp.setName(locales[i], ((JTextField)comp).getText());
                }

                else if (comp instanceof JScrollPane){
                    JTextArea txa = (JTextArea)((JScrollPane)comp).getViewport().getView();
                    vfp.setDescription(locales[i], txa.getText());
                }
           }
        }
        vfp.setSwitchTypeCode((String)cboSwitchType.getSelectedValue(0));
        // The service provider's key is converted to an Integer by NumberUtil before it is stored.
        vfp.setServiceProviderID(NumberUtil.getInteger(cboServiceProvider.getKeyValue()));
        if (rbnBusiness.isSelected())
            vfp.setCategory("Business");
        else
            vfp.setCategory("Consumer");
        vfp.setSubCategory((String)cboSubcategory.getSelectedValue(0));
    }

    /**
     *  populate GUI with data
     */
    private void populateData() {
        // If vfp is null, the fields stay empty.
        if (vfp == null)
            return;

        for(int i=0; i<this.locales.length; i++){
            int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
            JPanel pnl = (JPanel)tabPane.getComponent(index);
            for (int x=0; x< pnl.getComponents().length; x++){
                Component comp = pnl.getComponents()[x];
                if (comp instanceof JTextField){
                    ((JTextField)comp).setText(vfp.getNameStrict(locales[i]));
                }

                else if (comp instanceof JScrollPane){
                    JTextArea txa = (JTextArea)((JScrollPane)comp).getViewport().getView();
                    txa.setText( vfp.getDescriptionStrict(locales[i]) );
                    txa.setCaretPosition(0);
                }
            }
        }

        cboSwitchType.setSelectedItemByKey(vfp.getSwitchTypeCode());
        // The ID is concatenated with an empty string, so a null ID looks up the key "null".
        cboServiceProvider.setSelectedItemByKey(vfp.getServiceProviderID()+"");

        // setSelected does not fire ActionListeners, so the category handlers do not run here. The
        // radios are set before loadSubcategories, which reads their state to choose the category.
        if (vfp.getCategory()!=null && vfp.getCategory().equals("Business")) {
            rbnBusiness.setSelected(true);
        } else if (vfp.getCategory()!=null && vfp.getCategory().equals("Consumer")) {
            rbnConsumer.setSelected(true);
        }
        loadSubcategories();
        // Reapplies the stored subcategory after the refill. loadSubcategories already tries this,
        // but only within the list it just loaded.
        cboSubcategory.setSelectedItemByString(vfp.getSubCategory());
        loadTable();
    }

    /**
     * Raises loadingCategory so that clear() and addItem do not trigger the subcategory listener,
     * which would otherwise write a transient selection into vfp. The flag is reset on both exits.
     * With no switch type the combo stays empty. The category comes from the radios and is null
     * when neither is selected. A blank first row lets the user choose no subcategory.
     */
    private void loadSubcategories(){
        loadingCategory = true;

        cboSubcategory.clear();
        if (StringUtil.isEmpty(vfp.getSwitchTypeCode())) {
            loadingCategory = false;
            return;
        }

        String cat = null;
        if (rbnBusiness.isSelected()) {
            cat = "Business";
        } else if (rbnConsumer.isSelected()) {
            cat = "Consumer";
        }

        Collection subcats = vfp.getSubcategories(vfp.getSwitchTypeCode(), cat);
        cboSubcategory.addItem(new Object[] {""});

        if (subcats != null)
        {
            Iterator i=subcats.iterator();
            while (i.hasNext()) {
                cboSubcategory.addItem(new Object[] {i.next()});
            }
        }

        cboSubcategory.setSelectedItemByString(vfp.getSubCategory());
        loadingCategory = false;
    }

    /**
     * Maps the current members by feature code; if two members share a code, the later one wins.
     * With no switch type or category, the available side is empty but the existing members are
     * still shown. Otherwise the available side holds the supported features that pass
     * FeatureCategoryFilter, and any member whose code is not available is removed from the
     * package. Example: a feature chosen under Business that Consumer excludes disappears from vfp
     * when Consumer is clicked.
     */
    private void loadTable(){
        // map the current package members by feature code
        HashMap map = new HashMap();
        Iterator i = vfp.getFeaturePackageMembers().iterator();
        while (i.hasNext()) {
            VoiceFeaturePackageMember vfpm = (VoiceFeaturePackageMember) i.next();
            map.put(vfpm.getFeatureCode(), vfpm);
        }

        // Once a switch type is selected, the combo is enabled only while the package has no
        // members.
        if ( (cboSwitchType.getSelectedIndex() != -1) )
            cboSwitchType.setEnabled(map.size() == 0);

        // Show the SIP tabs if necessary.
        this.twoListPanel.showSIPTabs("DMS100".equals(vfp.getSwitchTypeCode())
            && ("IBN".equals(vfp.getSubCategory())
                || StringUtil.isEmpty(vfp.getSubCategory())));

        // If no switch-type is selected, cannot get any features.
        if (StringUtil.isEmpty(vfp.getSwitchTypeCode())) {

            twoListPanel.setTableData(new HashMap(), map);
            return;
        }

        // If no category is selected, return no PFs.
        if (StringUtil.isEmpty(vfp.getCategory())) {
            twoListPanel.setTableData(new HashMap(), map);
            return;
        }

        // collect the supported features matching the category filter
        String swType = vfp.getSwitchTypeCode();
        String category;
        // Any category value other than Business is filtered as Consumer.
        if ("Business".equals(vfp.getCategory()))
            category = "Business";
        else
            category = "Consumer";
        String subCategory = vfp.getSubCategory();

        Filter filter = new FeatureCategoryFilter(swType, category, subCategory);

        Collection c = SwitchTypeManager.getFeatureList(vfp.getSwitchTypeCode(), filter);
        HashMap allMap=new HashMap();
        Iterator featIter = c.iterator();
        while (featIter.hasNext()){
            Feature f = (Feature) featIter.next();
            if(f.isSupported()){
                allMap.put(f.getFeatureCode(),f);
            }
        }
        //ensure that the vfpm is a subset of the above features that match...
        Iterator keyIter = map.keySet().iterator();
        while(keyIter.hasNext()) {
            String featCode = (String) keyIter.next();
            if (!allMap.keySet().contains(featCode)) {
                // Removing through the key-set iterator also removes the entry from map, so the
                // chosen table does not show the dropped member.
                keyIter.remove();
                vfp.remove(featCode);
            }
        }
        // TwoListPanel overrides setTableData to rebuild all four table models from these maps.
        this.twoListPanel.setTableData(allMap, map);
    }

    /**
     * Holds one switch type, category and subcategory per loadTable call and decides which
     * features of that switch type are offered.
     */
    class FeatureCategoryFilter implements Filter {
        String swType, cat, subcat;

        /** Construct a category-call-type filter for voice features. */
        public FeatureCategoryFilter(String swType, String cat, String subcat) {
            this.swType = swType;
            this.cat = cat;
            this.subcat = subcat;
        }

        /** @return true if the feature is of the same category (and sub-category) specified.*/
        @Override
        public boolean meetsCriteria( Object obj){
            if( obj instanceof Feature ){
                strata.pswitch.Feature f = (strata.pswitch.Feature)obj;
                // Filter out the ATD feature.
                if ("ATD".equals(f.getFeatureCode())) {
                    return false;
                }
                if (cat!=null){
                    if (!StringUtil.isEmpty(subcat)) {
                        // Then just show the features that would be activated for the current subcategory (set)
                        if (isValidForSubCat(subcat, f))
                            return true;
                    } else {
                        // Show all features that would be activated for any subcategory in the category.
                        Collection catList = SwitchTypeManager.getFeaturePackageSubcategories(swType, cat);
                        if (catList==null)
                            return true;
                        for (Iterator i = catList.iterator(); i.hasNext();) {
                            String subCat = (String) i.next();
                            if (isValidForSubCat(subCat, f))
                                return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Does a given feature belong to any station type whose set category
         * matches the given subcategory.
         */
        private boolean isValidForSubCat(String subcat, strata.pswitch.Feature f) {
            // only station types whose set category matches the subcategory are considered
            ArrayList validTypeCodes = new ArrayList();
            Collection stTypes = SwitchTypeManager.getSwitchType(swType).getStationTypes();
            for (Iterator i=stTypes.iterator(); i.hasNext();) {
                StationType stType = (StationType)i.next();
                if (subcat.equals(stType.getSetCategory()))
                    validTypeCodes.add(stType.getStationTypeCode());
            }
            for (Iterator i=validTypeCodes.iterator(); i.hasNext();) {
                String stTypeCode = (String)i.next();
                if (SwitchTypeManager.compatibleFeature(swType, stTypeCode, f.getFeatureCode())) {
                   return true;
                }
            }
            return false;
        }
    }

    /**
     * For UNQ_CONST it builds parameter 0 with the package name and parameter 1 with the type
     * name. Any other code gets parameter 0 with the type name only. The parameters go into a
     * BOCollection attached to the message.
     */
    private SystemMessage buildSystemMessage(String code){
        SystemMessageParameter smp;
        SystemMessageParameter smp2 = null;
        if (code.equals("UNQ_CONST")){
            smp = new SystemMessageParameter("0", vfp.getName());
            smp2 = new SystemMessageParameter("1", "VoiceFeaturePackage");
        } else {
            smp = new SystemMessageParameter("0", "VoiceFeaturePackage");
        }
        BOCollection boc = new BOCollection();
        boc.add(smp);
        if (smp2!=null)
            boc.add(smp2);
        SystemMessage sm = new SystemMessage("Error storing VoiceFeaturePackage --> "+vfp.getName(), code, boc);
        return sm;
    }

    /**
     * Lets the inner panel and table models reach the sheet's current package object.
     */
    private VoiceFeaturePackage getVoiceFeaturePackage(){
        return vfp;
    }

     /**
      * Wraps the given sheet in a GUIAdapter, the form the framework's view manager accepts.
      */
     public Adapter getAdapter(VoiceFeaturePackagePropertySheet ps) {
        return new Adapter(ps);
    }

    public class Adapter extends GUIAdapter {

        public Adapter(VoiceFeaturePackagePropertySheet ps) {
            super(ps);
        }

    }

    /**
     * Available features on the left and chosen package members on the right. Each side is a
     * tabbed pane with the main table at index 0 and an optional SIP table at index 1. Actions act
     * on the table of the chosen side's selected tab. The panel also listens to members opened for
     * editing and reloads the tables when they change.
     */
    class TwoListPanel extends TwoListSelectionPanel implements PropertyChangeListener, Nonserializing {

        private JButton btnUp, btnDown, btnEdit;
        private UnusedTableModel unUsedModel;
        private UsedTableModel usedModel;
        private UnusedTableModel unUsedSIPModel;
        private UsedTableModel usedSIPModel;
        /**
         * A double-click opens the member editor for the selected row of whichever chosen table is
         * in the visible tab.
         */
        private MouseListener myMouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {

                if (event.getClickCount() == 2) {
                    int index = chosenTab.getSelectedIndex();
                    SgTable table = tblChosen;
                    if (index == 1)
                        table = tblSIPChosen;

                    int row = table.getSelectedRow();
                    editPackageMember(row);
                    event.consume();
                }
            }

        };


        protected SgTable tblSIPUnused, tblSIPChosen;
        protected JScrollPane pnlSIPUnused, pnlSIPChosen;
        JTabbedPane unusedTab;
        JTabbedPane chosenTab;

        /**
         * Enables Edit, Up and Down only for a selection in the main tab and never in view-only
         * mode. Edit additionally needs exactly one row. Example: selecting rows 2 to 4 enables Up
         * and Down, but min 2 differs from max 4, so Edit stays disabled.
         */
        public TwoListPanel() {
              tblChosen.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent ev) {
                    ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                    int index = chosenTab.getSelectedIndex();

                    if (!lsm.isSelectionEmpty() && index == 0) {
                        btnEdit.setEnabled(!isViewOnly());
                        btnUp.setEnabled(!isViewOnly());
                        btnDown.setEnabled(!isViewOnly());
                    } else {
                        btnEdit.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                    }
                    if ( lsm.getMinSelectionIndex() != lsm.getMaxSelectionIndex() || lsm.isSelectionEmpty() || index != 0 ) {
                        btnEdit.setEnabled(false);
                    } else {
                        btnEdit.setEnabled(!isViewOnly());
                    }
                }
            });
              // The SIP selection listener is attached here only if tblSIPChosen already exists;
              // init attaches its own listener for the Remove button.
              if (tblSIPChosen != null) {
                  tblSIPChosen.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                        @Override
                        public void valueChanged(ListSelectionEvent ev) {
                            ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                            int index = chosenTab.getSelectedIndex();

                            if (!lsm.isSelectionEmpty() && index == 1) {
                                btnEdit.setEnabled(!isViewOnly());
                                btnUp.setEnabled(!isViewOnly());
                                btnDown.setEnabled(!isViewOnly());
                            } else {
                                btnEdit.setEnabled(false);
                                btnUp.setEnabled(false);
                                btnDown.setEnabled(false);
                            }
                            if ( lsm.getMinSelectionIndex() != lsm.getMaxSelectionIndex() || lsm.isSelectionEmpty() || index != 1 ) {
                                btnEdit.setEnabled(false);
                            } else {
                                btnEdit.setEnabled(!isViewOnly());
                            }
                        }
                    });
              }
        }

        /**
         * Ignores row -1 (no selection). Column 0 of the model holds the member object itself. The
         * member editor opens in the view manager, and this panel is registered on the member so
         * any property change it makes reruns loadTable.
         */
        private void editPackageMember(int row) {
            if (row <= -1)
                return;

            int index = chosenTab.getSelectedIndex();
            SgTable table = tblChosen;
            if (index == 1)
                table = tblSIPChosen;

            VoiceFeaturePackageMember member = (VoiceFeaturePackageMember) table.getModel().getValueAt(row, 0);
             Log.info("Member selected: " + member);
             VoiceFeaturePackageMemberPropertySheet ps = new VoiceFeaturePackageMemberPropertySheet( member );
             VoiceFeaturePackageMemberPropertySheet.Adapter ad = ps.getAdapter( ps );
             member.addPropertyChangeListener( this );
             Framework.getViewManager().add( ad );
        }

        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#init()
         */
        @Override
        protected void init() {
            super.init();

            scrPChosen.setPreferredSize( new Dimension(300, 200) );
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.insets = new Insets( 5, 5, 5, 5 );

            gbc.gridx = 3;
            gbc.gridy = 1;
            gbc.anchor = gbc.NORTH;
            btnEdit = new JButton();
            I18NManager.register( this, "btnEdit", btnEdit );
            btnEdit.addActionListener(this);
            btnEdit.setEnabled(false);
            this.add(btnEdit, gbc);

            gbc.gridx = 3;
            gbc.gridy = 2;
            gbc.anchor = gbc.SOUTH;
            btnUp = new JButton(Util.getIcon("arrowUp_16x16.gif"));
            btnUp.addActionListener(this);
            btnUp.setEnabled(false);

            this.add(btnUp, gbc);

            gbc.gridy++;
            gbc.weighty = 1;
            gbc.anchor = gbc.NORTH;
            btnDown = new JButton(Util.getIcon("arrowDown_16x16.gif"));
            btnDown.addActionListener(this);
            btnDown.setEnabled(false);
            this.add(btnDown, gbc);

            // setup SIP tables...
            tblSIPUnused = new SgTable();
            tblSIPUnused.setMultiSelection(true);
            pnlSIPUnused = SgTable.createTableScrollPane(tblSIPUnused);
            pnlSIPUnused.setPreferredSize(new Dimension(200, 200));
            // Add is enabled only while the SIP available table has a selection and the sheet is
            // editable; Remove follows the same rule for the SIP chosen table below.
            tblSIPUnused.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent ev) {
                    ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                    if ( lsm.isSelectionEmpty() )
                        btnAdd.setEnabled(false);
                    else
                        btnAdd.setEnabled(!isViewOnly());
                }
            });
            tblSIPChosen = new SgTable();
            tblSIPChosen.setMultiSelection(true);
            pnlSIPChosen = SgTable.createTableScrollPane(tblSIPChosen);
            pnlSIPChosen.setPreferredSize(new Dimension(200, 200));
            tblSIPChosen.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent ev) {
                    ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                    if ( lsm.isSelectionEmpty() )
                        btnRemove.setEnabled(false);
                    else
                        btnRemove.setEnabled(!isViewOnly());
                }
            });

            // Wrap unused table in a tabbed pane.
            this.remove(scrPUnused);
            unusedTab = new JTabbedPane();
            unusedTab.add(scrPUnused,
                          ResourceManager.getString("strata.sa.FeaturePalette.tab0"));
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridheight = 4;
            gbc.weighty = 1;
            gbc.weightx = 1;
            gbc.fill = gbc.BOTH;
            this.add(unusedTab, gbc);

            // Wrap chosen table in a tabbed pane.
            this.remove(scrPChosen);
            chosenTab = new JTabbedPane();
            chosenTab.add(scrPChosen,
                          ResourceManager.getString("strata.sa.FeaturePalette.tab0"));
            gbc.gridx = 2;
            gbc.gridy = 1;
            gbc.gridheight = 4;
            gbc.weighty = 1;
            gbc.weightx = 1;
            gbc.fill = gbc.BOTH;
            this.add(chosenTab, gbc);
            chosenTab.addChangeListener(new ChangeListener(){
                @Override
                public void stateChanged(ChangeEvent e) {
                    int index = chosenTab.getSelectedIndex();
                    if (index == 2) {
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                    }
                }
            });

        }

        /**
         * Adds or removes only when needed, so repeated calls with the same flag leave the tabs
         * unchanged. loadTable calls this on every rebuild.
         */
        public void showSIPTabs(boolean show) {
            int choosenIndex = chosenTab.indexOfComponent(pnlSIPChosen);
            int unusedIndex = unusedTab.indexOfComponent(pnlSIPUnused);
            if (!show) {
                if (choosenIndex > -1)
                    chosenTab.remove(pnlSIPChosen);
                if (unusedIndex > -1)
                    unusedTab.remove(pnlSIPUnused);
            } else {
                if (choosenIndex == -1)
                    chosenTab.add(pnlSIPChosen, ResourceManager.getString("strata.sa.FeaturePalette.siptab"));
                if (unusedIndex == -1)
                    unusedTab.add(pnlSIPUnused, ResourceManager.getString("strata.sa.FeaturePalette.siptab"));
            }
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            super.actionPerformed(event);
            int index = chosenTab.getSelectedIndex();
            SgTable table = tblChosen;
            if (index == 1)
                table = tblSIPChosen;
            if ( event.getSource() == btnUp )
                moveUp(table.getSelectedRows());
            else if ( event.getSource() == btnDown )
                moveDown(table.getSelectedRows());
            else if ( event.getSource() == btnEdit ) {
                int row = table.getSelectedRow();
                editPackageMember(row);
            }
        }

        /**
         * Selects the row one step from the last moved row, clamped to the table bounds. Example:
         * moving row 0 up gives -1, clamped to 0; moving row 4 down in a 5-row table gives 5,
         * clamped to 4.
         */
        private void calculateSelection(int row, int increment) {
            if (row == -1)
                return;

            int index = chosenTab.getSelectedIndex();
            SgTable table = tblChosen;
            if (index == 1)
                table = tblSIPChosen;
            int rowSelected = row + increment;

            if (rowSelected >= table.getRowCount())
                rowSelected = table.getRowCount() - 1;
            else if (rowSelected < 0)
                rowSelected = 0;
            table.setRowSelectionInterval(rowSelected, rowSelected);
        }

        /**
         * The guard skips the no-selection case where getSelectedRows yields a single -1. Each
         * selected member is looked up by its pre-move row index and moved up in the package's
         * order. After the refresh, the row above the last processed row is selected. Example:
         * selection {3} reselects row 2.
         */
        protected void moveUp(int[] rows) {
            if ((rows.length == 1) && (rows[0] == -1))
                return;

            int index = chosenTab.getSelectedIndex();
            SgTable table = tblChosen;
            if (index == 1)
                table = tblSIPChosen;
            int row = -1;
            for ( int i=0; i<rows.length; i++ ) {

                VoiceFeaturePackageMember member = (VoiceFeaturePackageMember) table.getModel().getValueAt( rows[i], 0 );
                getVoiceFeaturePackage().moveUp( member );
                row = rows[i];
            }
            refreshTables();
            calculateSelection(row, -1);
        }

        /**
         * Same as moveUp but moves each member down and then selects the row below the last
         * processed row.
         */
        protected void moveDown(int[] rows) {
            if ((rows.length == 1) && (rows[0] == -1))
                return;

            int index = chosenTab.getSelectedIndex();
            SgTable table = tblChosen;
            if (index == 1)
                table = tblSIPChosen;
            int row = -1;
            for ( int i=0; i<rows.length; i++ ) {
                VoiceFeaturePackageMember member = (VoiceFeaturePackageMember) table.getModel().getValueAt( rows[i], 0 );
                getVoiceFeaturePackage().moveDown( member );
                row = rows[i];
            }
            refreshTables();
            calculateSelection(row, 1);
        }

        @Override
        protected void processUnusedTableSelected(int[] unusedRows) {
            SgTable table = tblUnused;
            int index = unusedTab.getSelectedIndex();
            if (index == 1)
                table = tblSIPUnused;
            int[] rows = table.getSelectedRows();

            for ( int i=0; i<rows.length; i++ ) {
                Feature feat = (Feature) table.getModel().getValueAt( rows[i], 0 );
                VoiceFeaturePackageMember mem = new VoiceFeaturePackageMember(feat );
                getVoiceFeaturePackage().add( mem );
            }
            loadTable();
        }

        @Override
        protected void processChosenTableSelected(int[] chosenRows) {
            int index = chosenTab.getSelectedIndex();
            SgTable table = tblChosen;
            if (index == 1)
                table = tblSIPChosen;
            int[] rows = table.getSelectedRows();

            for ( int i=0; i<rows.length; i++ ) {
                VoiceFeaturePackageMember member = (VoiceFeaturePackageMember) table.getModel().getValueAt( rows[i], 0 );
                getVoiceFeaturePackage().remove( member );
            }

            loadTable();
        }

        @Override
        protected void initializeUnusedTable() {

            String[] lblCustSws = new String[3];
            lblCustSws[0] = "";
            lblCustSws[1] = ResourceManager.getString(this, "fCode");
            lblCustSws[2] = ResourceManager.getString(this, "description");

            tblUnused.setColumnNames ( lblCustSws );
            tblUnused.setColumnWidths( new int[] {0, 30, 90});

            unUsedModel = new UnusedTableModel(unusedMap, chosenMap);
            tblUnused.setModel(unUsedModel);

            // SIP Table(s)
            HashMap sipUnusedMap = new HashMap();
            Iterator iter = unusedMap.keySet().iterator();
            while (iter.hasNext()) {
                Feature f = (Feature) unusedMap.get(iter.next());
                if ("SIP".equals(f.getFeatureCategory()))
                    sipUnusedMap.put(f.getFeatureCode(), f);
            }
            tblSIPUnused.setColumnNames(lblCustSws);
            tblSIPUnused.setColumnWidths(new int[] {0, 30, 90});
            tblSIPUnused.setModel(unUsedModel);
            unUsedSIPModel = new UnusedTableModel(sipUnusedMap, chosenMap);
            tblSIPUnused.setModel(unUsedSIPModel);
        }

        @Override
        protected void initializeChosenTable() {
            String[] lblCustSws = new String[3];
            lblCustSws[0] = "";
            lblCustSws[1] = ResourceManager.getString(this, "fCode");
            lblCustSws[2] = ResourceManager.getString(this, "description");

            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[] {0, 20, 100});
            usedModel = new UsedTableModel(chosenMap);
            tblChosen.setModel(usedModel);

            // SIP Table(s)
            HashMap sipChosenMap = new HashMap();
            Iterator iter = chosenMap.keySet().iterator();
            while (iter.hasNext()) {
                VoiceFeaturePackageMember vfpm = (VoiceFeaturePackageMember) chosenMap.get(iter.next());
                Feature f = vfpm.getParentFeature();
                if ("SIP".equals(f.getFeatureCategory()))
                    sipChosenMap.put(f.getFeatureCode(), vfpm);
            }
            tblSIPChosen.setColumnNames(lblCustSws);
            tblSIPChosen.setColumnWidths(new int[] {0, 20, 100});
            usedSIPModel = new UsedTableModel(sipChosenMap);
            tblSIPChosen.setModel(usedSIPModel);

            if (myMouseListener != null) {
                tblChosen.removeMouseListener(myMouseListener);
                tblSIPChosen.removeMouseListener(myMouseListener);
            }
            tblChosen.addMouseListener(myMouseListener);
            tblSIPChosen.addMouseListener(myMouseListener);
        }

        /**
         * Reloads the existing models in place, with no new models, after Up or Down. Chosen rows
         * appear in the members' natural sort order.
         */
        private void refreshTables() {
            usedModel.setList(chosenMap);
            unUsedModel.setList(unusedMap, chosenMap);
            // SIP Table
            HashMap sipChosenMap = new HashMap();
            Iterator iter = chosenMap.keySet().iterator();
            while (iter.hasNext()) {
                VoiceFeaturePackageMember vfpm = (VoiceFeaturePackageMember) chosenMap.get(iter.next());
                Feature f = vfpm.getParentFeature();
                if ("SIP".equals(f.getFeatureCategory()))
                    sipChosenMap.put(f.getFeatureCode(), vfpm);
            }
            usedSIPModel.setList(sipChosenMap);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            loadTable();
        }

        @Override
        public void setTableData(Map unused, Map chosen) {
            super.setTableData(unused, chosen);
            this.initializeUnusedTable();
            this.initializeChosenTable();

        }

    }

    /**
     * Rows are the map's members sorted by their natural ordering, so members must be mutually
     * Comparable. Column 0 returns the member itself; columns 1 and 2 return its code and
     * description.
     */
    private class UsedTableModel extends SgAbstractTableModel {

        private ArrayList list = new ArrayList();

        public UsedTableModel(Map usedMap) {
            setList(usedMap);
            setColumnTypes(new Class[] { Object.class, String.class, String.class, Integer.class});
        }

        @Override
        public Object getValueAt(int row, int col) {
            VoiceFeaturePackageMember vfpm = (VoiceFeaturePackageMember) list.get(row);

            if (col==0) {
                return vfpm;
            } else if (col == 1) {
                return vfpm.getFeatureCode();
            } else if (col == 2) {
                return vfpm.getDescription();
            } else {
                return null;
            }
        }

        @Override
        public int getRowCount() {
            return list.size();
        }

        public void setList(Map map) {
            list.clear();
            list.addAll(map.values());
            Collections.sort(list);
            fireTableDataChanged();
        }

        /**
         * Removes the row from the table list and the entry at the same index from the package's
         * member collection, then repaints.
         */
        @Override
        public void remove(int row, int col) {
            list.remove(row);
            getVoiceFeaturePackage().getFeaturePackageMembers().remove(row);
            fireTableDataChanged();
        }

    }

    /**
     * Rows are the features of the total map whose codes are absent from the used map, sorted by
     * feature code. Non-Feature entries sort first, and unknown columns return an empty string.
     */
    private class UnusedTableModel extends SgAbstractTableModel {
        private ArrayList list = new ArrayList();

        public UnusedTableModel(Map totalMap, Map chosenMap) {

            setList(totalMap, chosenMap);
            setColumnTypes(new Class[] { Object.class, String.class, String.class});

        }
        @Override
        public Object getValueAt(int row, int col) {
            Feature f = (Feature) list.get(row);

            if (col==0) {
                return f;
            } else if (col == 1) {
                return f.getFeatureCode();
            } else if (col == 2) {
                return f.getDescription();
            }
            return "";
        }

        @Override
        public int getRowCount() {
            return list.size();
        }

        /**
         * Example: total {A, B, C} with used containing B gives rows [A, C].
         */
        public void setList(Map total, Map used) {
            list.clear();
            Collection c = total.values();
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                Feature f = (Feature) iter.next();
                if (!used.containsKey(f.getFeatureCode())) {
                    list.add(f);
                }
            }

            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Feature f1=null, f2=null;

                    if (o1 instanceof Feature) {
                        f1 = (Feature)o1;
                    }

                    if (o2 instanceof Feature) {
                        f2 = (Feature)o2;
                    }

                    if (f1 == null && f2 == null)
                        return 0;
                    else if (f1 == null)
                        return -1;
                    else if (f2 == null)
                        return 1;
                    else
                        return f1.getFeatureCode().compareTo(f2.getFeatureCode());
                }
            });
            fireTableDataChanged();
        }

    }

    /**
     * Looks up the StationAdmin service. On failure it logs the error and returns null.
     */
    private StationAdminService getSaService() {
        StationAdminService service = null;
        try {
            service = (StationAdminService)StrataClient.getService("StationAdmin");
        } catch(Exception e) {
            Log.error( e, "C3CE00161-Error getting StationAdminService from StrataClient" );
        }
        return service;
    }

    // I18N
    private final String lblUnused 	= ResourceManager.getString(this, "lblUnused");
    private final String lblChosen 	= ResourceManager.getString(this, "lblChosen");



}
