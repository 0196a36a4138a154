/*
 * Links an OE, an InterfaceGroup and an IAD as one TL1Entity business object, together with a
 * port, a line number and a channel number. Its key is an OEIADBOKey. The plain setters store
 * references and numbers without marking the object modified. propagateKeys later copies the SIDs
 * of the three linked objects into the key.
 */
package strata.common.bo;

import strata.tl1.TL1Entity;

public class OEIAD
    extends BO implements TL1Entity
{
    static final long serialVersionUID = -4304270547164370845L;

    public OE p_OE;
    public InterfaceGroup p_InterfaceGroup;
    public IAD p_IAD;
    public Integer iadPort;
    public Integer lineNumber;
    public Integer channelNumber;

    public OEIAD() {
        setBOKey( new OEIADBOKey() );
    }

    public OEIAD(InterfaceGroup ig, IAD iad, OE oe)
    {
      p_InterfaceGroup = ig;
      p_IAD = iad;
      p_OE = oe;
      setBOKey( new OEIADBOKey() );
    }

 public OEIADBOKey getKey() { return (OEIADBOKey)getBOKey(); } public IAD getIAD()
    { return p_IAD; }
    public InterfaceGroup getInterfaceGroup()
    { return p_InterfaceGroup; }

    public void setIADPort(Integer iadPort) { this.iadPort = iadPort;
    }
    public Integer getIADPort()
    { return iadPort; }

    public void setLineNumber(Integer lineNumber) { this.lineNumber = lineNumber;
    }
    public Integer getLineNumber()
    { return lineNumber; }

    public void setChannelNumber(Integer channelNumber) { this.channelNumber = channelNumber;
    }
    public Integer getChannelNumber()
    { return channelNumber; }

    public void setOE(OE oe)
    {
      this.p_OE = oe;
    }
    public OE getOE() { return p_OE;
    }

     public void setInterfaceGroup(InterfaceGroup ig)
    {
      this.p_InterfaceGroup = ig;
    }

    public void setIAD(IAD iad)
    {
      this.p_IAD = iad;
    }

    /**
     * All three references must be set before this call, because each one is dereferenced; the key
     * takes the OE's SID, the group's interfaceGroupSID and the IAD's SID.
     */
    public void propagateKeys() {
      getKey().setOESID(p_OE.getSID());
      getKey().setIGSID(p_InterfaceGroup.getKey().interfaceGroupSID);
      getKey().setIADSID(p_IAD.getIADSID());
    }

}
