package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.EnterpriseErlDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.EnterpriseErl;

/**
 * Maps enterprise emergency response locations between the A2 data object and the strata value object.
 */
public interface EnterpriseErlMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	EnterpriseErlMapper INSTANCE = Mappers.getMapper(EnterpriseErlMapper.class);
	EnterpriseErl mapToEnterpriseErl(EnterpriseErlDO value);
	EnterpriseErlDO mapToEnterpriseErlDO(EnterpriseErl value);

}
