/*
 * Self-care fault variant built from an explicit user, DN, message and both keys. Two messages are
 * equal when user, DN and message text match. The hash is the sum of those three string hashes,
 * and sorting puts the newest first by negating the date comparison.
 */
package strata.common.service.fault;

public class SelfCareFaultMessage extends FaultMessage implements Comparable{

    public SelfCareFaultMessage(short severity, int tnmLayer, String suggestedRole, Integer pkServProv,
        Integer pkCustomer, String scUser, String dn, String message) {
        super(severity, tnmLayer, suggestedRole);
        this.user = scUser;
        this.message = message;
        this.dn = dn;
        this.pkServProv = pkServProv;
        this.pkCust = pkCustomer;
    }

  public boolean equals(Object msg) {
    if(!(msg instanceof SelfCareFaultMessage))
      return false;
    if(msg == this)
      return true;
    SelfCareFaultMessage fMsg = (SelfCareFaultMessage)msg;
    // Requires non-null user, DN and message on both messages. Severity, layer, keys and date are
    // ignored.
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
    // The multiplier acts on 0, so only the summed string hashes remain.
    result = 1000099 * result
    + getUsername().hashCode()
    + getDN().hashCode()
    + getMessage().hashCode();
    return result;
  }

  public int compareTo(Object o) {
    if(o==null || !(o instanceof SelfCareFaultMessage)) return -1;
    SelfCareFaultMessage scfm = (SelfCareFaultMessage)o;
    // For example, a message stamped 10:05 sorts before one stamped 10:00.
    return -getDateGenerated().compareTo(scfm.getDateGenerated());
  }


}
