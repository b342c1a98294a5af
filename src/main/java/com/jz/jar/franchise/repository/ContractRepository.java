/*
 * Looks up contracts, their details and parent-sign content for a parent (puid) within a brand or
 * school, and answers existence, count and school-id questions. isHaveContract,
 * getContractedSchoolIds and getContractedSchoolId share one status rule from
 * getContractCondition. isHaveContractInSchool repeats that rule keyed by school, so changing
 * which statuses count means editing both places. Single-row lookups use fetchAnyInto and return
 * null when nothing matches.
 */
package com.jz.jar.franchise.repository;

import com.jz.jar.franchise.enums.ContractParentSignStatus;
import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.Contract;
import com.jz.jooq.franchise.tables.ContractDetail;
import com.jz.jooq.franchise.tables.ContractParentSign;

import java.util.Collection;
import java.util.List;

import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class ContractRepository extends FranchiseBaseRepository {

	private static final Contract C = Tables.CONTRACT;

	private static final ContractDetail CD = Tables.CONTRACT_DETAIL;
	
	private static final ContractParentSign CPS = Tables.CONTRACT_PARENT_SIGN;

	public com.jz.jooq.franchise.tables.pojos.Contract getContract(String contractId, String schoolId) {
		return franchiseCtx.selectFrom(C)
			.where(C.CONTRACT_ID.eq(contractId).and(C.SCHOOL_ID.eq(schoolId)))
			.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.Contract.class);
	}

	public com.jz.jooq.franchise.tables.pojos.Contract getContractForBranch(String brandId, String contractId) {
		return franchiseCtx.selectFrom(C)
				.where(C.CONTRACT_ID.eq(contractId).and(C.BRAND_ID.eq(brandId)))
				.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.Contract.class);
	}

	public com.jz.jooq.franchise.tables.pojos.ContractDetail getContractDetail(String contractId, String schoolId) {
		return franchiseCtx.selectFrom(CD)
			.where(CD.CONTRACT_ID.eq(contractId).and(CD.SCHOOL_ID.eq(schoolId)))
			.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.ContractDetail.class);
	}
	
	/**
	 * Fills only the contract id, gift name and company id of each detail; every other field stays
	 * unset.
	 */
	public List<com.jz.jooq.franchise.tables.pojos.ContractDetail> mutiGetContractGiftCompany(Collection<String> contractIds) {
		return franchiseCtx.select(CD.CONTRACT_ID, CD.GIFT_NAME, CD.COMPANY_ID)
				.from(CD)
				.where(CD.CONTRACT_ID.in(contractIds))
				.fetchInto(com.jz.jooq.franchise.tables.pojos.ContractDetail.class);
	}

	/**
	 * Accepts any status above zero and puts the newest created first; getPayedContractList
	 * narrows this to status 1 and orders by pay time instead.
	 */
	public List<com.jz.jooq.franchise.tables.pojos.Contract> getUserContractList(String brandId, String puid) {
		return franchiseCtx.selectFrom(C)
				.where(C.PUID.eq(puid).and(C.STATUS.gt(0)).and(C.BRAND_ID.eq(brandId)))
				.orderBy(C.CREATED.desc())
				.fetchInto(com.jz.jooq.franchise.tables.pojos.Contract.class);
	}

	public List<com.jz.jooq.franchise.tables.pojos.Contract> getPayedContractList(String brandId, String puid) {
		return franchiseCtx.selectFrom(C)
				.where(C.PUID.eq(puid).and(C.STATUS.eq(1)).and(C.BRAND_ID.eq(brandId)))
				.orderBy(C.PAY_TIME.desc())
				.fetchInto(com.jz.jooq.franchise.tables.pojos.Contract.class);
	}

	public boolean isHaveContract(String brandId, String puid) {
		return franchiseCtx.fetchExists(C, getContractCondition(brandId, puid));
	}
	
	/**
	 * Applies the same status rule as getContractCondition, but scoped to one school rather than
	 * to a brand.
	 */
	public boolean isHaveContractInSchool(String schoolId, String puid) {
		return franchiseCtx.fetchExists(C, 
			C.SCHOOL_ID.eq(schoolId).and(C.PUID.eq(puid))
			.and(DSL.or(C.STATUS.in(1, 50)
				, C.STATUS.ge(20).and(C.STATUS.le(39))
				)
			)
		);
		
	}

	/**
	 * Grouping lists each school once, even when the parent holds several qualifying contracts
	 * there.
	 */
	public List<String> getContractedSchoolIds(String brandId, String puid) {
		return franchiseCtx.select(C.SCHOOL_ID)
				.from(C)
				.where(getContractCondition(brandId, puid))
				.groupBy(C.SCHOOL_ID)
				.fetchInto(String.class);
	}

	/**
	 * Matches status 1 or 50, or any status from 20 to 39 inclusive: a contract at 25 qualifies,
	 * while one at 40 or 10 does not.
	 */
	private Condition getContractCondition(String brandId, String puid) {
		Condition condition = C.PUID.eq(puid).and(C.BRAND_ID.eq(brandId));
		condition = condition.and(
				DSL.or(
					C.STATUS.in(1, 50),
					C.STATUS.ge(20).and(C.STATUS.le(39))
					)
				);
		return condition;
	}

	/**
	 * Unlike isHaveContract, this has no status filter, so a contract in any status counts,
	 * including zero.
	 */
	public boolean isOwnedContract(String brandId, String puid) {
		return franchiseCtx.fetchExists(C, C.PUID.eq(puid).and(C.BRAND_ID.eq(brandId)));
	}
	
	/**
	 * Only the start time is selected, so the returned contract carries just that field; it
	 * matches on contract id alone, without school or brand.
	 */
	public com.jz.jooq.franchise.tables.pojos.Contract getSimpleContract(String contractId) {
		return franchiseCtx.select(C.START_TIME)
				.from(C)
				.where(C.CONTRACT_ID.eq(contractId))
				.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.Contract.class);
	}
	
	public String getParentSignContent(String contractId) {
		return franchiseCtx.select(CPS.CONTENT)
				.from(CPS)
				.where(CPS.CONTRACT_ID.eq(contractId))
				.fetchAnyInto(String.class);
	}
	
	/**
	 * Counts contracts in status 10, 12, 14, 16 or 18 whose parent sign status equals the
	 * waitSignAffect code.
	 */
	public int cntWaitParentSignForAppOpen(String brandId, String puid) {
		return franchiseCtx.fetchCount(C, C.PUID.eq(puid)
				.and(C.STATUS.in(10, 12, 14, 16, 18))
				.and(C.BRAND_ID.eq(brandId))
				.and(C.PARENT_SIGN_STATUS.eq(ContractParentSignStatus.waitSignAffect.code)));
	}

	/**
	 * Has no status filter and no grouping, so a school appears once per contract, repeats
	 * included.
	 */
	public List<String> getSchoolIds(String brandId, String puid) {
		return franchiseCtx.select(C.SCHOOL_ID)
			.from(C)
			.where(C.PUID.eq(puid).and(C.BRAND_ID.eq(brandId)))
			.fetchInto(String.class);
	}

	public boolean checkIsHaveContractAllBrand(String puid) {
		return franchiseCtx.fetchExists(C, C.PUID.eq(puid));
	}

	/**
	 * Picks the school of the most recently created qualifying contract, or null if there is none.
	 */
	public String getContractedSchoolId(String brandId, String puid) {
		return franchiseCtx.select(C.SCHOOL_ID)
				.from(C)
				.where(getContractCondition(brandId, puid))
				.orderBy(C.CREATED.desc())
				.limit(1)
				.fetchAnyInto(String.class);
	}

	/**
	 * Considers only contracts of the given brand that have a pay time set, and returns the school
	 * of the newest created one, or null.
	 */
	public String getSuidRecentSchoolId(Collection<String> allContractIds, String brand) {
		return franchiseCtx.select(C.SCHOOL_ID)
			.from(C)
			.where(C.CONTRACT_ID.in(allContractIds).and(C.BRAND_ID.eq(brand)).and(C.PAY_TIME.isNotNull()))
			.orderBy(C.CREATED.desc())
			.limit(1)
			.fetchAnyInto(String.class);

	}

}
