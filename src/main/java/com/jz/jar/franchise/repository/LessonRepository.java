/*
 * Loads lessons chosen by a map of school id to lesson ids, which is passed through
 * getOrWhereCondition from FranchiseConditionRepository; each method then adds time filters,
 * ordering or paging. The paged findLesson and countLesson share getWhereCondition, so for the
 * same arguments the count matches the paged list. Ascending start time is the default order.
 */
package com.jz.jar.franchise.repository;

import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.Lesson;
import com.jz.jooq.franchise.tables.records.LessonRecord;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jooq.Condition;
import org.jooq.SortField;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class LessonRepository extends FranchiseBaseRepository implements FranchiseConditionRepository<LessonRecord> {

	private static final Lesson LE = Tables.LESSON;

	public List<com.jz.jooq.franchise.tables.pojos.Lesson> findLesson(Map<String, Collection<String>> school2Lessons) {
		Condition condition = getOrWhereCondition(LE.SCHOOL_ID, LE.LESSON_ID, school2Lessons);
		return franchiseCtx.selectFrom(LE)
			.where(condition)
			.orderBy(LE.START_TIME.asc())
			.fetchInto(com.jz.jooq.franchise.tables.pojos.Lesson.class);
	}
	
	public com.jz.jooq.franchise.tables.pojos.Lesson getLesson(String schoolId, String lessonId) {
		return franchiseCtx.selectFrom(LE)
				.where(LE.SCHOOL_ID.eq(schoolId).and(LE.LESSON_ID.eq(lessonId)))
				.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.Lesson.class);
	}

	/**
	 * currentTimeMillis must not be null because it is unboxed; zero or a negative value drops the
	 * filter, otherwise only lessons ending at or after that time are kept.
	 */
	private Condition getWhereCondition(Map<String, Collection<String>> school2Lessons, Long currentTimeMillis) {
		Condition condition = getOrWhereCondition(LE.SCHOOL_ID, LE.LESSON_ID, school2Lessons);
		if (currentTimeMillis > 0) {
			condition = condition.and(LE.END_TIME.ge(currentTimeMillis));
		}
		return condition;
	}

	public List<com.jz.jooq.franchise.tables.pojos.Lesson> findLesson(Map<String, Collection<String>> school2Lessons, boolean asc, Long currentTimeMillis, int start, int size) {
		// limit takes an offset and then a row count: start 20 with size 10 returns the 21st to
		// 30th lesson in start-time order.
		SortField<Long> sortField = asc ? LE.START_TIME.asc() : LE.START_TIME.desc();
		return franchiseCtx.selectFrom(LE)
			.where(getWhereCondition(school2Lessons, currentTimeMillis))
			.orderBy(sortField)
			.limit(start, size)
			.fetchInto(com.jz.jooq.franchise.tables.pojos.Lesson.class);
	}

	public int countLesson(Map<String, Collection<String>> school2Lessons, Long currentTimeMillis) {
		return franchiseCtx.fetchCount(LE, getWhereCondition(school2Lessons, currentTimeMillis));
	}

	public List<com.jz.jooq.franchise.tables.pojos.Lesson> findLessonProByTime(Map<String, Collection<String>> school2Lessons, Long startTime,
			Long endTime) {
		Condition condition = getOrWhereCondition(LE.SCHOOL_ID, LE.LESSON_ID, school2Lessons);

		// The start-time range applies only when both bounds are given and includes both ends; if
		// either is null, every mapped lesson is returned.
		if (startTime != null && endTime != null) {
			condition = condition.and(LE.START_TIME.between(startTime, endTime));
		}
		return franchiseCtx.selectFrom(LE)
				.where(condition)
				.orderBy(LE.START_TIME.asc())
				.fetchInto(com.jz.jooq.franchise.tables.pojos.Lesson.class);

	}

	public com.jz.jooq.franchise.tables.pojos.Lesson findOneTodayLesson(Map<String, Collection<String>> school2Lessons, long startTime, long endTime) {
		Condition condition = getOrWhereCondition(LE.SCHOOL_ID, LE.LESSON_ID, school2Lessons);
		// Filters on end time rather than start time, within the inclusive range, and returns the
		// earliest-starting match or null.
		condition = condition.and(LE.END_TIME.between(startTime, endTime));
		return franchiseCtx.selectFrom(LE)
				.where(condition)
				.orderBy(LE.START_TIME.asc())
				.limit(1)
				.fetchAnyInto(com.jz.jooq.franchise.tables.pojos.Lesson.class);
	}
	
	/**
	 * Keys are lesson ids alone, so the same lesson id under two schools would make fetchMap fail
	 * on the duplicate key.
	 */
	public Map<String, String> getLessonId2Teacher(Map<String, Collection<String>> school2Lessons) {
		Condition condition = getOrWhereCondition(LE.SCHOOL_ID, LE.LESSON_ID, school2Lessons);
		return franchiseCtx.select(LE.LESSON_ID, LE.TEACHER).from(LE)
				.where(condition)
				.fetchMap(LE.LESSON_ID, LE.TEACHER);
	}
}
