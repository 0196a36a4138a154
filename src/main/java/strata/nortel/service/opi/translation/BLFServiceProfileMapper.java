package strata.nortel.service.opi.translation;

import com.genband.ws.blf.BLFSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.nortel.service.opi.vo.BLFUserServiceProfile;

/**
 * Maps busy lamp field service profiles between the A2 data objects and the strata value objects; user keys come from the SIP URI, profile keys from the profile name.
 */
public interface BLFServiceProfileMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	BLFServiceProfileMapper INSTANCE = Mappers.getMapper(BLFServiceProfileMapper.class);
	BLFServiceProfile mapToBLFServiceProfile(BLFSystemProfileDO value);
	BLFSystemProfileDO mapToBLFServiceProfileDO(BLFServiceProfile value);
	BLFUserServiceProfile mapToBLFSPServiceProfile(SystemSPNaturalKeyDO value);
	UserNaturalKeyDO mapToBLFUserNaturalKeyDO(BLFUserServiceProfile value);
	SystemSPNaturalKeyDO mapToSystemSpNaturalKeyDo(BLFUserServiceProfile value);

}
