/*
 * Shows a customer's A2 domains as a tree inside a combo box, loading the domains from a property
 * type's values and rebuilding the tree for a given context object. Construction binds property
 * type package 24, "A2_SUBDOMAIN", without loading anything, and registers a folder-change action
 * that reloads using the context from the latest getValues call. getValues asks the property type
 * for a map, and setMap uses the first map value's domain to find the customer and an optional
 * resource profile. setMap then installs a tree model rooted at an A2DomainTreeNode and clears the
 * selection. Values pass in and out as domain names, and destroy unregisters the folder-change
 * action.
 */
package strata.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import strata.c3c.gui.Framework;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.A2Domain;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBoxEditor;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

public class A2DomainTreeComboBox
        extends JTreeComboBox
        implements FocusListener,
        ActionListener,
        PropTypeComponent
{

    int propertyTypePackageId;
    String propertyTypeName;
    /**
     * Resolved from the package id and name; it stays null if the first lookup throws, and while
     * it is null getValues and formatValue do nothing.
     */
    PropertyType thisType;
    /**
     * Set to true by focusLost or actionPerformed just before formatting, and reset by formatValue
     * when it finishes and by focusGained.
     */
    private boolean processedFlag = false;
    /**
     * Held strongly here because RefreshAction keeps only a weak reference back to this combo.
     */
    ActionDef refreshAction;
    /**
     * Context of the latest getValues call, reused by the folder-change refresh; clear sets it to
     * null, so later refreshes load with no context.
     */
    Object lastContext;
    DefaultTreeModel defaultModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
    /**
     * Handle returned by the registry, needed to unregister in destroy and set to null afterwards.
     */
    ObjID refreshID;

    // constructors
    public A2DomainTreeComboBox()
    {
        // A width of -1 is handed to the width constructor.
        this(-1);
    }

    public A2DomainTreeComboBox(int width)
    {
        super(width);
        // Autoload is false, so the list stays empty until getValues or another setPropertyType
        // call loads it.
        setPropertyType(24, "A2_SUBDOMAIN", false);
        addFocusListener(this);
        addActionListener(this);
        refreshAction = new RefreshAction(this);
        // Registration is filtered by the current user's customer key, so the cast assumes the
        // client identity is a User.
        refreshID = (EventRegistry.getEventRegistry()).registerClientAction("userFolder.folderChangeEvent", refreshAction, new ProperCustomerEvaluate(((User) StrataClient.getIdentity()).getPkCustomer()));
    }

    /**
     * Keeps the combo only through a WeakReference, so the registry entry alone does not keep a
     * discarded combo reachable; doAction returns early once the combo has been collected.
     */
    private static class RefreshAction
            implements ActionDef
    {

        private WeakReference comboRef;

        public RefreshAction(A2DomainTreeComboBox comboBox)
        {

            comboRef = new WeakReference(comboBox);
        }

        private A2DomainTreeComboBox getComboBox()
        {

            return (A2DomainTreeComboBox) comboRef.get();
        }

        public void doAction(String eventName, ParamSet ps)
        { //reloads the combo box values when a folder changes


            final A2DomainTreeComboBox comboBox = getComboBox();
            if (comboBox == null) {
                return;
            }
            // The reload replaces the combo's model, so it runs through invokeSwingSafe.
            Framework.invokeSwingSafe(new Runnable()
            {

                public void run()
                {

                    DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) comboBox.getSelectedKey();
                    // Reloads with lastContext; after clear this is null, and setMap then takes
                    // the null-context branch and roots the tree at the customer.
                    comboBox.getValues(comboBox.lastContext);
                    if (groupNode == null) {
                        return;
                    }
                }
            });
        }
    }

    // methods
    public void clear()
    {

        lastContext = null;
        setSelectedIndex(-1);
    }

    /**
     * Returns the tree node of the selected entry, or null if
     * nothing is selected.
     * <P>
     * @return selected node
     * @see #getSelectedFolderSID getSelectedFolderSID()
     */
    public DefaultMutableTreeNode getSelectedKey()
    {

        if (getSelectedIndex() == -1) {
            return null;
        } else {
            // Reads the list model directly; entries that are not ListEntry objects yield null.
            Object obj = dataModel.getElementAt(getSelectedIndex());
            if (obj instanceof JTreeComboBox.ListEntry) {
                JTreeComboBox.ListEntry listObj = (JTreeComboBox.ListEntry) obj;
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) listObj.getObject();
                return node;
            }
        }
        return null;
    }

    public Integer getSelectedFolderSID()
    {
        JTreeComboBox.ListEntry listEntry = (JTreeComboBox.ListEntry) getSelectedItem();
        if (listEntry == null) {
            return null;
        } else {
            // Assumes the selected entry wraps an A2DomainTreeNode whose user object is an
            // A2Domain.
            A2DomainTreeNode node = (A2DomainTreeNode) listEntry.getObject();
            return ((A2Domain) node.getUserObject()).getSID();
        }
    }

    /**
     * Selects the entry whose domain name equals the
     * <b>key</b> parameter passed to the method.
     */
    public void setSelectedItemByKey(Object key)
    {

        // A null key leaves the current selection unchanged.
        if (key == null) {
            return;
        }
        for (int i = 0; i < getModel().getSize(); i++) {
            Object obj = dataModel.getElementAt(i);
            if (obj instanceof JTreeComboBox.ListEntry) {
                JTreeComboBox.ListEntry listObj = (JTreeComboBox.ListEntry) obj;
                A2DomainTreeNode node = (A2DomainTreeNode) listObj.getObject();
                A2Domain domain = (A2Domain) node.getUserObject();
                // Exact, case-sensitive name match; the first matching entry wins, and entries
                // whose domain or name is null never match.
                if (domain != null && domain.getName() != null && domain.getName().equals(key)) {
                    setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    public void format()
    {

        // Calls formatValue directly, without the processedFlag check used by the event handlers.
        formatValue();
    }

    public void setPropertyType(int propertyTypePackageId, String propertyTypeName, boolean autoload)
    {

        this.propertyTypePackageId = propertyTypePackageId;
        this.propertyTypeName = propertyTypeName;
        try {
            thisType = PropertyTypeManager.getType(propertyTypePackageId, propertyTypeName);
        } catch (RuntimeException e) {
            // On failure thisType keeps whatever value it had before.
            Log.error(e, "C3CE00207-Error setting PropertyType: " + propertyTypeName);
        }
        if (autoload) {
            getValues(null);
        }
    }

    public void getValues(Object context)
    {

        lastContext = context;
        if (thisType != null) {
            // Map values are expected to be Vectors holding the A2Domain at index 3.
            Map m = thisType.getValues(context);
            setMap(m, context);
        }
    } // getValues

    public void setMap(Map m, Object context)
    {

        Iterator i;
        Vector v;
        A2Domain _d;
        CustomerResourceProfile crp = null;
        // Null, GroupProperty and HashMap contexts share this path and FeatureMember has its own;
        // any other context leaves the model as it was but still clears the selection.
        if (context == null || (context instanceof GroupProperty) || (context instanceof HashMap)) {
            i = m.values().iterator();
            // Only the first map value is read, just to find the customer; an empty map leaves the
            // model unchanged.
            if (i.hasNext()) {
                v = (Vector) i.next();
                _d = (A2Domain) v.get(3);
                Customer cust = AdminManager.getAdminManager().getCustomer(_d.getPkCustomer());
                if (context != null && context instanceof HashMap) {
                    HashMap hm = (HashMap) context;
                    // The profile key arrives as a string under "PK_CRP"; a missing or blank value
                    // means no profile.
                    String pk_CRP = (String) hm.get("PK_CRP");
                    if (pk_CRP != null && !"".equalsIgnoreCase(pk_CRP)) {
                        try {
                            crp = AdminManager.getAdminManager().getCustomerResourceProfile(_d.getPkCustomer(), NumberUtil.getInteger(pk_CRP));
                        } catch (Exception e) {
                            // A failed profile lookup is logged and crp stays null, so the code
                            // falls back to the profile-free tree.
                            Log.error(e, "Unable to get CRP");
                        }
                    }
                }
                if (context != null && context instanceof GroupProperty) {
                    GroupProperty gp = (GroupProperty) context;
                    Integer pk_CRP = gp.getGroup().getPkCustomerResourceProfile();
                    if (pk_CRP != null) {

                        try {
                            crp = AdminManager.getAdminManager().getCustomerResourceProfile(gp.getGroup().getPKCustomer(), NumberUtil.getInteger(pk_CRP));
                        } catch (Exception e) {
                            Log.error(e, "Unable to get CRP");
                        }
                    }
                }
                // With no profile the root is a Customer node, giving every top-level domain and
                // its subdomains recursively; with a profile the root is the customer's root
                // domain for _d, and the profile and propertyTypeName choose its children.
                if (crp == null) {
                    A2DomainTreeNode node = new A2DomainTreeNode(cust);
                    setModel(new DefaultTreeModel(node));
                } else {
                    A2DomainTreeNode node = new A2DomainTreeNode(cust.getRootDomain(_d), crp, propertyTypeName);
                    setModel(new DefaultTreeModel(node));
                }
            }
        } else if (context instanceof FeatureMember) {

            FeatureMember fm = (FeatureMember) context;
            fm.getPropertyValue("DOMAIN");
            i = m.values().iterator();
            if (i.hasNext()) {
                v = (Vector) i.next();
                _d = (A2Domain) v.get(3);
                Customer cust = AdminManager.getAdminManager().getCustomer(_d.getPkCustomer());
                // The station's profile is used only when the customer uses resource profiles;
                // without one the root is the root domain of _d with its full subtree, not the
                // customer.
                if (cust.useCustomerResourceProfiles()) {
                    crp = fm.getStationCustomerResourceProfile();
                }
                if (crp == null) {
                    A2DomainTreeNode node = new A2DomainTreeNode(cust.getRootDomain(_d));
                    setModel(new DefaultTreeModel(node));
                } else {
                    A2DomainTreeNode node = new A2DomainTreeNode(cust.getRootDomain(_d), crp, propertyTypeName);
                    setModel(new DefaultTreeModel(node));
                }
            }
        }
        // Any previous selection is dropped after a rebuild.
        setSelectedIndex(-1);

    } // setMap

    public void focusGained(FocusEvent fe)
    {

        // Re-arms formatting for the next focus loss or action event.
        processedFlag = false;
    }

    public void focusLost(FocusEvent fe)
    {

        // The flag is true only while formatValue runs, and it stays true when thisType is null. A
        // focus loss or action event raised during formatting therefore does not start a nested
        // pass.
        if (!processedFlag) {
            processedFlag = true;
            formatValue();
        }
    } // focusLost

    public void actionPerformed(ActionEvent ae)
    {

        if (!processedFlag) {
            processedFlag = true;
            formatValue();
        }
    } // actionPerformed

    private void formatValue()
    {

        if (thisType != null) {
            String newValue = null;
            // Text is read only from a JTableComboBoxEditor; with any other editor newValue stays
            // null and only the flag is reset.
            if (getEditor() instanceof JTableComboBoxEditor) {
                newValue = ((JTableComboBoxEditor) getEditor()).getText();
            }

            if (newValue != null && !newValue.equals("")) {
                try {
                    // A PropertyTypeException shows its system message to the user, and any other
                    // failure is logged.
                    newValue = thisType.formatValue(newValue, null);
                } catch (PropertyTypeException e) {
                    Display.message(e.getSystemMessage());
                } catch (Exception e) {
                    Log.error(e, "C3CE00208-Error Formatting/Validating: " + propertyTypeName);
                } finally {
                    // Resets the flag whatever the outcome of formatting.
                    processedFlag = false;
                }
            } else {
                processedFlag = false;
            }
        }
    } // formatValue

    public void setPropertyType(
            int packageID,
            String typeCode)
    {

        // With a null filter context, autoLoad leads to the CUST_FIRST message branch instead of
        // loading values.
        setPropertyType(packageID, typeCode, true, null);

    }

    public void setPropertyType(
            int packageID,
            String typeCode,
            boolean autoLoad,
            Object filterContext)
    {

        propertyTypePackageId = packageID;
        propertyTypeName = typeCode;
        try {
            thisType = PropertyTypeManager.getType(propertyTypePackageId, propertyTypeName);
        } catch (RuntimeException e) {
            Log.error(e, "C3CE00207-Error setting PropertyType: " + propertyTypeName);
        }
        if (autoLoad) {
            // Values load only for a non-null context; otherwise the CUST_FIRST system message is
            // shown and the list is left as it was.
            if (filterContext != null && filterContext != "") {
                Map m = thisType.getValues(filterContext);
                setMap(m, filterContext);
            } else {
                Display.message(new SystemMessage("CUST_FIRST"));
            }
        }
    }

    public void setValue(Object value)
    {
        // The value is a domain name, matched by setSelectedItemByKey.
        setSelectedItemByKey(value);
    }

    public Object getValue()
    {
        Object o = getSelectedItem();
        // Returns the name for a tree entry, or else the raw selected item, which may be null.
        if (o instanceof JTreeComboBox.ListEntry) { //return the name of the selected domain
            JTreeComboBox.ListEntry le = (JTreeComboBox.ListEntry) o;
            A2DomainTreeNode node = (A2DomainTreeNode) le.getObject();
            A2Domain domain = (A2Domain) node.getUserObject();
            return domain.getName();
        }
        return o;
    }

    public Object getReportValue()
    {
        return null;
    }

    public void destroy()
    {
        if (refreshID != null) {
            // refreshID is cleared afterwards, so repeated destroy calls unregister only once.
            EventRegistry.getEventRegistry().unregisterClientAction("userFolder.folderChangeEvent", refreshID);
            refreshID = null;
        }
        refreshAction = null;
        super.destroy();
    }
}
