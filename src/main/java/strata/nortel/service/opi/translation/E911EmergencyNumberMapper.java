package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.EmergencyNumberDO;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.E911EmergencyNumber;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;

/**
 * Maps E911 emergency numbers between the A2 data object and the strata value objects.
 */
public interface E911EmergencyNumberMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	E911EmergencyNumberMapper INSTANCE = Mappers.getMapper(E911EmergencyNumberMapper.class);
	EmergencyNumberDO mapToEmergencyNumberDO(E911EmergencyNumber value);
	EmergencyNumberDO mapToEmergencyNumberDO(E911LocationEmergencyNumber value);
	E911EmergencyNumber mapToE911EmergencyNumber(EmergencyNumberDO value);
	E911LocationEmergencyNumber mapToE911LocationEmergencyNumber(EmergencyNumberDO value);
	List<String> mapToEmergencyNumbers(EmergencyNumberDO[] value);
	List<E911LocationEmergencyNumber> mapToE911LocationEmergencyNumberList(EmergencyNumberDO[] value);

}
