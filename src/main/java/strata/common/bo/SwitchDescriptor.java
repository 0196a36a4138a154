/*
 * Holds a snapshot of a switch's identity and capability flags, copied field by field from a
 * SwitchSummary when it is built. It carries the switch ID, type code, generic, primary key and
 * default LATA, plus ten boolean feature flags. Each value has a plain getter, with is-prefixed
 * names for the flags.
 */
package strata.common.bo;

public class SwitchDescriptor extends BO {

    static final long serialVersionUID = 4540295216066399352L;

    public String  switchId;
    public String  switchTypeCode;
    public String  swGeneric;
    public Integer pkSwitch;
    public String  defaultLata;
    public boolean gnfcEnabled;
    public boolean suspEnabled;
    public boolean springEnabled;
    public boolean isSMDRFromSDM;   
    public boolean isOption11Switch;
    public boolean isOmnitronix;
    public boolean isCFXSeparate;
    public boolean supportsSCAPI;
    public boolean supportsCoreAPI;
    public boolean dnPrMult;


    /**
     * sSums must be non-null. The copy is made once, so later changes to the summary do not reach
     * this descriptor, and no BOKey is set here, unlike the other business objects.
     */
    public SwitchDescriptor(SwitchSummary sSums ) {
      
        this.switchId = sSums.switchId;
        this.switchTypeCode = sSums.switchTypeCode;
        this.swGeneric = sSums.swGeneric;
        this.pkSwitch = sSums.pkSwitch;
        this.defaultLata = sSums.defaultLata;
        this.gnfcEnabled = sSums.gnfcEnabled;
        this.suspEnabled = sSums.suspEnabled;
        this.springEnabled = sSums.springEnabled;
        this.isSMDRFromSDM = sSums.isSMDRFromSDM;
        this.isOption11Switch = sSums.isOption11Switch;
        this.isOmnitronix = sSums.isOmnitronix;
        this.isCFXSeparate = sSums.isCFXSeparate;
        this.supportsSCAPI = sSums.supportsSCAPI;
        this.supportsCoreAPI = sSums.supportsCoreAPI;
        this.dnPrMult = sSums.dnPrMult;
    }





    public String getDefaultLata() {
        return defaultLata;
    }

    public boolean isDnPrMult() {
        return dnPrMult;
    }

    public boolean isGnfcEnabled() {
        return gnfcEnabled;
    }

    public boolean isCFXSeparate() {
        return isCFXSeparate;
    }

    public boolean isOmnitronix() {
        return isOmnitronix;
    }

    public boolean isOption11Switch() {
        return isOption11Switch;
    }

    public boolean isSMDRFromSDM() {
        return isSMDRFromSDM;
    }

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public boolean isSpringEnabled() {
        return springEnabled;
    }

    public boolean isSupportsCoreAPI() {
        return supportsCoreAPI;
    }

    public boolean isSupportsSCAPI() {
        return supportsSCAPI;
    }

    public boolean isSuspEnabled() {
        return suspEnabled;
    }

    public String getSwGeneric() {
        return swGeneric;
    }

    public String getSwitchId() {
        return switchId;
    }

    public String getSwitchTypeCode() {
        return switchTypeCode;
    }

}
