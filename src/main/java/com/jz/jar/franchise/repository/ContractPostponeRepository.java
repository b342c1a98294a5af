/*
 * Reads postpone rows of contracts, keeping only status 1, either as full records for one contract
 * in one school or as the set of contract ids that have any such row.
 */
package com.jz.jar.franchise.repository;

import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.ContractPostpone;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class ContractPostponeRepository extends FranchiseBaseRepository {

	private static final ContractPostpone CP = Tables.CONTRACT_POSTPONE;

	public List<com.jz.jooq.franchise.tables.pojos.ContractPostpone> getPayedPostpones(String schoolId, String contractId) {
		return franchiseCtx.selectFrom(CP)
			.where(CP.SCHOOL_ID.eq(schoolId).and(CP.CONTRACT_ID.eq(contractId)).and(CP.STATUS.eq(1)))
			.orderBy(CP.ID.asc())
			.fetchInto(com.jz.jooq.franchise.tables.pojos.ContractPostpone.class);
	}
	
	/**
	 * Returns the subset of the given contract ids with at least one status-1 postpone; grouping
	 * makes each id appear once even if it has several.
	 */
	public List<String> filterPayedContractIds(Collection<String> contractIds) {
		return franchiseCtx.select(CP.CONTRACT_ID)
				.from(CP)
				.where(CP.CONTRACT_ID.in(contractIds).and(CP.STATUS.eq(1)))
				.groupBy(CP.CONTRACT_ID)
				.fetchInto(String.class);
	}
	
	
}
