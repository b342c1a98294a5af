/*
 * Runs LessonRepository queries keyed by a school-to-lesson-ids map and checks three things: each
 * school matches only its own ids, and the time bounds, paging and ordering come out as asserted.
 * Results are compared as ordered lists of teacher names.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.franchise.tables.pojos.Lesson;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LessonRepositoryTest extends RepositoryTestBase {

	private final LessonRepository repository = bean(LessonRepository.class);

	/**
	 * s1 owns L1, L2 and L4 and s2 owns L3, so L1 under s2 is not matched by this map.
	 */
	private final Map<String, Collection<String>> school2Lessons = Map.of("s1", List.of("L1", "L2", "L4"), "s2", List.of("L3"));

	private static List<String> teachers(List<Lesson> lessons) {
		return lessons.stream().map(Lesson::getTeacher).collect(Collectors.toList());
	}

	@Test
	void findsLessonsOfEachSchoolOnly() {
		assertEquals(List.of("t2", "t3", "t1"), teachers(repository.findLesson(Map.of("s1", List.of("L1", "L2"), "s2", List.of("L3")))));
		// L1 in s2 gives teacher t4 while L1 in s1 gives t1, so the lookup uses school and lesson
		// together.
		assertEquals("t4", repository.getLesson("s2", "L1").getTeacher());
		assertEquals(Map.of("L1", "t1", "L2", "t2"), repository.getLessonId2Teacher(Map.of("s1", List.of("L1", "L2"))));
	}

	@Test
	void pagesLessonsNotYetEnded() {
		assertEquals(List.of("t5", "t1", "t3"), teachers(repository.findLesson(school2Lessons, false, 2050L, 0, 10)));
		// Offset 1 with size 1 takes the second row, t1, of the three-row unpaged result above.
		assertEquals(List.of("t1"), teachers(repository.findLesson(school2Lessons, false, 2050L, 1, 1)));
		assertEquals(List.of("t2", "t3"), teachers(repository.findLesson(school2Lessons, true, 0L, 0, 2)));
		assertEquals(3, repository.countLesson(school2Lessons, 2050L));
		// Cutoff 2050 leaves 3 lessons and cutoff 0 all 4, matching the unpaged list length.
		assertEquals(4, repository.countLesson(school2Lessons, 0L));
	}

	@Test
	void findsLessonsByTime() {
		assertEquals(List.of("t2", "t3"), teachers(repository.findLessonProByTime(school2Lessons, 900L, 2500L)));
		assertEquals(4, repository.findLessonProByTime(school2Lessons, null, 2500L).size());
		assertEquals("t2", repository.findOneTodayLesson(school2Lessons, 1050, 3200).getTeacher());
		assertEquals("t1", repository.findOneTodayLesson(school2Lessons, 2200, 3200).getTeacher());
	}

}
