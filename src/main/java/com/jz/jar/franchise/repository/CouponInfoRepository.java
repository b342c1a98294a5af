/*
 * Reads a parent's coupons or a single coupon by code, and moves a coupon from one parent to
 * another.
 */
package com.jz.jar.franchise.repository;

import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.CouponInfo;

import java.util.List;

import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class CouponInfoRepository extends FranchiseBaseRepository {

	private static final CouponInfo CI = Tables.COUPON_INFO;

	/**
	 * Coupons with status 0 whose end time is not before the current server time sort first and
	 * all others after; within each group the newest creation time comes first.
	 */
	public List<com.jz.jooq.franchise.tables.pojos.CouponInfo> getCouponsByPuid(String puid) {
		return franchiseCtx.selectFrom(CI)
				.where(CI.PUID.eq(puid))
				.orderBy(
					DSL.choose()
						.when(CI.STATUS.eq(0).and(CI.END_TIME.ge(System.currentTimeMillis())), 1)
						.otherwise(2).asc()
					, CI.CREATE_TIME.desc()
				)
				.fetchInto(com.jz.jooq.franchise.tables.pojos.CouponInfo.class);
	}
	
	public com.jz.jooq.franchise.tables.pojos.CouponInfo getCouponByCode(String couponCode) {
		return franchiseCtx.selectFrom(CI)
				.where(CI.COUPON_CODE.eq(couponCode))
				.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.CouponInfo.class);
	}
	
	/**
	 * Reassigns every row with this code to the target, records the given source and sets the
	 * transfer flag; the current owner is not checked here.
	 */
	public void updateTransfer(String couponCode, String sourcePuid, String targetPuid) {
		franchiseCtx.update(CI)
				.set(CI.PUID, targetPuid)
				.set(CI.SOURCE_PUID, sourcePuid)
				.set(CI.IS_TRANSFER, 1)
				.where(CI.COUPON_CODE.eq(couponCode))
				.execute();
	}

}
