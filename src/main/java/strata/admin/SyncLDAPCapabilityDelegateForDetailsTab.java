/*
 * Drives the sync details tab of a domain's capability explorer: it decides whether the capability
 * can be shown, fills the sync user-defaults, filter and schema fields from the domain's cached
 * config, tracks edits, validates the fields and writes them back into that cache. It also pushes
 * the same three groups to the switch, or pulls them from it, through the OPI admin services. In
 * the cached config a "SyncLDAPService" child holds three children, "SyncLDAPUserDefaults",
 * "SyncLDAPFilter" and "SyncLDAPSchema", and both the instance methods and the static helpers read
 * and rewrite them. loadData has to run before editing, because it attaches the listeners that set
 * isModified; saveChanges then rebuilds the cache from the panel, and saveSyncServiceConfigToA2
 * sends that cache, not the panel, to the switch. Password limits come from the selected password
 * policy and are used both for the field tooltip and for the check at save time.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang.StringUtils;

import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SwitchSummary;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.nortel.property.A2DomainConfigPropertyType;
import strata.nortel.service.opi.LDAPAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.nortel.service.opi.vo.LDAPSyncFilterCriteriaInfo;
import strata.nortel.service.opi.vo.LDAPUserDefaultsInfo;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Implements both ActionListener and DocumentListener so that this one instance can be registered
 * on every combo box, check box and text document of the panel. Every event from those controls
 * goes to dataChangeEvent, which is how edits become the isModified flag.
 */
public class SyncLDAPCapabilityDelegateForDetailsTab extends A2DomainCapabilityDelegate implements ActionListener, DocumentListener {
    /**
     * Starts true and is recomputed by each full loadData: it becomes false only when none of the
     * three cached groups was found. It backs isConfigured and isConfiguredOnA2, and
     * refreshToolBar uses it to decide whether the add button is offered instead of editable
     * fields.
     */
    private boolean dataExistsOnA2 = true;
    /**
     * Kept so the same listener can be removed later; null means no listener is registered on the
     * locale table model. loadData, addData and setDataForDeletion check it before adding or
     * removing, so the model never holds two copies of it.
     */
    private SyncLDAPLocaleTableListener localeTableListener;

    /**
     * The parent's password policy combo gets a new listener here, so tooltip refreshes react to
     * policy changes from the moment the delegate exists, even before its panel is shown.
     */
    public SyncLDAPCapabilityDelegateForDetailsTab(A2DomainCapabilityExplorerPanel parent) {
        super(parent);
        // Replace the property sheet's own password policy listener with ours
        ActionListener[] listeners = parentPanel.parent.cboPasswordPolicy.getActionListeners();
        // The loop stops at the first matching listener, so at most one listener is removed; if
        // none matches, nothing is removed and ours is simply added next to the existing ones.
        for (int i = 0; listeners != null && i < listeners.length; i++) {
            // String.valueOf on a Class yields "class " plus the fully qualified name, so this
            // substring test also matches nested or anonymous classes whose binary names start
            // with that type name.
            if (String.valueOf(listeners[i].getClass()).contains("A2DomainPropertySheet")) {
                parentPanel.parent.cboPasswordPolicy.removeActionListener(listeners[i]);
                break;
            }
        }
        // The new listener clears the policy cache and recomputes the password tooltip whenever a
        // policy is selected.
        parentPanel.parent.cboPasswordPolicy.addActionListener(new PassworkPolicyListener());
        // No locale table listener is registered yet; loadData or addData adds one once sync data
        // exists or is being added.
        localeTableListener = null;
    }

    /**
     * Returns the capability name
     * @return Returns a string representing the capability name
     */
    @Override
    public String getCapabilityName() {
        // The same name is the key getDetailPanel passes to the explorer panel to look up this
        // capability's panel, so changing it changes that lookup.
        return "Sync";
    }

    /**
     * The tooltip needs the panel's password label and field, so it is computed as soon as the
     * panel is known.
     */
    public void setDetailedPanel(SyncLDAPPanel syncDetailPanel) {
        this.detailPanel = syncDetailPanel;
        // Without this call the password field would show no policy limits until the policy combo
        // fires.
        setDefaultPasswordToolTip();
    }

    /**
     * @return Returns a management panel for the current capability
     */
    @Override
    public JPanel getDetailPanel() {
        // The panel is fetched lazily from the capability the explorer panel registers under this
        // capability's name, and the tooltip is set once at that point.
        if (detailPanel == null) {
            detailPanel = ((A2DomainCapabilityExplorerPanel) parentPanel).getCapability(getCapabilityName()).detailPanel;
            setDefaultPasswordToolTip();
        }

        // Runs on every call so the add button and field enablement match the current isModified,
        // messagePanelDisplayed and dataExistsOnA2 flags whenever the tab is shown.
        refreshToolBar();

        return detailPanel;
    }

    private void setDefaultPasswordToolTip() {
        // Does nothing until a SyncLDAPPanel is attached; the constructor's policy listener can
        // fire before that happens.
        if (detailPanel != null && detailPanel instanceof SyncLDAPPanel) {

            // The tooltip names the policy currently chosen in the combo, which may not yet be
            // saved on the domain.
            String currentPasswordPolicyName = (String) parentPanel.parent.cboPasswordPolicy.getSelectedValue(0);

            // getPasswordPolicy returns five limits in the order minimum length, digits,
            // characters, special characters, capitals; all five are zero when no policy or switch
            // is selected.
            int[] passwordPolicyLimitations = getPasswordPolicy();
            int passwordPolicyMinimumLength = passwordPolicyLimitations[0]; // Minimum Length
            int passwordPolicyMinimumDigits = passwordPolicyLimitations[1]; // Minimum Digits
            int passwordPolicyMinimumCharacters = passwordPolicyLimitations[2];// Minimum Characters
            int passwordPolicyMinSpecChars = passwordPolicyLimitations[3];//# of Spec Characters
            int passwordPolicyMinCapitalChars = passwordPolicyLimitations[4];// # of Capitals
            // The maximum length is fixed at 20 here and in both save-time checks, so all three
            // places must change together.
            int passwordPolicyMaximumLength = 20;

            // A policy minimum of zero is shown as 1. For example, limits {0, 2, 1, 0, 1} produce
            // a tooltip saying minimum 1, maximum 20, 2 digits, 1 character, 0 special and 1
            // capital.
            if (passwordPolicyMinimumLength == 0)//unlimited
                passwordPolicyMinimumLength = 1;

            // The arguments follow the order name, minimum, maximum, digits, characters, special
            // characters, capitals, which the placeholders of the "passwordPolicyToolTip" resource
            // must follow; the "invalidPassword" messages use the same order.
            String passwordTooltip = ResourceManager.getString(this, "passwordPolicyToolTip", new Object[] {
                                                               currentPasswordPolicyName, passwordPolicyMinimumLength, passwordPolicyMaximumLength, passwordPolicyMinimumDigits, passwordPolicyMinimumCharacters,
                                                               passwordPolicyMinSpecChars, passwordPolicyMinCapitalChars
                                                               });

            ((SyncLDAPPanel) detailPanel).lblDefaultUserPassword.setToolTipText(passwordTooltip);
            ((SyncLDAPPanel) detailPanel).txfDefaultUserPassword.setToolTipText(passwordTooltip);
        }
    }

