/*
 * Looks up provinces by a prefix key and a number. Under prefix 1.2, the numbers 150 and 200 fall
 * in different rows and 300 matches none. Under 1.3, 199 finds a row and 99 finds none.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.franchise.tables.pojos.IpAreaBase;

import org.junit.jupiter.api.Test;

class IpAreaBaseRepositoryTest extends RepositoryTestBase {

	private final IpAreaBaseRepository repository = bean(IpAreaBaseRepository.class);

	@Test
	void findsTheAreaOfAnIp() {
		assertEquals("北京", repository.getProv("1.2", 150));
		assertEquals("广东", repository.getProv("1.2", 200));
		assertNull(repository.getProv("1.2", 300));
		IpAreaBase area = repository.getProvCity("1.3", 199);
		assertEquals("上海 上海", area.getProv() + " " + area.getCity());
		assertNull(repository.getProvCity("1.3", 99));
	}

}
