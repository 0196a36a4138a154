/*
 * Builds a customer's A2 domain tree, with each node creating its own children as it is
 * constructed. A Customer user object yields the customer's top-level domains, and an A2Domain
 * yields the domains whose parent SID equals its own SID. Each child made this way repeats the
 * process, so one constructor call loads the whole subtree. The resource-profile constructor
 * instead adds only domains picked from the profile, shaped by the property type name, and those
 * child nodes load no further children. toString supplies the label shown in the combo.
 */
package strata.admin;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.bo.A2Domain;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.CollectionUtil;

public class A2DomainTreeNode extends DefaultMutableTreeNode {

    public A2DomainTreeNode(Object obj) {
        super(obj);
        // Loads children at once, and each child does the same, so the whole subtree is built
        // here.
        getChildren();
    }

    public A2DomainTreeNode(Object obj, boolean getChildren) {
        super(obj);

        // Passing false makes a node with no lookups, as used for profile-derived children.
        if (getChildren) {
            getChildren();
        }
    }

    public A2DomainTreeNode(Object obj, CustomerResourceProfile crp, 
            String propertyTypeName) {
        super(obj);

        try {
            // A null profile leaves this node with no children, unlike the one-argument
            // constructor.
            if (crp != null) {
                // A blank A2Domain node comes first, then one node per assigned SID whose domain
                // is a subdomain; for assigned SIDs [5, null, 9] where only 5 is a subdomain, the
                // children are the blank node and domain 5.
                if ("A2_SUBDOMAIN".equals(propertyTypeName)) {
                    A2DomainTreeNode blankNode = new A2DomainTreeNode(new A2Domain(), false);
                    this.add(blankNode);
                    for (int i = 0; i < crp.getAssignedDomainSIDs().size(); i++) {
                        if (crp.getAssignedDomainSIDs().get(i) != null) {
                            A2Domain domain = OPIManager.getInstance().getA2Domain((Integer) crp.getAssignedDomainSIDs().get(i));
                            if (domain.isSubDomain() == true) {
                                A2DomainTreeNode tnode = new A2DomainTreeNode(domain, false);
                                this.add(tnode);
                            }
                        }
                    }
                } else if ("A2_DOMAINS_AND_SUBDOMAINS".equals(propertyTypeName)) {
                    // The profile's own domain becomes the single child, and the assigned
                    // subdomains nest under it, giving two levels.
                    A2Domain dom = OPIManager.getInstance().getA2Domain(crp.getDomain_sid());
                    A2DomainTreeNode tnode = new A2DomainTreeNode(dom, false);
                    this.add(tnode);
                    for (int i = 0; i < crp.getAssignedDomainSIDs().size(); i++) {
                        if (crp.getAssignedDomainSIDs().get(i) != null) {
                            A2Domain domain = OPIManager.getInstance().getA2Domain((Integer) crp.getAssignedDomainSIDs().get(i));
                            if (domain.isSubDomain() == true) {
                                A2DomainTreeNode tcnode = new A2DomainTreeNode(domain, false);
                                tnode.add(tcnode);
                            }
                        }
                    }
                } else {
                    // For any other type name, only the profile's own domain is added.
                    A2Domain dom = OPIManager.getInstance().getA2Domain(crp.getDomain_sid());
                    A2DomainTreeNode tnode = new A2DomainTreeNode(dom, false);
                    this.add(tnode);
                }
            }
        } catch (Exception e) {
            // An exception stops adding children; nodes already added stay in place.
            Log.error(e, "Exception while processing child node info on A2 Domains.");
        }
    }

    public void refreshNode() {
        // Rebuilds the children from the current user object.
        removeAllChildren();
        getChildren();
    }

    public Enumeration getKids() {
        if (children == null)
            return null;
        else {

            // Enumerates a clone, so later adds or removals do not affect it; returns null when no
            // child was ever added.
            return ((Vector) children.clone()).elements();
        }

    }

    public String toString() {
        if (getUserObject() instanceof Customer) {
            // A Customer root shows an empty label, while domain nodes show their name.
            return "";
        } else if (getUserObject() instanceof A2Domain) {
            A2Domain domain = (A2Domain)getUserObject();
            return domain.getName();
        } else {
            return " UNKNOWN NODE TYPE ";
        }
    }

    protected void getChildren() {
        try {
            if (getUserObject() instanceof Customer) {
                Customer cust = (Customer) getUserObject();
                // Sorts the customer's domain list in place by name, with null entries ordered
                // first.
                CollectionUtil.sort(cust.getDomains(), new Comparator<A2Domain>()
                {

                    public int compare(A2Domain o1, A2Domain o2)
                    {
                        if (o1 == null) {
                            return -1;
                        } else if (o2 == null) {
                            return 1;
                        } else {
                            return ((A2Domain) o1).getName().compareTo(
                                    ((A2Domain) o2).getName());
                        }
                    }
                });
                for (Iterator iter = cust.getDomains().iterator(); iter.hasNext();) {
                    A2Domain childDomain = (A2Domain) iter.next();
                    // Only non-subdomains go at the top level, and subdomains are reached through
                    // their parents.
                    if (childDomain.isSubDomain() == false) {
                        A2DomainTreeNode tnode = new A2DomainTreeNode(childDomain);
                        this.add(tnode);
                    }
                }
            } else if (getUserObject() instanceof A2Domain) {
                A2Domain parentDomain = (A2Domain) getUserObject();
                // Looks up the owning customer for every domain node; a null customer leaves the
                // node with no children.
                Customer cust = AdminManager.getAdminManager().getCustomer(parentDomain.getPkCustomer());

                if (cust != null) {
                    cust.getDomains();
                    CollectionUtil.sort(cust.getDomains(), new Comparator<A2Domain>()
                    {

                        public int compare(A2Domain o1, A2Domain o2)
                        {
                            if (o1 == null) {
                                return -1;
                            } else if (o2 == null) {
                                return 1;
                            } else {
                                return ((A2Domain) o1).getName().compareTo(
                                        ((A2Domain) o2).getName());
                            }
                        }
                    });
                    for (Iterator iter = cust.getDomains().iterator(); iter.hasNext();) {
                        A2Domain _domain = (A2Domain) iter.next();
                        // Children are the domains whose parent SID equals this domain's SID,
                        // taken in name order.
                        if (_domain.getParentDomainSID() != null && _domain.getParentDomainSID().equals(parentDomain.getSID())) {
                            A2DomainTreeNode tnode = new A2DomainTreeNode(_domain);
                            this.add(tnode);
                        }
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // Errors are logged, and the node keeps whatever children were added before the
            // failure.
            Log.error(e, "Exception while processing child node info on A2 Domains.");
        }

    }

}
