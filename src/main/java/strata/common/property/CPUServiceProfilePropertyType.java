/*
 * Derives a feature property's default from the call pickup service profile that matches the
 * feature's SP value. Only a FeaturePropertyMember whose feature member has a group is looked up.
 * The lookup goes through the group's domain, then its CALLPICKUPSPs config. Any missing step
 * leaves the default as "".
 */
package strata.common.property;

import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeaturePropertyMember;
import strata.nortel.service.opi.A2DomainUtils;

public class CPUServiceProfilePropertyType extends ASGroupFeaturesPropertyType
{
	
	@Override
	public String getDefaultValue(Object context)
	{	
		String value = "";
		
		if ((context instanceof FeaturePropertyMember) && context != null)
		{		
			FeaturePropertyMember fpm = (FeaturePropertyMember) context;
			if (fpm.getFeatureMember().getGroup() != null )
			{
				// The domain is found from the group's DOMAIN property together with its switch
				// summary.
				A2Domain domain = A2DomainUtils.getDomain(fpm.getFeatureMember().getGroup().getPropertyValue("DOMAIN"), fpm.getFeatureMember().getGroup().getSwitchSummary());
				Config cpuSPCfg = domain.getChildConfig("CALLPICKUPSPs");
				if(cpuSPCfg != null)
				{
					List<Config> spConfigList = cpuSPCfg.getChildConfigs();	
					//the service profile whose name matches the feature's SP
					Config spsConfig = spConfigList.stream()
														   .filter(spConfig ->fpm.getFeatureMember().getPropertyValue("SP").equals(spConfig.getPropertyValue("name")))
														   .findAny()
														   .orElse(null);
					if(spsConfig != null)
					{
						// The property is read by the feature property's own code, so each
						// property takes its matching field from the profile.
						value = spsConfig.getPropertyValue(fpm.getFeaturePropertyCode());
					}
				}	
			}
		}
			
		return value;
	}
	
}
