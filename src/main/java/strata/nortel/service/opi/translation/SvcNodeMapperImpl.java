/*
 * Implements the service node mapper by hand. Whole nodes are copied both ways by matching bean
 * properties. Names are wrapped into node and domain keys, and a node key is turned back into a
 * node that carries only its name. Each method returns null for a null input.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO;
import com.nortelnetworks.ws.svcnode.SvcNodeDO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.SvcNode;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class SvcNodeMapperImpl implements SvcNodeMapper {

	@Override
	public SvcNode mapToSvcNode(SvcNodeDO value) {
		if (value == null) {
			return null;
		}
		SvcNode result = new SvcNode();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public SvcNodeDO mapToSvcNodeDO(SvcNode value) {
		if (value == null) {
			return null;
		}
		SvcNodeDO result = new SvcNodeDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public SvcNodeNaturalKeyDO mapToSvcNodeNaturalKeyDO(String value) {
		if (value == null) {
			return null;
		}
		// The bare name is the whole key, e.g. "node1" becomes a key named "node1".
		return new SvcNodeNaturalKeyDO(value);
	}

	@Override
	public SvcNode mapSvcNodeNaturalKeyDOToSvcNode(SvcNodeNaturalKeyDO value) {
		if (value == null) {
			return null;
		}
		// Only the name is set, so every other property keeps the default of a new SvcNode.
		SvcNode result = new SvcNode();
		result.setName(value.getName());
		return result;
	}

	@Override
	public List<DomainNaturalKeyDO> mapToDomainNaturalKeyDOs(List<String> value) {
		if (value == null) {
			return null;
		}
		List<DomainNaturalKeyDO> domains = new ArrayList<DomainNaturalKeyDO>();
		// One key per name, in list order, so ["d1", "d2"] gives two keys in that order.
		for (String name : value) {
			domains.add(new DomainNaturalKeyDO(name));
		}
		return domains;
	}
}
