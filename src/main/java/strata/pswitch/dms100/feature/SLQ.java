/*
 * Holds the SLQ feature rules. It builds the command's argument list from the property values,
 * makes some properties required only when SLQAUDIO or OVTYPE has a given value, checks that the
 * chosen key holds a DN line, and locks SLQ_DN_KEY during modifies.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * @strata.skipModified
 */
public class SLQ extends SimpleFeature {
    static final long serialVersionUID = -7457772049815650292L;

    /**
     * Appends each value with a leading space, in the order getProperties returns them; AUDIOGRP
     * alone gets an AUDIO prefix with no space, so a value of 3 becomes " AUDIO3".
     */
    protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
        Iterator i = fm.getProperties().iterator();
        while (i.hasNext()) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();
            
            if(p.getName().equals("AUDIOGRP")) {
                sb.append(" AUDIO");
                sb.append(p.getValue());
            }
            else {
                sb.append(" ");
                sb.append(p.getValue());
            }
        }
    }

    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        String propTypeCode = propertyDef.getPropertyTypeCode();

        // RANTH and AUDIOGRP are required only when SLQAUDIO is Y, TABID and SLQKEY only when
        // OVTYPE is R, and OVDN only when OVTYPE is D; other properties fall through to the
        // superclass rule.
        if(propTypeCode.equals("RANTH") || propTypeCode.equals("AUDIOGRP")) {
            if(instance.getPropertyValue("SLQAUDIO").equals("Y")){
                return true;
            }
            
        	return false; 
       
        }
        else if(propTypeCode.equals("TABID") || propTypeCode.equals("SLQKEY")) {
            if(instance.getPropertyValue("OVTYPE").equals("R")){
                return true;
            }

        	return false; 
       
        }
        else if(propTypeCode.equals("OVDN")) {
            if(instance.getPropertyValue("OVTYPE").equals("D")){
                return true;
            }
            
        	return false; 
       
        }

        return super.propertyIsRequired(propertyDef, instance);
    }

    public void validate(FeatureMember instance) throws RuleViolationException {

        super.validate(instance);

        //verify SLQ_DN_KEY is an existing Line number on the customer's station
        int keyNumber = Integer.parseInt(instance.getPropertyValue("SLQ_DN_KEY"));
        // A non-numeric SLQ_DN_KEY makes parseInt throw NumberFormatException before this lookup;
        // a key with no DN feature fails the assertion below with VLD_SLQ_DN_KEY.
        FeatureMember fm = instance.getStation().findFeatureMember(keyNumber, "DN");
        this.assertTrue(fm != null, "VLD_SLQ_DN_KEY");


        if (instance.getPropertyValue("SLQAUDIO").equals("Y")) {
            // RANTH is parsed only when SLQAUDIO is Y, the same case in which propertyIsRequired
            // demands it.
            int ranth = Integer.parseInt(instance.getPropertyValue("RANTH"));
            this.assertFalse(1 <= ranth && ranth <= 5, "SLQ_RANTH_LENGTH");
        }
    }

    public boolean isPropertyEditable(FeaturePropertyMember fpm){
        
        // SLQ_DN_KEY is not editable for modifies
        if(fpm.getFeaturePropertyCode().equals("SLQ_DN_KEY")){
            // During a modify the key is locked whatever the superclass says; otherwise the
            // superclass decides.
            if(fpm.getFeatureMember().isBeingModified()){
                return false;
            }
        }
        
        return super.isPropertyEditable(fpm);
   }
}