    /**
     * Loads the sync data into the panel, or shows a message when the capability is not available
     */
    @Override
    public void loadData() {
        // The checks run in order and only the first failing one is reported: a subdomain always
        // gets the subdomain message, even if it also lacks an LDAP server or service sets.
        if (domain.isSubDomain()) {
            setMessagePanel("capabilitySyncIsNotAvailableSubDomain");
        } else if (!domain.onSwitch && !domain.isDuplicate) //if it is not in the right context
        {
            // Reached for a domain that is neither on the switch nor a duplicate, that is, one
            // still being created.
            setMessagePanel("capabilityIsNotAvailableOnDomainCreation");
        } else if (!globalAddressBookEnabledOnRootDomain()) // If no GAB
        {
            // The remaining checks require, in order, a global address book on the root domain, an
            // LDAP server, a configured LDAP server and at least one service package.
            setMessagePanel("capabilityNotAvailableNoGAB");
        } else if (!isThereAnLdapServer()) {
            setMessagePanel("capabilitySyncIsNotAvailableNoServers");
        } else if (!isLDAPServerConfigured()) {
            setMessagePanel("capabilityNotAvailableNoLDAPServersConfigured");
        } else if (!servicePackagesExist(domain)) {
            // servicePackagesExist builds a service package combo and counts its items; an empty
            // list blocks the tab here, just as it blocks saving through dependenciesMet.
            setMessagePanel("capabilitySyncIsNotAvailableNoServiceSets");
        } else {
            // The change listeners are detached before any field is filled, so the setText,
            // setValue and selection calls below do not look like user edits and do not set
            // isModified.
            removeDataChangeNodification();
            isModified = false; // We are loading and have not edited data yet.

            // setDataForDeletion replaced the tab's contents with a notice, so the details tab is
            // rebuilt and the panel re-fetched before any field is written.
            if (markedForDeletion) {
                // Loading again cancels the pending deletion, so a later saveChanges writes the
                // panel values instead of removing the groups.
                markedForDeletion = false;

                //Reset the detailpanel
                ((SyncLDAPPanel) detailPanel).initializeTabAt(((SyncLDAPPanel) detailPanel).SYNC_DETAILS_TAB_PANE_INDEX);
                getDetailPanel();
            }

            // The combo boxes have to be filled first, because the populate methods select entries
            // by string and can only select items already present.
            initializeUserDefaultComboboxes();

            // Each populate call is stored in its own variable, so all three run and every field
            // is reset even when an earlier group is missing.
            boolean syncUserDataExists = populateSyncUserDefaultsPanelFromDB();
            boolean syncFilterExists = populateSyncFilterPanelFromDB();
            boolean syncSchemaExists = populateSyncSchemaPanelFromDB();

            // Only when all three groups are absent is the capability treated as not configured;
            // any one present group counts as configured.
            if (!syncUserDataExists && !syncFilterExists && !syncSchemaExists) {
                // With this false, refreshToolBar shows the add button and disables every field,
                // unless a message panel is showing.
                this.dataExistsOnA2 = false;

                // Remove the listener
                if (localeTableListener != null) {
                    // With no data there is no default locale to keep in step with the domain's
                    // locales, so locale table changes are no longer followed.
                    parentPanel.parent.localeTable.getModel().removeTableModelListener(localeTableListener);
                    localeTableListener = null;
                }
            } else {
                // Marks the capability as configured, so refreshToolBar hides the add button and
                // enables the fields.
                this.dataExistsOnA2 = true;

                // Any changes to the locales fire this
                if (localeTableListener == null) {
                    // Registered only once; any later change to the domain's locale table rebuilds
                    // the locale combo through the listener.
                    localeTableListener = new SyncLDAPLocaleTableListener();
                    parentPanel.parent.localeTable.getModel().addTableModelListener(localeTableListener);
                }

                // set default
                loadLocalesAndSetBestUserDefaultLocaleWithPopUpDialog();
            }

            // Listeners are attached only after every field has its loaded value, so the next
            // change seen is a real user edit.
            addDataChangeNodification();
        }
    }

    @Override
    protected boolean isConfigured() {
        // Reports whether sync data existed in the cache at the last full load; an addData that is
        // not yet saved does not change it.
        return dataExistsOnA2;
    }

    /**
     * Reset the data to the original state so undo works
     */
    @Override
    public void resetData() {
        // The three groups are restored before loadData runs, so the reload reads the restored
        // cache values rather than the edited ones.
        restoreOriginalConfig("SyncLDAPService", "SyncLDAPUserDefaults");
        restoreOriginalConfig("SyncLDAPService", "SyncLDAPFilter");
        restoreOriginalConfig("SyncLDAPService", "SyncLDAPSchema");

        // loadData also clears isModified and reattaches the change listeners.
        loadData();
    }

    /**
     * Public view of the same flag isConfigured returns, for callers outside the class hierarchy.
     */
    public boolean isConfiguredOnA2() {
        return dataExistsOnA2;
    }

