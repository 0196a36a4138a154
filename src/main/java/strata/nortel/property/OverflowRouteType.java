/*
 * Validates an overflow route value that is either one of a fixed set of mnemonic codes or a whole
 * number from 1 to 2047. The constructor loads the mnemonics into the inherited valueMap, and
 * getValues and validateValue reload them from the same list whenever the map is empty.
 * formatValue only validates and returns the input unchanged.
 */
package strata.nortel.property;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class OverflowRouteType extends SimplePropertyType
{
  static final long serialVersionUID = -2523289880028762498L;

  public OverflowRouteType()
  {
    // Instance field initializers run before the constructor body, so mnemonics is already filled
    // here even though it is declared after the constructor.
    setValues(Arrays.asList(mnemonics));
  }

  @Override
  public void setValues(Collection values)
  {
    // The map is replaced, not merged; each value maps to itself, and a duplicate keeps one entry.
    this.valueMap = new HashMap(values.size() * 2);
    Iterator i = values.iterator(); while (i.hasNext()) {
      String val = (String)i.next();
      this.valueMap.put(val, val);
    }
  }

  @Override
  public Map getValues(Object context) {
    if (this.valueMap.size() <= 0) {
      setValues(Arrays.asList(mnemonics));
    }
    return this.valueMap; }

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
    if (this.valueMap.size() <= 0) {
      setValues(Arrays.asList(mnemonics));
    }
    if (this.valueMap.size() <= 0) {
      return;
    }

    // A null or empty value is accepted.
    if ((value != null) && (!value.equals(""))) {
      if (!this.valueMap.containsKey(value)) {
        if (NumberUtil.isLong(value)) {
          // A number must lie strictly between 0 and 2048: "2047" passes, while "0" or "2048"
          // throws the out-of-bounds error.
          if ((NumberUtil.getInt(value) > 0) && (NumberUtil.getInt(value) < 2048))
          {
            return;
          }

          throw new PropertyTypeException("Value out of bounds[1 - 2047]", value, buildSystemMessage(value, "0", "2047", "OUT_BOUNDS_INT"));
        }
        // Text that is neither a listed mnemonic nor a number, such as "ABCD", is rejected without
        // a system message.
        throw new PropertyTypeException("Invalid Value", value);
      }
    }
  }

  /**
   * Parameters are keyed "0", "1" and "2" in that order; a null bound is left out, so the message
   * then has fewer parameters.
   */
  protected SystemMessage buildSystemMessage(String value, String lowOrLimit, String highValue, String code)
  {
    BOCollection boc = new BOCollection();
    SystemMessageParameter smp = new SystemMessageParameter("0", value);
    boc.add(smp);
    if (lowOrLimit != null) {
      SystemMessageParameter smp2 = new SystemMessageParameter("1", lowOrLimit);
      boc.add(smp2);
    }
    if (highValue != null) {
      SystemMessageParameter smp3 = new SystemMessageParameter("2", highValue);
      boc.add(smp3);
    }
    return new SystemMessage(null, code, boc);
  }

  @Override
  public String formatValue(String value, Object context) throws PropertyTypeException
  {
    validateValue(value, context);
    return value;
  }

  String[] mnemonics = { "LOCK", "PRDI", "BDIG", "SFWR", "PMSG", "BUSY", "NTBK", "N11R", "VCCO", "VCDN", "ZERR", "OVFL", "OSUS", "NOCO", "DTTO", "RGTO", "BDTA", "REV1", "REV2", "DNT", "DNO", "IRST", "BSRG", "NRSC", "SFUN", "DNIC", "TKER", "MAN", "950R", "DNCH", "ROVD", "LFLT", "TSUS", "BVRF", "NBR", "AMAD", "IWTD", "COPT", "CSBK", "NOCH", "DACK", "DLER", "DDST", "EORG", "10XX", "AD1I", "IRAI", "IERI", "INLI", "950I", "CARF", "FGAR", "VCXX", "CFLR", "E8VC", "E8DN", "OVFG", "IVFG", "RAFB", "OBND", "NCKT", "SCR", "CLAS", "INCC", "FGBR", "FNAL", "ACRJ", "WTO", "CREJ", "AIND", "AINF", "CBSY", "SP", "3AU", "56C", "64C", "PRTI", "NPR", "CHPB", "LNP", "FTRM", "ANIF", "NCPS" };
}
