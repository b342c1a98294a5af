/*
 * Exercises ContractRepository against the rows loaded before each test: single-contract fetches
 * keyed by contract with school or branch, per-parent listings within a brand, yes/no ownership
 * checks, school-id derivations and parent signature reads. Every expected value comes from
 * data.sql, so changing those rows means updating these assertions.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.franchise.tables.pojos.Contract;
import com.jz.jooq.franchise.tables.pojos.ContractDetail;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ContractRepositoryTest extends RepositoryTestBase {

	private final ContractRepository repository = bean(ContractRepository.class);

	private static List<String> ids(List<Contract> contracts) {
		return contracts.stream().map(Contract::getContractId).collect(Collectors.toList());
	}

	@Test
	void looksUpAContract() {
		assertEquals("p1", repository.getContract("c1", "s1").getPuid());
		// The same contract id under another school gives null, so the lookup matches both keys,
		// not the contract id alone.
		assertNull(repository.getContract("c1", "s2"));
		assertEquals("s1", repository.getContractForBranch("b1", "c1").getSchoolId());
		assertNull(repository.getContractForBranch("b2", "c1"));
		// getSimpleContract fills only some columns: startTime is set while puid stays null.
		Contract simple = repository.getSimpleContract("c1");
		assertEquals(1000L, simple.getStartTime());
		assertNull(simple.getPuid());
		assertEquals("书包", repository.getContractDetail("c1", "s1").getGiftName());
		assertNull(repository.getContractDetail("c1", "s2"));
		// Each contract id yields one detail row pairing its gift with its company id. The rows
		// are compared as a set because their order is not asserted.
		List<ContractDetail> gifts = repository.mutiGetContractGiftCompany(List.of("c1", "c2"));
		assertEquals(Set.of("c1 书包 co1", "c2 水杯 co2"), gifts.stream()
				.map(d -> d.getContractId() + " " + d.getGiftName() + " " + d.getCompanyId()).collect(Collectors.toSet()));
	}

	@Test
	void listsAParentsContractsInABrand() {
		// Both orders are asserted exactly. The paid list puts c9 before c1, the reverse of the
		// full list, so the two queries sort differently.
		assertEquals(List.of("c8", "c2", "c1", "c9", "c7", "c4"), ids(repository.getUserContractList("b1", "p1")));
		assertEquals(List.of("c9", "c1"), ids(repository.getPayedContractList("b1", "p1")));
	}

	@Test
	void tellsWhetherAParentHoldsAContract() {
		assertTrue(repository.isHaveContract("b1", "p1"));
		assertTrue(repository.isHaveContract("b1", "p2"));
		assertFalse(repository.isHaveContract("b1", "p3"));
		assertFalse(repository.isHaveContract("b2", "p2"));
		assertTrue(repository.isHaveContractInSchool("s2", "p1"));
		assertFalse(repository.isHaveContractInSchool("s5", "p1"));
		assertFalse(repository.isHaveContractInSchool("s3", "p1"));
		assertTrue(repository.isOwnedContract("b1", "p3"));
		assertFalse(repository.isOwnedContract("b2", "p3"));
		assertTrue(repository.checkIsHaveContractAllBrand("p3"));
		assertFalse(repository.checkIsHaveContractAllBrand("p9"));
	}

	@Test
	void findsTheSchoolsAParentContractedIn() {
		assertEquals(Set.of("s1", "s2"), Set.copyOf(repository.getContractedSchoolIds("b1", "p1")));
		// The size check on top of the set check rules out duplicate school ids in the returned
		// list.
		assertEquals(2, repository.getContractedSchoolIds("b1", "p1").size());
		assertEquals("s2", repository.getContractedSchoolId("b1", "p1"));
		assertEquals(Set.of("s1", "s2", "s3", "s5"), Set.copyOf(repository.getSchoolIds("b1", "p1")));
		assertEquals("s2", repository.getSuidRecentSchoolId(List.of("c1", "c2", "c3", "c5"), "b1"));
	}

	@Test
	void readsTheParentSignature() {
		assertEquals("家长已阅读合同", repository.getParentSignContent("c4"));
		// p1 has exactly one contract waiting for a parent signature in brand b1 and none in b2.
		assertEquals(1, repository.cntWaitParentSignForAppOpen("b1", "p1"));
		assertEquals(0, repository.cntWaitParentSignForAppOpen("b2", "p1"));
	}

}
