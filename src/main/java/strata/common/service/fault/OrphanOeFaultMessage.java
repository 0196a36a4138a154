/*
 * Fault variant whose constructor copies user, DN, message and both keys straight from its
 * arguments. Its identity rests only on user, DN and message text: equals and hashCode use just
 * those three, so the same fault raised twice matches regardless of time or severity. It sorts
 * newest first and resolves names from the customer key alone, giving an empty string when the key
 * is null.
 */
package strata.common.service.fault;

import strata.common.service.admin.AdminManager;

public class OrphanOeFaultMessage extends FaultMessage implements Comparable{

    public OrphanOeFaultMessage(short severity) {
        // Leaves user, DN and message null, so equals and hashCode cannot be used on such a
        // message.
        super(severity);
    }

    public OrphanOeFaultMessage(short severity, int tnmLayer, String suggestedRole, Integer pkServProv,
        Integer pkCustomer, String user, String dn, String message) {
        super(severity, tnmLayer, suggestedRole);
        this.user = user;
        this.message = message;
        this.dn = dn;
        this.pkServProv = pkServProv;
        this.pkCust = pkCustomer;
    }

    public  String getServProvName(){
        // The customer is looked up on every call, with no null check on the lookup result.
        if (pkCust!=null)
            return AdminManager.getAdminManager().getCustomer(pkCust).getServiceProviderName();
        else
            return new String();
    }

    public String getCustomer(){
        if (pkCust!=null)
            return AdminManager.getAdminManager().getCustomer(pkCust).getCustomerName();
        else
            return new String();
    }

    public boolean equals(Object msg) {
        if(!(msg instanceof OrphanOeFaultMessage))
            return false;
        if(msg == this)
                return true;
        OrphanOeFaultMessage fMsg = (OrphanOeFaultMessage)msg;
        // Requires non-null user, DN and message on both messages. Severity, layer, keys and date
        // play no part.
        if(fMsg.getUsername().equals(getUsername())
        && fMsg.getDN().equals(getDN())
        && fMsg.getMessage().equals(getMessage()))
        {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = 0;
        // result starts at 0, so the multiplier adds nothing and the hash is the plain sum of the
        // three string hashes, wrapping on int overflow. This stays consistent with equals, which
        // uses the same three fields.
        result = 1000099 * result
        + getUsername().hashCode()
        + getDN().hashCode()
        + getMessage().hashCode();
        return result;
    }

    public int compareTo(Object o) {
        if(o==null || !(o instanceof OrphanOeFaultMessage)) return -1;
        OrphanOeFaultMessage scfm = (OrphanOeFaultMessage)o;
        // The negated date comparison puts newer messages first, the reverse of the base-class
        // order.
        return -getDateGenerated().compareTo(scfm.getDateGenerated());
    }

}
