/*
 * Checks coupon reads for a parent and a transfer between parents. The transfer moves k5 from p2
 * to p3 and expects puid, sourcePuid and the isTransfer flag to change, while k1 stays with p1, so
 * the update touches only the named coupon.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.franchise.tables.pojos.CouponInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CouponInfoRepositoryTest extends RepositoryTestBase {

	private final CouponInfoRepository repository = bean(CouponInfoRepository.class);

	@Test
	void listsAParentsCouponsUsableFirst() {
		assertEquals(List.of("k1", "k4", "k2", "k3"), repository.getCouponsByPuid("p1").stream()
				.map(CouponInfo::getCouponCode).collect(Collectors.toList()));
		assertEquals("p1", repository.getCouponByCode("k2").getPuid());
	}

	@Test
	void transfersACoupon() {
		repository.updateTransfer("k5", "p2", "p3");
		CouponInfo coupon = repository.getCouponByCode("k5");
		assertEquals("p3", coupon.getPuid());
		assertEquals("p2", coupon.getSourcePuid());
		assertEquals(1, coupon.getIsTransfer());
		assertEquals("p1", repository.getCouponByCode("k1").getPuid());
	}

}
