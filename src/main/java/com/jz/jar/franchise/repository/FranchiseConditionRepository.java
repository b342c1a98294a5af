package com.jz.jar.franchise.repository;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.TableField;
import org.jooq.impl.DSL;

public interface FranchiseConditionRepository<R extends Record> {

	/** (key = entry key and value in entry values) or ... : each key matches its own values only */
	default Condition getOrWhereCondition(TableField<R, String> keyField, TableField<R, String> valueField,
			Map<String, Collection<String>> key2Values) {
		List<Condition> conditions = Lists.newArrayList();
		// A null map throws here, and an empty map builds an or of no conditions.
		for (Map.Entry<String, Collection<String>> entry : key2Values.entrySet()) {
			// Each key is paired with its own values, so a lesson id listed only under s2 never
			// matches it at s1. An empty value collection makes in() match nothing for that key.
			conditions.add(keyField.eq(entry.getKey()).and(valueField.in(entry.getValue())));
		}
		return DSL.or(conditions);
	}

}
