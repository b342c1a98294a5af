/*
 * Tests StudentSchoolContractRepository's lesson counts, contract lookups, consumption sums and
 * its two write paths, leave count and lesson rollback, against fixture rows reset before each
 * test. Counts come back as Pairs, per-student maps or raw column maps, and each write is checked
 * by reading the same row back.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.franchise.tables.pojos.StudentSchoolContract;
import com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class StudentSchoolContractRepositoryTest extends RepositoryTestBase {

	private final StudentSchoolContractRepository repository = bean(StudentSchoolContractRepository.class);

	private static Set<String> contractIds(List<StudentSchoolContract> contracts) {
		return contracts.stream().map(StudentSchoolContract::getContractId).collect(Collectors.toSet());
	}

	@Test
	void countsLessons() {
		// For u1 across three schools the pair is (30, 24). A student with no rows gets (0, 0),
		// not null.
		assertEquals(Pair.of(30, 24), repository.getLessionCount("u1", List.of("s1", "s2", "s3")));
		assertEquals(Pair.of(0, 0), repository.getLessionCount("u9", List.of("s1")));
		// The batch form gives one pair per student, counted here within school s1 only.
		assertEquals(Map.of("u1", Pair.of(10, 4), "u2", Pair.of(8, 2)), repository.getLessionCount(List.of("u1", "u2"), List.of("s1")));
		Map<String, List<StudentSchoolContract>> counts = repository.getStudentLessonCount(List.of("u1"), List.of("s1", "s2", "s3"));
		assertEquals(Set.of(10, 20), counts.get("u1").stream().map(StudentSchoolContract::getTotalOfficalLesson).collect(Collectors.toSet()));
		Map<String, List<StudentSchoolExtra>> extras = repository.getStudentExtraLessonCount(Map.of("u1", List.of("s1", "s2"), "u2", List.of("s2")));
		// u2 is left out of the map because it has no extra rows in s2, so students without rows
		// get no key rather than an empty list.
		assertEquals(Set.of("u1"), extras.keySet());
		assertEquals(Set.of(5, 3), extras.get("u1").stream().map(StudentSchoolExtra::getTotal).collect(Collectors.toSet()));
	}

	@Test
	void findsAStudentsContracts() {
		Map<String, Collection<String>> school2ContractIds = Map.of("s1", List.of("c1", "c2", "c6"), "s2", List.of("c2"));
		List<StudentSchoolContract> simple = repository.getSimpleStudentSchoolContracts("u1", school2ContractIds);
		assertEquals(Set.of("c1", "c2"), contractIds(simple));
		// c6 matches nothing for u1, leaving exactly two rows, and the size check rules out c2
		// being returned twice.
		assertEquals(2, simple.size());
		assertEquals(10, repository.getStudentSchoolContract("u1", "s1", "c1").getTotalOfficalLesson());
		assertNull(repository.getStudentSchoolContract("u2", "s1", "c1"));
		assertEquals(Set.of("c1"), contractIds(repository.getSSCByContractId("s1", "c1")));
		assertEquals(Set.of("c1", "c2"), contractIds(repository.mutiGetSSCByContractIds(List.of("c1", "c2"))));
		assertEquals(Set.of("c1", "c2", "c3"), Set.copyOf(repository.getContractIdsBySuid("u1")));
		assertEquals("s2", repository.getLastContractSchoolId("u1", List.of("s1", "s2", "s3")));
		assertTrue(repository.isExistValidContract("u1"));
		assertFalse(repository.isExistValidContract("u3"));
		// u3 has a contract but no valid one, so isExistContract is the looser of the two checks.
		assertTrue(repository.isExistContract("u3"));
		assertFalse(repository.isExistContract("u9"));
	}

	@Test
	void calculatesContractConsumption() {
		Map<String, Map<String, Object>> consumes = repository.mutiCalContractConsumes(List.of("c1", "c2")).stream()
				.collect(Collectors.toMap(m -> (String) m.get("contractId"), m -> m));
		// Each map is keyed by column alias, and values are read through Number so the test does
		// not depend on which numeric type the query yields.
		assertEquals(4, ((Number) consumes.get("c1").get("consumeOfficalLesson")).intValue());
		assertEquals(2, ((Number) consumes.get("c1").get("noScheduleOfficalLesson")).intValue());
		assertEquals(20, ((Number) consumes.get("c2").get("consumeOfficalLesson")).intValue());
		assertEquals(List.of("c1"), repository.getIsContinueContract(List.of("c1", "c2")));
	}

	@Test
	void addsLeaveAndRollsBackLessons() {
		repository.addLeaveNum("u1", "s1", "c1", 2);
		assertEquals(2, repository.getStudentSchoolContract("u1", "s1", "c1").getLeaveNum());
		// Rolling back 3 official lessons leaves noScheduleOfficalLesson at 5.
		assertTrue(repository.dealRollbackOfficalLesson("u1", "s1", "c1", 3));
		assertEquals(5, repository.getStudentSchoolContract("u1", "s1", "c1").getNoScheduleOfficalLesson());
		assertTrue(repository.dealRollbackExtraLesson("u1", "s1", 1, 2));
		// The extra rollback returns false for u2, which does not own extra 1, and true for u1.
		assertFalse(repository.dealRollbackExtraLesson("u2", "s1", 1, 2));
		assertEquals(2, repository.getExtra(1, "u1").getNoSchedule());
		// A count of 0 throws IllegalArgumentException for both rollbacks, and the re-read shows
		// the failed call left the value at 5.
		assertThrows(IllegalArgumentException.class, () -> repository.dealRollbackOfficalLesson("u1", "s1", "c1", 0));
		assertThrows(IllegalArgumentException.class, () -> repository.dealRollbackExtraLesson("u1", "s1", 1, 0));
		assertEquals(5, repository.getStudentSchoolContract("u1", "s1", "c1").getNoScheduleOfficalLesson());
	}

	@Test
	void findsExtraLessons() {
		assertEquals(Set.of(1), repository.mutiGetContractExtras(List.of("c1")).stream().map(StudentSchoolExtra::getId).collect(Collectors.toSet()));
		assertEquals(1, repository.getContractExtrasInSchool("s1", "c1").size());
		// Extra 1 belongs to u1 under contract c1 in school s1, so s2 and u2 find nothing.
		assertEquals(0, repository.getContractExtrasInSchool("s2", "c1").size());
		assertEquals(5, repository.getExtra(1, "u1").getTotal());
		assertNull(repository.getExtra(1, "u2"));
		assertEquals(Map.of(1, "c1"), repository.getExtraId2ContractMap("u1"));
	}

}
