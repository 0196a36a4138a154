/*
 * Collects the names of SIP PBX nodes configured under a switch's domain and, when one is given,
 * its subdomain. calculateCommonContext copies the switch key and the DOMAIN and SUBDOMAIN
 * property values from a feature member into a ParamSet. processParamSetContext reads these back,
 * looks up the switch summary, finds each domain through A2DomainUtils and reads the name property
 * of every child of its SIPPBXNODES config. Names are both key and value in an unsorted HashMap,
 * so a node present in both domains appears once. Unlike the database-backed types, nothing here
 * catches exceptions.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class SIPPBXNODE extends BasicParamSetPropertyType
{
    private static final long serialVersionUID = 3983320095504634666L;

    public Map processParamSetContext(StrataSessionBean service, ParamSet value)
    {
        Map ret = new HashMap();

        // PK_SWITCH must be present and numeric. Integer.parseInt throws NumberFormatException on
        // null or non-numeric text, and that exception reaches the caller.
        Integer pkSwitch = Integer.parseInt(value.getParam("PK_SWITCH"));
        String rootDomainName = value.getParam("DOMAIN_NAME");
        String subDomainName = value.getParam("SUB_DOMAIN_NAME");
        SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);

        A2Domain a2Domain = A2DomainUtils.getDomain(rootDomainName, a2Summary);
        // Any missing level (domain, SIPPBXNODES config or child list) is skipped, so a switch
        // with nothing configured yields an empty map.
        if (a2Domain != null)
        {
            Config sipPBXNodes = a2Domain.getChildConfig("SIPPBXNODES");
            if (sipPBXNodes != null)
            {
                List<Config> sipPBXNodeList = sipPBXNodes.getChildConfigs();
                if (sipPBXNodeList != null)
                {
                    for (Config config : sipPBXNodeList)
                    {
                        String sipPbxName = config.getPropertyValue("name");
                        ret.put(sipPbxName, sipPbxName);
                    }
                }
            }
        }
        // The subdomain is searched only when its name is non-empty. Its nodes merge into the same
        // map as the root domain's.
        if (StringUtil.isNotEmpty(subDomainName))
        {
            A2Domain a2Subdomain = A2DomainUtils.getDomain(subDomainName, a2Summary);

            if (a2Subdomain != null)
            {
                Config sipPBXNodesSubdomain = a2Subdomain.getChildConfig("SIPPBXNODES");
                if (sipPBXNodesSubdomain != null)
                {
                    List<Config> sipPBXNodeList = sipPBXNodesSubdomain.getChildConfigs();
                    if (sipPBXNodeList != null)
                    {
                        for (Config config : sipPBXNodeList)
                        {
                            String sipPbxName = config.getPropertyValue("name");
                            ret.put(sipPbxName, sipPbxName);
                        }
                    }
                }
            }
        }

        return ret;
    }

    protected Object calculateCommonContext(Object context)
    {
        // Contexts other than these two member types give an empty ParamSet, which then fails at
        // the PK_SWITCH parse.
        ParamSet newContext = new ParamSet();
        if (context instanceof FeatureMember)
        {
            FeatureMember fm = (FeatureMember) context;
            // Concatenating with "" turns a null switch key into the text "null", which the later
            // parse rejects.
            newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
            newContext.setParam("DOMAIN_NAME", fm.getPropertyValue("DOMAIN"));
            newContext.setParam("SUB_DOMAIN_NAME", fm.getPropertyValue("SUBDOMAIN"));
        }
        else if (context instanceof FeaturePropertyMember)
        {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            newContext.setParam("PK_SWITCH", fpm.getFeatureMember().getPkSwitch() + "");
            newContext.setParam("DOMAIN_NAME", fpm.getFeatureMember().getPropertyValue("DOMAIN"));
            newContext.setParam("SUB_DOMAIN_NAME", fpm.getFeatureMember().getPropertyValue("SUBDOMAIN"));
        }

        return newContext;
    }

	@Override
	protected SystemMessage buildSystemMessage(String value)
	{
		// No validation message is built for this type.
		return null;
	}
}