    private void initializeUserDefaultComboboxes() {
        // One parameter set is shared by every combo: the switch key, the domain SID, the switch
        // type and the "Locales" group name.
        ParamSet ps = new ParamSet();
        // Appending an empty string turns the switch key into the text value that ParamSet stores.
        ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
        ps.setParam("DOMAIN_SID", domain.getSID() + "");
        ps.setParam("SWITCHTYPE", "A2");
        ps.setParam("GROUP_NAME", "Locales");

        // This loads the cos list
        ((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.setPropertyType(24, "A2_DOMAIN_COS", true, ps);

        //this loads the locales list
        loadDomainLocales();

        ((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.setPropertyType(24, "A2_DOMAIN_HOME_LANGUAGE", true, ps);
        ((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.setPropertyType(24, "A2_DOMAIN_HOME_COUNTRY", true, ps);
        ((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.setPropertyType(24, "A2_TIMEZONE", true, ps);
        ((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.setPropertyType(24, "A2_DOMAIN_SERVICE_PACKAGE", true, ps);
        ((SyncLDAPPanel) detailPanel).cboDefaultStatus.setPropertyType(24, "A2_DOMAIN_STATUS", true, ps);
    }

    @Override
    protected void refreshToolBar() {
        // The base class refresh runs first; the add-button logic below then adjusts the result
        // for this capability.
        super.refreshToolBar();

        // Reset addButton state
        if (!isModified && !messagePanelDisplayed) {
            setAddButtonEnabled(!this.dataExistsOnA2);
        }
    }

    private void setAddButtonEnabled(boolean enabled) {
        // The add button and the editable fields never show together: enabling the button disables
        // every field, and disabling it enables them.
        parentPanel.setAddButtonVisible(enabled);

        // enable/disable panel
        setAllPanelsEnable(!enabled);
    }

    @Override
    public void addData() {
        // Because isModified is now true, the following refreshToolBar leaves the add button and
        // fields alone, which is why they are enabled explicitly at the end.
        isModified = true; // Force this capability to be applied when saved.

        // The toolbar is refreshed with isModified already set, so the base class can reflect the
        // pending change.
        refreshToolBar();

        // Reload locales and pick the best default locale
        loadDomainLocales();
        // Picks the domain's default locale, or failing that the first locale, when none is
        // selected yet.
        setBestUserDefaultLocale();

        // Any changes to the locales fire this
        if (localeTableListener == null) {
            localeTableListener = new SyncLDAPLocaleTableListener();
            parentPanel.parent.localeTable.getModel().addTableModelListener(localeTableListener);
        }

        // Needed because refreshToolBar skips setAddButtonEnabled once isModified is true.
        setAllPanelsEnable(true);
    }

    /**
     * Enables or disables the same controls that the two notification methods handle; a control
     * added to the panel must be added to all three lists.
     */
    private void setAllPanelsEnable(boolean enabled) {
        ((SyncLDAPPanel) detailPanel).txfDefaultUserPassword.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).cboDefaultLocale.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).cboDefaultStatus.setEnabled(enabled);

        ((SyncLDAPPanel) detailPanel).chkFilterAnyNumber.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).chkFilterAnyAlphaCharacter.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfFilterSpecialCharacters.setEnabled(enabled);

        ((SyncLDAPPanel) detailPanel).txfLdapDN.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfUserName.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfFirstName.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfLastName.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfEmail.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfBusinessPhone.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfHomePhone.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfCellPhone.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfPagerNumber.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfFaxNumber.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfJpegPhoto.setEnabled(enabled);
        ((SyncLDAPPanel) detailPanel).txfMcpUser.setEnabled(enabled);
    }

    /**
     * Text fields are watched through their documents, so typing and setText both count; combos
     * and check boxes are watched through action events. Each registration here must be mirrored
     * in removeDataChangeNodification, or a control would keep firing after a reload or never
     * report edits.
     */
    private void addDataChangeNodification() {
        ((SyncLDAPPanel) detailPanel).txfDefaultUserPassword.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultLocale.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultStatus.addActionListener(this);

        ((SyncLDAPPanel) detailPanel).chkFilterAnyNumber.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).chkFilterAnyAlphaCharacter.addActionListener(this);
        ((SyncLDAPPanel) detailPanel).txfFilterSpecialCharacters.getDocument().addDocumentListener(this);

        ((SyncLDAPPanel) detailPanel).txfLdapDN.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfUserName.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfFirstName.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfLastName.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfEmail.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfBusinessPhone.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfHomePhone.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfCellPhone.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfPagerNumber.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfFaxNumber.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfJpegPhoto.getDocument().addDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfMcpUser.getDocument().addDocumentListener(this);
    }

    /**
     * Swing ignores removal of a listener that is not registered, so calling this after
     * dataChangeEvent has already detached everything is harmless.
     */
    private void removeDataChangeNodification() {
        ((SyncLDAPPanel) detailPanel).txfDefaultUserPassword.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultLocale.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).cboDefaultStatus.removeActionListener(this);

        ((SyncLDAPPanel) detailPanel).chkFilterAnyNumber.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).chkFilterAnyAlphaCharacter.removeActionListener(this);
        ((SyncLDAPPanel) detailPanel).txfFilterSpecialCharacters.getDocument().removeDocumentListener(this);

        ((SyncLDAPPanel) detailPanel).txfLdapDN.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfUserName.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfFirstName.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfLastName.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfEmail.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfBusinessPhone.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfHomePhone.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfCellPhone.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfPagerNumber.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfFaxNumber.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfJpegPhoto.getDocument().removeDocumentListener(this);
        ((SyncLDAPPanel) detailPanel).txfMcpUser.getDocument().removeDocumentListener(this);
    }

    @Override
    public boolean isToolbarSupported() {
        // The toolbar is withheld while the explorer's "LDAP" capability is marked for deletion; a
        // missing LDAP capability leaves the toolbar supported.
        A2DomainCapabilityDelegate ldapCapability = ((A2DomainCapabilityExplorerPanel) parentPanel).getCapability("LDAP");

        if (ldapCapability != null && ldapCapability.markedForDeletion) {
            return false;
        }

        return true;
    }


    /**
     * Runs on a full load that found data and on every locale table change, so the selected
     * default locale always refers to a locale the domain still has.
     */
    private void loadLocalesAndSetBestUserDefaultLocaleWithPopUpDialog() {
        // Save value
        String previousLocaleValue = (String) ((SyncLDAPPanel) detailPanel).cboDefaultLocale.getSelectedValue(0);

        loadDomainLocales();

        // if value has changed, then refresh and setBestDefaultLocale
        String currentLocaleValue = (String) ((SyncLDAPPanel) detailPanel).cboDefaultLocale.getSelectedValue(0);

        // Null counts as a value: the selection has changed when exactly one side is null, or when
        // both are non-null and differ. "English" to "English" shows no dialog; "English" to null,
        // after that locale is removed, does; null to null does not.
        if ((currentLocaleValue == null && previousLocaleValue != null) ||
            (currentLocaleValue != null && previousLocaleValue == null) ||
            previousLocaleValue != null && currentLocaleValue != null && !previousLocaleValue.equals(currentLocaleValue)) {
            ((SyncLDAPPanel) detailPanel).cboDefaultLocale.setSelectedIndex(-1);
            // The selection was cleared just before, so setBestUserDefaultLocale, which acts only
            // when nothing is selected, chooses afresh: the domain default if present, otherwise
            // the first locale.
            setBestUserDefaultLocale();

            // Get the currently selected value(or default value)
            currentLocaleValue = (String) ((SyncLDAPPanel) detailPanel).cboDefaultLocale.getSelectedValue(0); //Panel access

            // Only set the dirty bit when a valid locale is selected
            if (StringUtils.isNotEmpty(currentLocaleValue)) {
                // A save is needed only if a real locale ended up selected; an empty combo leaves
                // isModified as it was.
                isModified = true;
            }

            // The warning is shown whenever the selection changed, even when no replacement locale
            // could be selected.
            JOptionPane.showMessageDialog(detailPanel,
                                          ResourceManager.getString(this, "cusDomainLocaleDisMessage"),
                                          ResourceManager.getString(this, "cusDomainLocaleDis"),
                                          JOptionPane.WARNING_MESSAGE,
                                          null);
        }
    }

    /**
    * Sets the Default and Best value for the domain Locale.
    *
    * uses the Default Locale found first. If no default found uses
    * first item. used on the sync users defaults tab.
    *
    */
    private void setBestUserDefaultLocale() {
        // An empty combo just has its selection cleared.
        if (((SyncLDAPPanel) detailPanel).cboDefaultLocale.getItemCount() < 1) {
            ((SyncLDAPPanel) detailPanel).cboDefaultLocale.setSelectedIndex(-1);
        } else {
            String currentLocaleValue = (String) ((SyncLDAPPanel) detailPanel).cboDefaultLocale.getSelectedValue(0);

            // An existing non-empty selection is kept; only an empty one is replaced.
            if (StringUtils.isEmpty(currentLocaleValue)) {
                // Looks up the locale flagged as default in the domain config, or null if none is
                // flagged.
                currentLocaleValue = getLocaleDefault();

                if (StringUtils.isNotEmpty(currentLocaleValue)) {
                    ((SyncLDAPPanel) detailPanel).cboDefaultLocale.setSelectedItemByString(currentLocaleValue);
                    // Read back to learn whether the default locale was actually found among the
                    // combo's items.
                    currentLocaleValue = (String) ((SyncLDAPPanel) detailPanel).cboDefaultLocale.getSelectedValue(0);
                }

                // If the default is unknown or not in the list, the first item is used; a default
                // "French" that the combo lacks leads to index 0.
                if (StringUtils.isEmpty(currentLocaleValue)) {
                    ((SyncLDAPPanel) detailPanel).cboDefaultLocale.setSelectedIndex(0);
                }
            }
        }
    }

    /**
     * Walks every locale child of the domain's "Locales" config and returns the description of the
     * one whose "default" attribute is "Y". The loops do not stop at a match, so if several
     * locales are flagged, the last flagged one wins; with none flagged the result is null.
     */
    private String getLocaleDefault() {
        // Access Domain Config
        Config domainConfig;
        Config localesConfigs;
        List localesConfigList;

        domainConfig = domain.getConfig();

        // And get it's Locales Sub-Container
        localesConfigs = ((Config) domainConfig.getChildPropertyContainer("Locales"));

        // This is an array of ChildConfigs, each containing a Individual A2Locale.
        localesConfigList = localesConfigs.getChildPropertyContainers();

        String defaultLocale = null;

        for (Iterator i = localesConfigList.iterator(); i.hasNext();) {
            Config aLocaleConfig = (Config) i.next();

            // Then the locale's attributes
            BOCollection aLocaleAttributes = aLocaleConfig.configAttributes;

            // Scan through the attributes to find the one that contains the default
            for (Iterator j = aLocaleAttributes.iterator(); j.hasNext();) {
                ConfigAttribute aLocaleAttribute = (ConfigAttribute) j.next();

                // If this is the default Locale, we'll take it, otherwise ignore.
                if ("default".equals(aLocaleAttribute.getConfigAttributeCode()) &&
                    "Y".equals(aLocaleAttribute.getValue())) {
                    // The description is what loadDomainLocales uses as combo values, so the
                    // result can be matched against combo items by string.
                    defaultLocale = aLocaleConfig.getPropertyValue("description");
                }
            }
        }
        return defaultLocale;
    }

    private void loadDomainLocales() {
        // Both the key and the value of the map are the locale's "description" property, so combo
        // rows and the stored defaultLocale use the same text.
        TreeMap map = A2DomainConfigPropertyType.getData(domain, "Locales", "description", "description");
        setComboBoxAllItems(((SyncLDAPPanel) detailPanel).cboDefaultLocale, map);
    }

    /**
     * Rebuilds a combo from a map while keeping the previous selection where the new list still
     * has it. A TreeMap's values iterate in key order, so the entries appear sorted by key.
     */
    private void setComboBoxAllItems(JTableComboBox comboBoxToUpdate, TreeMap listOfValues) {
        // Captured first because removeAllItems discards the selection.
        String previouslySetValue = (String) comboBoxToUpdate.getSelectedValue(0);

        comboBoxToUpdate.removeAllItems();

        // Iterate over the list and add the each value
        Iterator iter = listOfValues.values().iterator();

        while (iter.hasNext()) {
            Object o = iter.next();
            Object[] values;

            // A String value becomes a two-column row with the same text in both columns, for
            // example {"English", "English"}.
            if (o instanceof String) {
                values = new Object[2];

                values[0] = o;
                values[1] = o;
                comboBoxToUpdate.addItem(values);
            } else if (o instanceof Vector) {
                Vector aValue = (Vector) o;
                values = new Object[aValue.size()];

                for (int i = 0; i < values.length; i++) {
                    values[i] = aValue.elementAt(i);
                }
                comboBoxToUpdate.addItem(values);
            }
        }

        // An empty previous selection is not restored, so a rebuilt combo has no selection until a
        // caller chooses one.
        if (StringUtils.isNotEmpty(previouslySetValue)) {
            comboBoxToUpdate.setSelectedItemByString(previouslySetValue);
        }
    }

    /**
     * Works once per load: the first event sets isModified and refreshes the toolbar, and later
     * events stay silent until loadData reattaches the listeners.
     */
    private void dataChangeEvent() {
        isModified = true;
        this.refreshToolBar();
        removeDataChangeNodification(); // Change detected we don't need to continue checking
    }

    /**
     * Uses the validating lookup, so a cached user-defaults group that fails validation is removed
     * from the cache and counts as absent here. When data exists each control is selected by its
     * stored string; otherwise every non-empty combo falls back to its first item.
     */
    private boolean populateSyncUserDefaultsPanelFromDB() {
        boolean dataExisted = false;

        LDAPUserDefaultsInfo syncUserDefaultsVO = getSyncUserDefaultsConfigFromDbWillDeleteAutoCreatedConfig(domain);

        // setSelectedItemByString can only match values present in the combos, which
        // initializeUserDefaultComboboxes and loadDomainLocales filled just before.
        if (syncUserDefaultsVO != null) {
            dataExisted = true;

            ((SyncLDAPPanel) detailPanel).txfDefaultUserPassword.setText(syncUserDefaultsVO.getPassword());
            ((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.setSelectedItemByString(syncUserDefaultsVO.getCos());
            ((SyncLDAPPanel) detailPanel).cboDefaultLocale.setSelectedItemByString(syncUserDefaultsVO.getLocale());
            ((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.setSelectedItemByString(syncUserDefaultsVO.getHomeLanguage());
            ((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.setSelectedItemByString(syncUserDefaultsVO.getHomeCountry());
            ((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.setSelectedItemByString(syncUserDefaultsVO.getTimeZone());
            ((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.setSelectedItemByString(syncUserDefaultsVO.getServicePackage());
            ((SyncLDAPPanel) detailPanel).cboDefaultStatus.setSelectedItemByString(syncUserDefaultsVO.getStatusInfo());
        } else {
            // Each fallback is guarded by the item count, because selecting index 0 in an empty
            // combo would not be valid.
            if (((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.getItemCount() > 0) {
                ((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.setSelectedIndex(0);
            }

            setBestUserDefaultLocale(); //Locale will not be set without this

            if (((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.getItemCount() > 0) {
                ((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.setSelectedIndex(0);
            }

            if (((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.getItemCount() > 0) {
                ((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.setSelectedIndex(0);
            }

            if (((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.getItemCount() > 0) {
                ((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.setSelectedIndex(0);
            }

            if (((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.getItemCount() > 0) {
                ((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.setSelectedIndex(0);
            }

            if (((SyncLDAPPanel) detailPanel).cboDefaultStatus.getItemCount() > 0) {
                ((SyncLDAPPanel) detailPanel).cboDefaultStatus.setSelectedIndex(0);
            }
        }

        return dataExisted;
    }

    /**
     * A missing filter group is replaced by a fresh value object, so the check boxes and text
     * field still get that object's default values; the return value reports only whether the
     * cache held the group.
     */
    private boolean populateSyncFilterPanelFromDB() {
        boolean dataExisted = true;

        LDAPSyncFilterCriteriaInfo syncLDAPFilterVO = getSyncFilterConfigsFromDB(domain);

        // Also covers a cached filter that lacks either flag, because getSyncFilterConfigsFromDB
        // returns null in that case.
        if (syncLDAPFilterVO == null) {
            dataExisted = false;

            syncLDAPFilterVO = new LDAPSyncFilterCriteriaInfo();
        }

        ((SyncLDAPPanel) detailPanel).chkFilterAnyNumber.setSelected(syncLDAPFilterVO.isAnyNumber());
        ((SyncLDAPPanel) detailPanel).chkFilterAnyAlphaCharacter.setSelected(syncLDAPFilterVO.isAnyAlphaCharacter());
        ((SyncLDAPPanel) detailPanel).txfFilterSpecialCharacters.setText(syncLDAPFilterVO.getSpecialCharactersAsString());

        return dataExisted;
    }

    /**
     * Same pattern as the filter: a missing schema group fills the fields from an empty
     * LDAPSchemaInfo, and the return value says whether the cache held one.
     */
    private boolean populateSyncSchemaPanelFromDB() {
        boolean dataExisted = true;

        LDAPSchemaInfo syncSchemaVO = getSyncSchemaConfigsFromDB(domain);

        if (syncSchemaVO == null) {
            dataExisted = false;

            syncSchemaVO = new LDAPSchemaInfo();
        }

        ((SyncLDAPPanel) detailPanel).txfLdapDN.setValue(syncSchemaVO.getLdapDN());
        ((SyncLDAPPanel) detailPanel).txfUserName.setValue(syncSchemaVO.getUserName());
        ((SyncLDAPPanel) detailPanel).txfFirstName.setValue(syncSchemaVO.getFirstName());
        ((SyncLDAPPanel) detailPanel).txfLastName.setValue(syncSchemaVO.getLastName());
        ((SyncLDAPPanel) detailPanel).txfEmail.setValue(syncSchemaVO.getEmail());
        ((SyncLDAPPanel) detailPanel).txfBusinessPhone.setValue(syncSchemaVO.getBusinessPhone());
        ((SyncLDAPPanel) detailPanel).txfHomePhone.setValue(syncSchemaVO.getHomePhone());
        ((SyncLDAPPanel) detailPanel).txfCellPhone.setValue(syncSchemaVO.getCellPhone());
        ((SyncLDAPPanel) detailPanel).txfPagerNumber.setValue(syncSchemaVO.getPagerNumber());
        ((SyncLDAPPanel) detailPanel).txfFaxNumber.setValue(syncSchemaVO.getFaxNumber());
        ((SyncLDAPPanel) detailPanel).txfJpegPhoto.setValue(syncSchemaVO.getJpegPhoto());
        ((SyncLDAPPanel) detailPanel).txfMcpUser.setValue(syncSchemaVO.getMCPUser());

        return dataExisted;
    }

    /**
     * Sends what is in the domain's cached config, not what is on screen, so saveChanges must have
     * updated the cache first. Either all three groups are written, or, when all three are absent,
     * all three are removed from the switch.
     */
    public static void saveSyncServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain) throws RemoteException, APIException {
        // When the LDAP dependencies or service packages are missing, nothing is sent and nothing
        // is removed.
        if (dependenciesMet(workingDomain)) {
            // Get all available data from the cached config
            LDAPSyncFilterCriteriaInfo syncFilterVO = getSyncFilterConfigsFromDB(workingDomain);
            // The validating lookup can drop invalid user defaults from the cache, which then
            // count as absent in the checks below.
            LDAPUserDefaultsInfo syncUserDefaultsVO = getSyncUserDefaultsConfigFromDbWillDeleteAutoCreatedConfig(workingDomain);
            LDAPSchemaInfo syncSchemaVO = getSyncSchemaConfigsFromDB(workingDomain);

            String domainName = workingDomain.getName();

            // Writing needs all three groups and a configured LDAP server. A mix of present and
            // absent groups, or no configured server, matches neither branch, so the switch is
            // left untouched.
            if (syncFilterVO != null && syncUserDefaultsVO != null && syncSchemaVO != null &&
                  LDAPCapabilityDelegate.isLDAPServerConfigured(workingDomain)) {
                // Get the LDAPAdminService
                LDAPAdminService syncLDAPAdminService = OPIManager.getLDAPAdminService();

                // And set the data
                syncLDAPAdminService.setLdapUserDefaults(a2SwitchSummary, domainName, syncUserDefaultsVO);
                // Writes go in the order user defaults, schema, filter; if one call throws, the
                // later ones are not made.
                syncLDAPAdminService.setLdapSchema(a2SwitchSummary, domainName, syncSchemaVO);
                OPIManager.getSyncLDAPFilterAdminService().setLDAPSyncFilterCriteria(a2SwitchSummary, domainName, syncFilterVO);
            } else if (syncFilterVO == null && syncUserDefaultsVO == null && syncSchemaVO == null) { // there is not data
                // clean up
                OPIManager.getSyncLDAPFilterAdminService().removeLdapSyncFilterCriteria(a2SwitchSummary, domainName);

                // Cleanup goes in the reverse order: filter first, then user defaults and schema.
                LDAPAdminService syncLDAPAdminService = OPIManager.getLDAPAdminService();

                syncLDAPAdminService.removeLdapUserDefaults(a2SwitchSummary, domainName);
                syncLDAPAdminService.removeLdapSchema(a2SwitchSummary, domainName);
            }
        }
    }

    /**
     * Returns the cached user defaults only if they pass validation. On a ValidationException the
     * group is removed from the in-memory config and null is returned, so callers treat it as
     * never configured; nothing is stored here.
     */
    static LDAPUserDefaultsInfo getSyncUserDefaultsConfigFromDbWillDeleteAutoCreatedConfig(A2Domain workingDomain) {
        // Get the Sync user Defaults Config from the Database
        LDAPUserDefaultsInfo slrLDAPInfoVO = getSyncUserDefaultsConfigFromDB(workingDomain);

        Config syncDomainServiceConfig;
        Config ourSyncUserDefaultsConfig;

        if (slrLDAPInfoVO != null) {
            // The same two lookups as in getSyncUserDefaultsConfigFromDB are repeated to reach the
            // parent container the invalid child has to be removed from.
            syncDomainServiceConfig = ((Config) workingDomain.getConfig().searchForConfig("SyncLDAPService"));

            if (syncDomainServiceConfig != null) {
                // and get the User Default properties.
                ourSyncUserDefaultsConfig = ((Config) syncDomainServiceConfig.searchForConfig("SyncLDAPUserDefaults"));

                if (ourSyncUserDefaultsConfig != null) {
                    try {
                        // Any ValidationException from the value object discards the whole group,
                        // not just the invalid field.
                        slrLDAPInfoVO.validate();
                    } catch (ValidationException ex) {
                        slrLDAPInfoVO = null;
                        syncDomainServiceConfig.removeChild("SyncLDAPUserDefaults");
                    }
                }
            }
        }

        return slrLDAPInfoVO;
    }

    /**
     * Returns the sync data from the cached Database Object
     * @param workingDomain
     * @return Returns the sync data from the cached Database Object
     */
    static LDAPUserDefaultsInfo getSyncUserDefaultsConfigFromDB(A2Domain workingDomain) {
        // Returns null unless both the "SyncLDAPService" container and its "SyncLDAPUserDefaults"
        // child exist. The property keys read here must match the keys
        // updateConfigCacheAllSyncServiceData writes, and the constructor order is password, class
        // of service, locale, home language, home country, time zone, service set, status.
        LDAPUserDefaultsInfo slrLDAPInfoVO = null;

        Config syncDomainServiceConfig;
        Config ourSyncUserDefaultsConfig;

        syncDomainServiceConfig = ((Config) workingDomain.getConfig().searchForConfig("SyncLDAPService"));

        if (syncDomainServiceConfig != null) {
            // and get the User Default properties
            ourSyncUserDefaultsConfig = ((Config) syncDomainServiceConfig.searchForConfig("SyncLDAPUserDefaults"));

            if (ourSyncUserDefaultsConfig != null) {
                slrLDAPInfoVO = new LDAPUserDefaultsInfo(ourSyncUserDefaultsConfig.getPropertyValue("defaultUserPassword"),
                                                         ourSyncUserDefaultsConfig.getPropertyValue("defaultUserClassOfService"),
                                                         ourSyncUserDefaultsConfig.getPropertyValue("defaultLocale"),
                                                         ourSyncUserDefaultsConfig.getPropertyValue("defaultHomeLanguage"),
                                                         ourSyncUserDefaultsConfig.getPropertyValue("defaultHomeCountry"),
                                                         ourSyncUserDefaultsConfig.getPropertyValue("defaultTimeZone"),
                                                         ourSyncUserDefaultsConfig.getPropertyValue("defaultServiceSet"),
                                                         ourSyncUserDefaultsConfig.getPropertyValue("defaultStatus"));
            }
        }

        return slrLDAPInfoVO;
    }

    /**
     * Builds filter criteria from the cached "SyncLDAPFilter" group. Both the any-number and the
     * any-alpha values have to be non-empty; the special characters may be empty. If either flag
     * is empty, for example only filterAnyNumber is set, the result is null and the group counts
     * as missing.
     */
    static LDAPSyncFilterCriteriaInfo getSyncFilterConfigsFromDB(A2Domain workingDomain) {
        LDAPSyncFilterCriteriaInfo syncFilterCriteriaVO = null;

        Config syncDomainServiceConfig;
        Config ourSyncFilterConfig;

        syncDomainServiceConfig = ((Config) workingDomain.getConfig().searchForConfig("SyncLDAPService"));

        if (syncDomainServiceConfig != null) {
            ourSyncFilterConfig = ((Config) syncDomainServiceConfig.searchForConfig("SyncLDAPFilter"));

            if (ourSyncFilterConfig != null) {
                String filterAnyNumber = null;
                String filterAnyCharacter = null;
                String filterSpecialCharacters = null;

                filterAnyNumber = ourSyncFilterConfig.getPropertyValue("filterAnyNumber");
                filterAnyCharacter = ourSyncFilterConfig.getPropertyValue("filterAnyAlphaCharacter");
                filterSpecialCharacters = ourSyncFilterConfig.getPropertyValue("filterSpecialCharacters");

                // If you dont have any numbers or any alpha info then you don't really have any data
                if (StringUtil.isNotEmpty(filterAnyNumber) && StringUtil.isNotEmpty(filterAnyCharacter)) {
                    syncFilterCriteriaVO = new LDAPSyncFilterCriteriaInfo();
                    syncFilterCriteriaVO.setAnyAlphaCharacter(filterAnyCharacter);
                    syncFilterCriteriaVO.setAnyNumber(filterAnyNumber);
                    syncFilterCriteriaVO.setSpecialCharacters(filterSpecialCharacters);
                }
            }
        }

        return syncFilterCriteriaVO;
    }

    /**
     * Builds the schema from the cached "SyncLDAPSchema" group, or returns null if the group or
     * its container is absent. The last argument comes from the "ASUser" key, which the cache
     * update writes from getMCPUser, so the two must stay paired.
     */
    static LDAPSchemaInfo getSyncSchemaConfigsFromDB(A2Domain workingDomain) {
        LDAPSchemaInfo syncLDAPSchemaVO = null;

        Config syncDomainServiceConfig;
        Config ourSyncUserDefaultsConfig;

        syncDomainServiceConfig = ((Config) workingDomain.getConfig().searchForConfig("SyncLDAPService"));

        if (syncDomainServiceConfig != null) {
            // and get the schema properties
            ourSyncUserDefaultsConfig = ((Config) syncDomainServiceConfig.searchForConfig("SyncLDAPSchema"));

            if (ourSyncUserDefaultsConfig != null) {
                syncLDAPSchemaVO = new LDAPSchemaInfo(ourSyncUserDefaultsConfig.getPropertyValue("ldapDN"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("userName"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("firstName"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("lastName"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("email"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("businessPhone"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("homePhone"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("cellPhone"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("pagerNumber"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("faxNumber"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("jpegPhoto"),
                                                      ourSyncUserDefaultsConfig.getPropertyValue("ASUser"));
            }
        }

        return syncLDAPSchemaVO;
    }

    /**
     * Save changes to the database
     * @throws SaveFailedException
     */
    @Override
    public void saveChanges() throws SaveFailedException {
        // Do not create a domain configuration for an unmodified duplicate domain
        if (domain.isDuplicate && !isModified) {
            // An unmodified duplicate domain returns before any config is created, even if the
            // capability is marked for deletion.
            return;
        }

        // With nothing edited and no pending deletion there is nothing to save.
        if (!markedForDeletion && !isModified)
            return;

        // With unmet dependencies the method returns quietly instead of failing the save, and the
        // cache keeps its old sync groups.
        if (!dependenciesMet(domain)) {
            return;
        }

        // These stay null on the deletion path, so the cache update below removes all three
        // groups.
        LDAPSyncFilterCriteriaInfo syncFilterVO = null;
        LDAPUserDefaultsInfo syncUserDefaultsVO = null;
        LDAPSchemaInfo syncSchemaVO = null;

        // A pending deletion wins over edits: when markedForDeletion is true the panel values are
        // ignored.
        if (!markedForDeletion && isModified) {
            syncFilterVO = new LDAPSyncFilterCriteriaInfo();
            syncFilterVO.setAnyNumber(((SyncLDAPPanel) detailPanel).chkFilterAnyNumber.isSelected());
            syncFilterVO.setAnyAlphaCharacter(((SyncLDAPPanel) detailPanel).chkFilterAnyAlphaCharacter.isSelected());
            syncFilterVO.setSpecialCharacters(((SyncLDAPPanel) detailPanel).txfFilterSpecialCharacters.getText());

            // getPassword returns a char array, which is turned into a String for the value
            // object.
            syncUserDefaultsVO = new LDAPUserDefaultsInfo(new String(((SyncLDAPPanel) detailPanel).txfDefaultUserPassword.getPassword()),
                                                          (String) ((SyncLDAPPanel) detailPanel).cboDefaultClassOfService.getSelectedValue(0),
                                                          (String) ((SyncLDAPPanel) detailPanel).cboDefaultLocale.getSelectedValue(0), // Locales
                                                          (String) ((SyncLDAPPanel) detailPanel).cboDefaultHomeLanguage.getSelectedValue(0), // Home Language
                                                          (String) ((SyncLDAPPanel) detailPanel).cboDefaultHomeCountry.getSelectedValue(0), // Home Country
                                                          (String) ((SyncLDAPPanel) detailPanel).cboDefaultTimeZone.getSelectedValue(0), // Time Zone
                                                          (String) ((SyncLDAPPanel) detailPanel).cboDefaultServiceSet.getSelectedValue(0), // Service Package
                                                          (String) ((SyncLDAPPanel) detailPanel).cboDefaultStatus.getSelectedValue(0)); // Default Status

            syncSchemaVO = new LDAPSchemaInfo(((SyncLDAPPanel) detailPanel).txfLdapDN.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfUserName.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfFirstName.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfLastName.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfEmail.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfBusinessPhone.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfHomePhone.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfCellPhone.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfPagerNumber.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfFaxNumber.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfJpegPhoto.getText(),
                                              ((SyncLDAPPanel) detailPanel).txfMcpUser.getText());

            // The checks run in order filter, user defaults, password policy, schema; the first
            // failure raises SaveFailedException, and the cache is left untouched because the
            // update comes after this block.
            try {
                // These will throw validation if invalid
                syncFilterVO.validate();
                syncUserDefaultsVO.validate();

                // The password is checked against the policy chosen in the combo, through the same
                // lookup the tooltip uses.
                int[] passwordPolicyLimitations = getPasswordPolicy();
                int passwordPolicyMinimumLength = passwordPolicyLimitations[0]; // Minimum Length
                int passwordPolicyMinimumDigits = passwordPolicyLimitations[1]; // Minimum Digits
                int passwordPolicyMinimumCharacters = passwordPolicyLimitations[2];// Minimum Characters
                int passwordPolicyMinSpecChars = passwordPolicyLimitations[3];//# of Spec Characters
                int passwordPolicyMinCapitalChars = passwordPolicyLimitations[4];// # of Capitals
                int passwordPolicyMaximumLength = 20;

                // As in the tooltip, a minimum length of zero is checked as 1, so an empty
                // password fails even under a policy with no minimum.
                if (passwordPolicyMinimumLength == 0)//unlimited
                    passwordPolicyMinimumLength = 1;

                boolean validPassword = LDAPUserDefaultsInfo.validatePassword(syncUserDefaultsVO.getPassword(),
                                                                              passwordPolicyMinimumLength,
                                                                              passwordPolicyMaximumLength,
                                                                              passwordPolicyMinimumDigits,
                                                                              passwordPolicyMinimumCharacters,
                                                                              passwordPolicyMinSpecChars,
                                                                              passwordPolicyMinCapitalChars);
                // The failure message is built from the same limits and in the same order as the
                // tooltip, using the policy name currently selected in the combo.
                if (!validPassword) {
                    throw new SaveFailedException(ResourceManager.getString(this, "invalidPassword", new Object[] {
                                                                            (String) parentPanel.parent.cboPasswordPolicy.getSelectedValue(0),
                                                                            passwordPolicyMinimumLength,
                                                                            passwordPolicyMaximumLength,
                                                                            passwordPolicyMinimumDigits,
                                                                            passwordPolicyMinimumCharacters,
                                                                            passwordPolicyMinSpecChars,
                                                                            passwordPolicyMinCapitalChars
                                                                            }));
                }
                syncSchemaVO.validate();
            } catch (ValidationException ex) {
                // The validation message becomes the save failure message, so the user sees the
                // value object's own reason.
                throw new SaveFailedException(ex.getMessage());
            }
        }
        try {
            // On the deletion path all three arguments are null, so the groups are removed and no
            // new "SyncLDAPService" container is created.
            updateConfigCacheAllSyncServiceData(domain, syncUserDefaultsVO, syncFilterVO, syncSchemaVO);
        } catch (PropertyTypeException ex) {
            // A PropertyTypeException raised while the new values are written into the cache also
            // fails the save.
            throw new SaveFailedException(ex.getMessage());
        }
    }


    /**
     * Static counterpart of the save-time password check, for callers without a panel: it uses the
     * policy name stored in the domain's "passwordPolicy" property rather than the combo
     * selection, and throws ValidationException instead of SaveFailedException.
     */
    static void validatePasswordAgainstDomainPolicy(A2Domain domainToCheck, LDAPUserDefaultsInfo syncUserDefaultsVO) throws ValidationException {
        // Both the user defaults and the domain are needed to look up the policy and check the
        // password.
        if (syncUserDefaultsVO != null && domainToCheck != null) { //make sure a user and domain are available to validate against
            String a2PasswordPolicyName = (String) domainToCheck.getPropertyValue("passwordPolicy");

            int[] passwordPolicyLimitations = getPasswordPolicy(domainToCheck, a2PasswordPolicyName);
            int passwordPolicyMinimumLength = passwordPolicyLimitations[0]; // Minimum Length
            int passwordPolicyMinimumDigits = passwordPolicyLimitations[1]; // Minimum Digits
            int passwordPolicyMinimumCharacters = passwordPolicyLimitations[2];// Minimum Characters
            int passwordPolicyMinSpecChars = passwordPolicyLimitations[3];//# of Spec Characters
            int passwordPolicyMinCapitalChars = passwordPolicyLimitations[4];// # of Capitals
            int passwordPolicyMaximumLength = 20;

            if (passwordPolicyMinimumLength == 0)//unlimited
                passwordPolicyMinimumLength = 1;

            boolean validPassword = LDAPUserDefaultsInfo.validatePassword(syncUserDefaultsVO.getPassword(),
                                                                          passwordPolicyMinimumLength,
                                                                          passwordPolicyMaximumLength,
                                                                          passwordPolicyMinimumDigits,
                                                                          passwordPolicyMinimumCharacters,
                                                                          passwordPolicyMinSpecChars,
                                                                          passwordPolicyMinCapitalChars);
            if (!validPassword) {
                throw new ValidationException(ResourceManager.getString(SyncLDAPCapabilityDelegateForDetailsTab.class,
                                                                        "invalidPassword",
                                                                        new Object[] {
                                                                        a2PasswordPolicyName,
                                                                        passwordPolicyMinimumLength,
                                                                        passwordPolicyMaximumLength,
                                                                        passwordPolicyMinimumDigits,
                                                                        passwordPolicyMinimumCharacters,
                                                                        passwordPolicyMinSpecChars,
                                                                        passwordPolicyMinCapitalChars}));
            }
        } else {
            // With a null argument nothing is thrown, so the caller sees the password as accepted;
            // only a log entry records it.
            Log.error("Null User or domain, will let A2 validate password. SyncLDAPCapabilityDelegateForDetailsTab.getPasswordPolicy method");
        }
    }

    /**
     * Fetches the three sync groups for the domain from the switch, replaces the cached groups
     * with them and stores the domain config. A subdomain is skipped. Any exception is logged and
     * swallowed, so callers never see a failure.
     */
    public static void loadDomainSyncServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain) {
        if (a2Domain.isSubDomain())
            return;

        String domainName = a2Domain.getName();

        try {
            // Retrieve the domain data from the switch.
            LDAPUserDefaultsInfo syncUserDefaults = OPIManager.getLDAPAdminService().getLdapUserDefaults(a2SwitchSummary, domainName);
            LDAPSyncFilterCriteriaInfo syncLdapFilter = OPIManager.getSyncLDAPFilterAdminService().getLdapSyncFilterCriteria(a2SwitchSummary, domainName);
            LDAPSchemaInfo syncLdapSchema = OPIManager.getLDAPAdminService().getLdapSchema(a2SwitchSummary, domainName);

            // Update the config cache, then store it
            updateConfigCacheAllSyncServiceData(a2Domain, syncUserDefaults, syncLdapFilter, syncLdapSchema);

            // Persists the whole domain config, not only the sync groups.
            a2Domain.getConfig().store();
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: User Import and Sync detail configuration for domain: " + a2Domain.getName(), e);
        }
    }

    /**
     * Replaces the cached sync groups: all three children are removed first, then only the
     * non-null arguments are added back, so passing null for a group deletes it. A subdomain is
     * left unchanged.
     */
    private static void updateConfigCacheAllSyncServiceData(A2Domain a2Domain, LDAPUserDefaultsInfo newSyncUserDefaults,
                                                            LDAPSyncFilterCriteriaInfo newSyncLdapFilter, LDAPSchemaInfo newSyncLdapSchema) throws PropertyTypeException {
        if (a2Domain.isSubDomain())
            return;

        // May be null when the domain never had sync data; the container is then created below,
        // but only if there is something to add.
        Config syncDomainServiceConfig = ((Config) a2Domain.getConfig().searchForConfig("SyncLDAPService"));

        // Remove the existing sync data from the config cache
        if (syncDomainServiceConfig != null) {
            // Removing all three up front means a group left out of this call cannot survive from
            // an earlier save.
            syncDomainServiceConfig.removeChild("SyncLDAPUserDefaults");
            syncDomainServiceConfig.removeChild("SyncLDAPFilter");
            syncDomainServiceConfig.removeChild("SyncLDAPSchema");
        }

        // only if there is something to add in
        if ((newSyncUserDefaults != null || newSyncLdapFilter != null || newSyncLdapSchema != null) &&
            syncDomainServiceConfig == null) {
            syncDomainServiceConfig = new Config("SyncLDAPService", "A2");
            // The new container is attached to the domain config before its children are added, so
            // the children below end up inside the domain's tree.
            a2Domain.getConfig().addChildConfig(syncDomainServiceConfig);

            // Just remove any garbage
            syncDomainServiceConfig.removeChild("SyncLDAPUserDefaults");
            syncDomainServiceConfig.removeChild("SyncLDAPFilter");
            syncDomainServiceConfig.removeChild("SyncLDAPSchema");
        }

        if (newSyncUserDefaults != null) {
            Config domainSyncUserDefaultsConfigToCache = new Config("SyncLDAPUserDefaults", "A2");

            // These keys are the ones getSyncUserDefaultsConfigFromDB and validateUserDefaults
            // read back; renaming one here breaks the round trip.
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultUserPassword", newSyncUserDefaults.getPassword());
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultUserClassOfService", newSyncUserDefaults.getCos());
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultLocale", newSyncUserDefaults.getLocale());
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultHomeLanguage", newSyncUserDefaults.getHomeLanguage());
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultHomeCountry", newSyncUserDefaults.getHomeCountry());
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultTimeZone", newSyncUserDefaults.getTimeZone());
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultServiceSet", newSyncUserDefaults.getServicePackage());
            domainSyncUserDefaultsConfigToCache.setPropertyValue("defaultStatus", newSyncUserDefaults.getStatusInfo());

            // The user defaults group is added only when user defaults were supplied; the filter
            // and schema groups follow the same rule.
            syncDomainServiceConfig.addChildConfig(domainSyncUserDefaultsConfigToCache);
        }

        if (newSyncLdapFilter != null) {
            Config domainSyncUserFilterConfigToCache = new Config("SyncLDAPFilter", "A2");

            domainSyncUserFilterConfigToCache.setPropertyValue("filterAnyNumber", newSyncLdapFilter.getAnyNumber());
            domainSyncUserFilterConfigToCache.setPropertyValue("filterAnyAlphaCharacter", newSyncLdapFilter.getAnyAlphaCharacter());
            // Special characters are stored as one string, which getSyncFilterConfigsFromDB hands
            // back to setSpecialCharacters on read.
            domainSyncUserFilterConfigToCache.setPropertyValue("filterSpecialCharacters", newSyncLdapFilter.getSpecialCharactersAsString());

            syncDomainServiceConfig.addChildConfig(domainSyncUserFilterConfigToCache);
        }

        if (newSyncLdapSchema != null) {
            Config domainSyncUserSchemaConfigToCache = new Config("SyncLDAPSchema", "A2");

            domainSyncUserSchemaConfigToCache.setPropertyValue("ldapDN", newSyncLdapSchema.getLdapDN());
            domainSyncUserSchemaConfigToCache.setPropertyValue("userName", newSyncLdapSchema.getUserName());
            domainSyncUserSchemaConfigToCache.setPropertyValue("firstName", newSyncLdapSchema.getFirstName());
            domainSyncUserSchemaConfigToCache.setPropertyValue("lastName", newSyncLdapSchema.getLastName());
            domainSyncUserSchemaConfigToCache.setPropertyValue("email", newSyncLdapSchema.getEmail());
            domainSyncUserSchemaConfigToCache.setPropertyValue("businessPhone", newSyncLdapSchema.getBusinessPhone());
            domainSyncUserSchemaConfigToCache.setPropertyValue("homePhone", newSyncLdapSchema.getHomePhone());
            domainSyncUserSchemaConfigToCache.setPropertyValue("cellPhone", newSyncLdapSchema.getCellPhone());
            domainSyncUserSchemaConfigToCache.setPropertyValue("pagerNumber", newSyncLdapSchema.getPagerNumber());
            domainSyncUserSchemaConfigToCache.setPropertyValue("faxNumber", newSyncLdapSchema.getFaxNumber());
            domainSyncUserSchemaConfigToCache.setPropertyValue("jpegPhoto", newSyncLdapSchema.getJpegPhoto());
            // The MCP user value is stored under "ASUser", the key getSyncSchemaConfigsFromDB
            // reads for the last schema argument.
            domainSyncUserSchemaConfigToCache.setPropertyValue("ASUser", newSyncLdapSchema.getMCPUser());

            syncDomainServiceConfig.addChildConfig(domainSyncUserSchemaConfigToCache);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Combo box and check box changes follow the same one-shot path as text edits.
        dataChangeEvent();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Text insertions, removals and attribute changes all go to dataChangeEvent, so any edit
        // of a watched document marks the capability modified.
        dataChangeEvent();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dataChangeEvent();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // changedUpdate reports attribute changes of the document; it is treated as an edit like
        // insertions and removals.
        dataChangeEvent();
    }

    @Override
    public void setDataForDeletion() {
        // With this flag set, saveChanges removes all three groups from the cache, and loadData
        // later rebuilds the tab and clears the flag.
        markedForDeletion = true;
        refreshToolBar();

        // Remove the listener
        if (localeTableListener != null) {
            // A capability being deleted no longer needs to follow locale changes.
            parentPanel.parent.localeTable.getModel().removeTableModelListener(localeTableListener);
            localeTableListener = null;
        }

        // The notice replaces whichever tab is selected at the moment, while setMessagePanel
        // always uses the details tab index.
        JPanel tabPanel = (JPanel) ((SyncLDAPPanel) detailPanel).tabPane.getSelectedComponent();
        tabPanel.removeAll();
        tabPanel.setLayout(new GridBagLayout());

        // A single grid cell that fills the whole tab, anchored at the top, so the notice uses all
        // available width for wrapping.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy = 0;

        String ldapMarkedForDeletionNote = "";
        A2DomainCapabilityDelegate ldapCapability = ((A2DomainCapabilityExplorerPanel) parentPanel).getCapability("LDAP");

        // When the LDAP capability is also marked for deletion, a note about blocked edits to
        // dependent capabilities is appended to the notice.
        if (ldapCapability != null && ldapCapability.markedForDeletion) {
            ldapMarkedForDeletionNote = ResourceManager.getString(LDAPCapabilityDelegate.class, "deletionPreventsEditsToDependencesMessage");
        }

        // The two messages are joined with a space; when there is no LDAP note the text simply
        // ends with that space.
        JTextArea deletionNotificationMessage = new JTextArea(ResourceManager.getString(this, "deletionNotificationMessage") + " " + ldapMarkedForDeletionNote);

        deletionNotificationMessage.setLineWrap(true);
        deletionNotificationMessage.setEditable(false);
        deletionNotificationMessage.setWrapStyleWord(true);
        // A read-only, word-wrapped text area with the tab's background reads like a multi-line
        // label.
        deletionNotificationMessage.setBackground(tabPanel.getBackground());

        tabPanel.add(deletionNotificationMessage, c);
        // updateUI makes the replaced contents show without waiting for another layout pass.
        tabPanel.updateUI();
    }

    @Override
    protected void setMessagePanel(String messageId) {
        // While this flag is set, refreshToolBar leaves the add button and field enablement as
        // they are.
        messagePanelDisplayed = true;

        // Always replaces the details tab, whichever tab is selected; loadData rebuilds it through
        // initializeTabAt only when a deletion was pending.
        JPanel tabPanel = (JPanel) ((SyncLDAPPanel) detailPanel).tabPane.getComponentAt(((SyncLDAPPanel) detailPanel).SYNC_DETAILS_TAB_PANE_INDEX);

        tabPanel.removeAll();
        tabPanel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy = 0;

        JTextArea capabilityNotAvailableMessage = new JTextArea(ResourceManager.getString(this, messageId));

        capabilityNotAvailableMessage.setLineWrap(true);
        capabilityNotAvailableMessage.setEditable(false);
        capabilityNotAvailableMessage.setWrapStyleWord(true);
        // Uses the detail panel's background, while the deletion notice uses the tab's own
        // background.
        capabilityNotAvailableMessage.setBackground(detailPanel.getBackground());

        tabPanel.add(capabilityNotAvailableMessage, c);

        tabPanel.updateUI();
    }

    @Override
    public void clearMessagePanel() {
        // Resets the flag so refreshToolBar manages the add button again, and empties the details
        // tab so it can be rebuilt.
        messagePanelDisplayed = false;

        JPanel tabPanel = (JPanel) ((SyncLDAPPanel) detailPanel).tabPane.getComponentAt(((SyncLDAPPanel) detailPanel).SYNC_DETAILS_TAB_PANE_INDEX);

        tabPanel.removeAll();
        tabPanel = null;
    }

    /**
     * Both the LDAP dependencies shared with the other LDAP capabilities and at least one service
     * package are required; the shared check runs first, so the service package lookup is skipped
     * when it fails.
     */
    static boolean dependenciesMet(A2Domain a2Domain) {
        if (!A2DomainCapabilityDelegate.dependenciesMetForLDAPCapabilities(a2Domain)) {
            return false;
        }

        if (!servicePackagesExist(a2Domain)) {
            return false;
        }

        return true;
    }

    /**
     * Returns false only when the cached user defaults name a non-empty default locale that is no
     * longer among the domain's locale descriptions. Subdomains, missing containers, missing
     * groups and empty locales all return true.
     */
    static boolean validateUserDefaults(A2Domain domainToCheck) {
        if (!domainToCheck.isSubDomain()) {
            Config syncDomainServiceConfig = ((Config) domainToCheck.getConfig().searchForConfig("SyncLDAPService"));

            if (syncDomainServiceConfig != null) {
                Config ourSyncUserDefaultsConfig = ((Config) syncDomainServiceConfig.searchForConfig("SyncLDAPUserDefaults"));

                if (ourSyncUserDefaultsConfig != null) {
                    String ourSyncUserDefaultLocale = ourSyncUserDefaultsConfig.getPropertyValue("defaultLocale");

                    if (StringUtil.isNotEmpty(ourSyncUserDefaultLocale)) {
                        // Built the same way as the locale combo's map, so the stored locale is
                        // compared against exactly the values the combo offers.
                        TreeMap map = A2DomainConfigPropertyType.getData(domainToCheck, "Locales", "description", "description");

                        if (!map.containsKey(ourSyncUserDefaultLocale)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Counts service packages by building a temporary property combo with the same parameters the
     * service set combo uses; one or more items means packages exist.
     */
    static boolean servicePackagesExist(A2Domain a2Domain) {
        ParamSet ps = new ParamSet();
        ps.setParam("PK_SWITCH", a2Domain.getPkSwitch() + "");
        ps.setParam("DOMAIN_SID", a2Domain.getSID() + "");
        ps.setParam("SWITCHTYPE", "A2");

        try {
            PropTypeComboBox checkNumberOfServiceSet = new PropTypeComboBox(24, "A2_DOMAIN_SERVICE_PACKAGE", true, ps);

            if (checkNumberOfServiceSet.getItemCount() >= 1) {
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException npe) {
            return false;
        }
    }

    /**
     * Only the user defaults group is checked, through the validating lookup, so this call may
     * also remove an invalid user defaults group from the cache.
     */
    public static boolean isConfigured(A2Domain workingDomain) {
        if (getSyncUserDefaultsConfigFromDbWillDeleteAutoCreatedConfig(workingDomain) != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the selected policy's limits in the order minimum length, digits, characters,
     * special characters, capitals. With no policy name selected, or no switch selected, all five
     * are zero.
     */
    public int[] getPasswordPolicy() {
        String currentPasswordPolicyName = null;
        // The policy name stored on the original domain tells whether the combo still shows the
        // saved policy.
        String a2PasswordPolicyName = (String) ((A2DomainCapabilityExplorerPanel) parentPanel).originalDomain.getPropertyValue("passwordPolicy");
        int[] pwPolicyValues = { 0, 0, 0, 0, 0 };

        currentPasswordPolicyName = (String) ((A2DomainCapabilityExplorerPanel)
                                              parentPanel).parent.cboPasswordPolicy.getSelectedValue(0);

        //If it is not the frist time on this panel and the password policy name
        //chosen does not equal the name of the one on from the DB
        //or
        //It is a new domain and the password policy name is empty
        //the combo has a better value to use and nothing has been
        //saved to the server yet so use what is on the combo box.
        if (!StringUtil.isEmpty(currentPasswordPolicyName) &&
            ((A2DomainCapabilityExplorerPanel) parentPanel).parent.cboSwitch.getSelectedIndex() >= 0) {

            // If the combo still shows the domain's saved policy and the domain has a name, the
            // domain's own policy is fetched; otherwise, for a new domain without a name or after
            // a different policy is picked, the policy is fetched by its name.
            if (currentPasswordPolicyName.equals(a2PasswordPolicyName) && StringUtil.isNotEmpty(domain.getName())) { //If they are the same, no changes, call the one already saved in the DB
                pwPolicyValues = OPIManager.getPasswordPolicyAdminService(domain.getA2SID()).getA2PasswordPolicy(domain.getName());
            } else { //If they are not the same, call the one needed
                pwPolicyValues = OPIManager.getPasswordPolicyAdminService(domain.getA2SID()).getA2PasswordPolicyByName(currentPasswordPolicyName);
            }
            return pwPolicyValues;
        } else {
            return pwPolicyValues;
        }
    }

    /**
     * Unlike the instance method, always looks the policy up by name on the domain's switch, using
     * the name passed in.
     */
    private static int[] getPasswordPolicy(A2Domain domainToCheck, String a2PasswordPolicyName) {
        int[] pwPolicyValues = { 0, 0, 0, 0, 0 };

        SwitchManager.getSwitchManager().getSwitchSummary(domainToCheck.getA2SID());
        pwPolicyValues = OPIManager.getPasswordPolicyAdminService(domainToCheck.getA2SID()).getA2PasswordPolicyByName(a2PasswordPolicyName);

        return pwPolicyValues;
    }

    /**
     * Keeps the password tooltip in step with the policy combo of the parent sheet.
     */
    public class PassworkPolicyListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Ignores events that leave no policy selected, such as a combo being cleared.
            if (parentPanel.parent.cboPasswordPolicy.getSelectedIndex() >= 0) { // If there is no selected index just ignore
                // In case they change the Password Policy before they go to the Sync Panel
                OPIManager.getPasswordPolicyAdminService(domain.getA2SID()).clearA2PasswordPolicyCache();
                // The cache is cleared first so getPasswordPolicy fetches the newly chosen
                // policy's limits instead of cached ones.
                setDefaultPasswordToolTip();
            }
        }
    }

    /**
     * Any change to the domain's locale table rebuilds the locale combo and, if the selected
     * default locale changed, picks a new one and shows the warning dialog.
     */
    public class SyncLDAPLocaleTableListener implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent e) {
            loadLocalesAndSetBestUserDefaultLocaleWithPopUpDialog();
        }
    }
}
