/*
 * Resolves an address prefix and a numeric code to a province, or to a province and city, by
 * finding a row whose code range contains the code.
 */
package com.jz.jar.franchise.repository;

import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.IpAreaBase;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class IpAreaBaseRepository extends FranchiseBaseRepository {
	
	private static final IpAreaBase IAB = Tables.IP_AREA_BASE;
	
	public String getProv(String halfIp, long code) {
		return franchiseCtx.select(IAB.PROV)
				.from(IAB)
				.where(IAB.HALF_IP.eq(halfIp)
						.and(IAB.CODE_START.le(code))
						.and(IAB.CODE_END.ge(code)))
				.fetchAnyInto(String.class);
	}
	
	/**
	 * Both bounds are inclusive, so code 100 matches a row spanning 100 to 200. Only the province
	 * and city of the result are filled, and null means no range matched.
	 */
	public com.jz.jooq.franchise.tables.pojos.IpAreaBase getProvCity(String halfIp, long code) {
		return franchiseCtx.select(IAB.PROV, IAB.CITY)
				.from(IAB)
				.where(IAB.HALF_IP.eq(halfIp)
						.and(IAB.CODE_START.le(code))
						.and(IAB.CODE_END.ge(code)))
				.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.IpAreaBase.class);
	}
	

}
