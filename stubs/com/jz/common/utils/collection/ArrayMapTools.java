// Stand-in for the maker's jz-common ArrayMapTools, which no registry serves: only the members this library calls.
package com.jz.common.utils.collection;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class ArrayMapTools {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean containsKeys(Map<?, ?> map, Object... keys) {
		for (Object key : keys) {
			if (!map.containsKey(key)) {
				return false;
			}
		}
		return true;
	}

	/** the value as an Integer, or defaultValue when it is missing or null */
	public static Integer getInteger(Map<?, ?> map, Object key, Integer defaultValue) {
		return MapUtils.getInteger(map, key, defaultValue);
	}

}
