/*
 * Checks against the fixture rows that getPayedPostpones returns pp1 then pp2 for s1 and c1, in
 * that order, and that filtering c1 and c2 keeps only c1.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.franchise.tables.pojos.ContractPostpone;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ContractPostponeRepositoryTest extends RepositoryTestBase {

	private final ContractPostponeRepository repository = bean(ContractPostponeRepository.class);

	@Test
	void findsPaidPostpones() {
		assertEquals(List.of("pp1", "pp2"), repository.getPayedPostpones("s1", "c1").stream()
				.map(ContractPostpone::getId).collect(Collectors.toList()));
		assertEquals(List.of("c1"), repository.filterPayedContractIds(List.of("c1", "c2")));
	}

}
