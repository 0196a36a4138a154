package strata.nortel.service.opi.translation;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.StatusReason;

/**
 * Maps the status reasons the A2 returns to the strata value objects.
 */
public interface StatusReasonMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	StatusReasonMapper INSTANCE = Mappers.getMapper(StatusReasonMapper.class);
	List<StatusReason> mapToStatusReasons(List<?> value);

}
