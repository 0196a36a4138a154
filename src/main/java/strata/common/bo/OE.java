/*
 * Models a switch-bound business object whose display and equality depend on a code string
 * formatted for its switch type. Each constructor sets an OEBOKey. Most then take the switch type
 * code from the argument or look it up from pkSwitch through SwitchManager, assign pkSwitch, and
 * only then call setOECode, which needs both values to format the raw code through the switch
 * type's OE_TYPE property. The other setters call setIsModified only when didItChange reports a
 * difference. equals and hashCode both rest on the formatted code plus pkSwitch.
 */
package strata.common.bo;

import java.util.StringTokenizer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.PropertyTypeException;

@XmlAccessorType(XmlAccessType.NONE)
public class OE
    extends BO
{
  static final long serialVersionUID = -3240993859354991873L;

    public static final String SIP = "SIP";
    public static final String UNISTIM = "UNISTIM";
    public static final String TDM = "TDM";
    public static final String MGCP = "MGCP";

    private Station station;
    public Integer pkSwitch;
    public String switchTypeCode;
    @XmlElement
    public String code;
    @XmlElement
    public String lineCardCode;
    public Integer pkCustomer;
    public Integer pkServiceProvider;
    @XmlElement
    public String type;
    @XmlElement
    public String alternateLen;

    @XmlElement
    public BOCollection tempOEs = new BOCollection();

    public OE()
    {
      setBOKey(new OEBOKey());
    }

    /**
     * When switchTypeCode is null it is looked up from pkSwitch; a failed lookup is only logged,
     * and construction goes on with a null switch type code that setOECode then uses.
     */
    public OE(String switchTypeCode, Integer pkSwitch, String oeCode,
              String lineCardCode, Integer pkCustomer, String type)
    {

      setBOKey(new OEBOKey());
      if (switchTypeCode == null) {
        try {
          this.switchTypeCode
              = SwitchManager.getService().
              getSwitchType(pkSwitch);
        }
        catch (Exception e) {
          Log.error(e,
              "Failed trying to retrieve switch by PkSwitch.  Try passing in the switchTypeCode instead.");
        }
      }
      else {
        this.switchTypeCode = switchTypeCode;
      }
      this.pkSwitch = pkSwitch;
      // Runs after switchTypeCode and pkSwitch are assigned, because the formatter is chosen by
      // the former and receives the latter.
      setOECode(oeCode);
      this.lineCardCode = lineCardCode;
      this.pkCustomer = pkCustomer;
      this.type = type;
    }

    /**
     * Same lookup and ordering as the six-argument constructor, and it also stores
     * pkServiceProvider.
     */
    public OE(String switchTypeCode, Integer pkSwitch, String oeCode,
              String lineCardCode, Integer pkCustomer, Integer pkServiceProvider, String type)
    {

      setBOKey(new OEBOKey());
      if (switchTypeCode == null) {
        try {
          this.switchTypeCode
            = SwitchManager.getService().
            getSwitchType(pkSwitch);
        }
        catch (Exception e) {
          Log.error(e,
            "Failed trying to retrieve switch by PkSwitch.  Try passing in the switchTypeCode instead.");
        }
      }
      else {
        this.switchTypeCode = switchTypeCode;
      }
      this.pkSwitch = pkSwitch;
      setOECode(oeCode);
      this.lineCardCode = lineCardCode;
      this.pkCustomer = pkCustomer;
      this.pkServiceProvider = pkServiceProvider;
      this.type = type;
    }

    /**
     * Does no lookup: a null switchTypeCode is passed straight on to setOECode.
     */
    public OE(
      String switchTypeCode, Integer pkSwitch, String oeCode) {
      setBOKey(new OEBOKey());
      this.switchTypeCode = switchTypeCode;
      this.pkSwitch = pkSwitch;
      setOECode(oeCode);
    }

    public OE(String switchTypeCode, Integer pkSwitch, Integer pkCustomer,
      String oeCode) {
      setBOKey(new OEBOKey());

      if (switchTypeCode == null) {
        try {
          this.switchTypeCode
              = SwitchManager.getService().
                getSwitchType(pkSwitch);
        }
        catch (Exception e) {
          Log.error(e,
              "Failed trying to retrieve switch by PkSwitch.  Try passing in the switchTypeCode instead.");
        }
      }
      else {
        this.switchTypeCode = switchTypeCode;
      }
      this.pkSwitch = pkSwitch;
      this.pkCustomer = pkCustomer;
      setOECode(oeCode);
    }

    /**
     * Takes the switch key and type from the summary, which must not be null because it is
     * dereferenced before the code is formatted.
     */
    public OE(
       SwitchSummary parentSwitchSummary, String oeCode) {

        setBOKey(new OEBOKey());
        pkSwitch = parentSwitchSummary.getPkSwitch();
        switchTypeCode = parentSwitchSummary.getSwitchTypeCode();
        setOECode(oeCode);
    }

    public OE(
      SwitchSummary parentSwitchSummary, Integer pkCustomer, String oeCode) {
      setBOKey(new OEBOKey());
      pkSwitch = parentSwitchSummary.getPkSwitch();
      switchTypeCode = parentSwitchSummary.getSwitchTypeCode();
      this.pkCustomer = pkCustomer;
      setOECode(oeCode);
    }

    /**
     * Builds an instance that carries only the SID in its key; the code, switch and all other
     * fields stay unset.
     */
    public OE(Integer oeSID)
    {
      setBOKey(new OEBOKey(oeSID));
    } public OEBOKey getKey() { return (OEBOKey) getBOKey();
    }

    public String toString() { return getCode(); } public String getCode() { return code;
    }
    public Integer getSwitchID() { return pkSwitch; }

    public void setStation(Station station) { this.station = station; }
    public Station getStation() { return station;
    }

    /**
     * Stores the OE code as formatted by the switch type's OE_TYPE property.
     */
    public void setOECode(String oeCode)
    {
      // The formatted value is assigned directly, without setIsModified; on PropertyTypeException
      // the error is logged and code keeps its previous value.
      try
      {
        code = SwitchTypeManager
          .getPropertyType(switchTypeCode, "OE_TYPE").formatValue(oeCode, pkSwitch);
      }
      catch (PropertyTypeException e)
      {
        Log.error(e);
      }
    }

    public String getLineCardCode() { return lineCardCode;
    } public void setLineCardCode(String code) {
      if (didItChange(this.lineCardCode, code)) {
        setIsModified(true);
        this.lineCardCode = code;
      }
    }

    /**
     * pkSwitch must already be set, since it is unboxed for the comparison; the stored code is not
     * reformatted for the new switch.
     */
    public void setPkSwitch(int _pkSwitch)
    {
        if (pkSwitch.intValue() != _pkSwitch)
        {
            pkSwitch = new Integer(_pkSwitch);
            setIsModified(true);
        }
    }

    public Integer getPkSwitch()
    {
        return pkSwitch;
    }

    /**
     * Two instances are equal when both their formatted codes and their switch keys are equal; the
     * receiver's code and pkSwitch are dereferenced, so they must be non-null.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof OE))
            return false;
        OE otherOE = (OE)obj;
        return getCode().equals(otherOE.getCode()) && (getSwitchID().equals(otherOE.getSwitchID()));
    }

    /**
     * Hashes the same two fields that equals compares, treating null as 0; for example, a code
     * hashing to 7 on switch 5 gives 31 * 7 + 5 = 222.
     */
    public int hashCode()
    {
        return 31 * (code == null ? 0 : code.hashCode())
            + (pkSwitch == null ? 0 : pkSwitch.hashCode());
    }


    public java.lang.Integer getSID() {
        return getKey().oeSID;
    }

     /**
      * Splits the code on StringTokenizer's default whitespace delimiters and returns the token at
      * a zero-based index; for code "AB CD EF", index 1 gives "CD" and index 3 throws
      * IndexOutOfBoundsException, while a negative index passes the check and returns null.
      */
     public String getCodeField(int index) throws IndexOutOfBoundsException {

        StringTokenizer parser = new StringTokenizer(getCode());

        if (index > (parser.countTokens() - 1))
            throw new IndexOutOfBoundsException();

        int maxTokens = parser.countTokens();
        for (int currIndex = 0; parser.hasMoreTokens() &&
             currIndex < maxTokens; currIndex++) {

            String token = parser.nextToken();
            if (currIndex == index)
                return token;
        }
        return null;
    }

    public Integer getPkCustomer()
    {
      return pkCustomer;
    }

    public void setPkCustomer(Integer pkCustomer)
    {
      // Like the setters that follow, it updates the field and flags the object modified only when
      // didItChange reports a difference.
      if ( didItChange( this.pkCustomer, pkCustomer ) )
      {
        this.pkCustomer = pkCustomer;
        setIsModified( true );
      }
    }

    public String getType()
    {
      return type;
    }

    public void setType(String type)
    {
      if ( didItChange( this.type, type ) )
      {
        this.type = type;
        setIsModified( true );
      }
    }

  public Integer getPkServiceProvider()
  {
    return pkServiceProvider;
  }

  public void setPkServiceProvider(Integer pkServiceProvider)
  {
    if ( didItChange( this.pkServiceProvider, pkServiceProvider ) )
    {
      this.pkServiceProvider = pkServiceProvider;
      setIsModified( true );
    }
  }

  public String getAlternateLen() {
    return alternateLen;
  }

  public void setAlternateLen(String alternateLen)
  {
    if ( didItChange( this.alternateLen, alternateLen ) )
    {
      this.alternateLen = alternateLen;
      setIsModified( true );
    }
  }

}
