package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO;
import com.nortelnetworks.ws.svcnode.SvcNodeDO;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.SvcNode;

/**
 * Maps service nodes and their keys between the A2 data objects and the strata value object.
 */
public interface SvcNodeMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	SvcNodeMapper INSTANCE = Mappers.getMapper(SvcNodeMapper.class);
	SvcNode mapToSvcNode(SvcNodeDO value);
	SvcNodeDO mapToSvcNodeDO(SvcNode value);
	SvcNodeNaturalKeyDO mapToSvcNodeNaturalKeyDO(String value);
	SvcNode mapSvcNodeNaturalKeyDOToSvcNode(SvcNodeNaturalKeyDO value);
	List<DomainNaturalKeyDO> mapToDomainNaturalKeyDOs(List<String> value);

}
