/*
 * Reads and updates per-student contract rows (STUDENT_SCHOOL_CONTRACT) and extra-lesson rows
 * (STUDENT_SCHOOL_EXTRA) through franchiseCtx. Lesson totals are summed or grouped by student id.
 * Contract lookups match on student, school and contract id. The leave and rollback methods change
 * counters with arithmetic inside the UPDATE instead of reading values and writing them back.
 * Status filters differ by method: some exclude -1, some keep 0 and above, most extra-lesson reads
 * keep only 1, and several apply none.
 */
package com.jz.jar.franchise.repository;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.StudentSchoolContract;
import com.jz.jooq.franchise.tables.StudentSchoolExtra;
import com.jz.jooq.franchise.tables.records.StudentSchoolContractRecord;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

import static org.jooq.impl.DSL.sum;

/**
 *
 * 学校学生合同
 *
 */
@Lazy
@Repository
public class StudentSchoolContractRepository extends FranchiseBaseRepository
        implements FranchiseConditionRepository<StudentSchoolContractRecord> {

    private static final StudentSchoolContract SSC = Tables.STUDENT_SCHOOL_CONTRACT;
    private static final StudentSchoolExtra SSE = Tables.STUDENT_SCHOOL_EXTRA;


    /**
     * Sums total and consumed official lessons over all of the student's contracts in the given
     * schools, leaving out status -1. Without GROUP BY the aggregate yields one row, so the checks
     * below return (0, 0) when that row or either alias is missing. For example, contracts of 20
     * and 10 lessons with 4 and 3 consumed give (30, 7).
     */
    public Pair<Integer, Integer> getLessionCount(String suid, Collection<String> schoolIds) {
        List<Map<String, Object>> maps = franchiseCtx.select(sum(SSC.TOTAL_OFFICAL_LESSON).as("total"), sum(SSC.CONSUME_OFFICAL_LESSON).as("consume"))
                .from(SSC)
                .where(SSC.SUID.eq(suid)
                        .and(SSC.SCHOOL_ID.in(schoolIds)).and(SSC.STATUS.ne(-1))).fetchMaps();
        if (ArrayMapTools.isEmpty(maps)) {
            return Pair.of(0, 0);
        }
        Map<String, Object> row = maps.get(0);
        if (ArrayMapTools.isEmpty(row) || !ArrayMapTools.containsKeys(row, "total", "consume")) {
            return Pair.of(0, 0);
        }
        return Pair.of(ArrayMapTools.getInteger(row, "total", 0), ArrayMapTools.getInteger(row, "consume", 0));
    }

    public Map<String, Pair<Integer, Integer>> getLessionCount(Collection<String> suids, Collection<String> schoolIds) {
        // Batch form grouped by SUID, giving one row per student who has at least one matching
        // contract. Students without one are absent from the returned map rather than mapped to
        // (0, 0).
        List<Map<String, Object>> fetchMaps = franchiseCtx.select(SSC.SUID, sum(SSC.TOTAL_OFFICAL_LESSON).as("total"), sum(SSC.CONSUME_OFFICAL_LESSON).as("consume"))
                .from(SSC)
                .where(SSC.SUID.in(suids)
                        .and(SSC.SCHOOL_ID.in(schoolIds)).and(SSC.STATUS.ne(-1)))
                .groupBy(SSC.SUID)
                .fetchMaps();
        if (ArrayMapTools.isEmpty(fetchMaps)) {
            return Maps.newHashMap();
        }
        Map<String, Pair<Integer, Integer>> result = Maps.newHashMap();
        for (Map<String, Object> row : fetchMaps) {
            // Rows missing the suid key or either sum alias are skipped; MapUtils converts the
            // summed numbers to Integer.
            if (ArrayMapTools.isEmpty(row) || !ArrayMapTools.containsKeys(row, "suid", "total", "consume")) {
                continue;
            }
            result.put(MapUtils.getString(row, "suid"), Pair.of(MapUtils.getInteger(row, "total"), MapUtils.getInteger(row, "consume")));
        }
        return result;
    }

    public List<com.jz.jooq.franchise.tables.pojos.StudentSchoolContract> getSimpleStudentSchoolContracts(String suid, Map<String, Collection<String>> school2ContractId) {
        // Builds the school/contract-id filter from the map with the inherited
        // getOrWhereCondition, then narrows it to one student. The pojos get only school, contract
        // and the two leave counts.
        Condition condition = getOrWhereCondition(SSC.SCHOOL_ID, SSC.CONTRACT_ID, school2ContractId);
        condition = SSC.SUID.eq(suid).and(condition);
        return franchiseCtx.select(SSC.SCHOOL_ID
                , SSC.CONTRACT_ID
                , SSC.LEAVE_NUM, SSC.MAX_LEAVE_NUM)
                .from(SSC)
                .where(condition).fetchInto(com.jz.jooq.franchise.tables.pojos.StudentSchoolContract.class);

    }


    public com.jz.jooq.franchise.tables.pojos.StudentSchoolContract getStudentSchoolContract(String suid, String school, String contractId) {
        return franchiseCtx.selectFrom(SSC)
                .where(SSC.SUID.eq(suid).and(SSC.SCHOOL_ID.eq(school)).and(SSC.CONTRACT_ID.eq(contractId)))
                .fetchAnyInto(com.jz.jooq.franchise.tables.pojos.StudentSchoolContract.class);
    }


    /**
     * The increment runs as LEAVE_NUM + addCnt inside one UPDATE, so no separate read happens in
     * Java. addCnt is not sign-checked, and when no row matches nothing changes and nothing is
     * reported.
     */
    public void addLeaveNum(String suid, String school, String contractId, int addCnt) {
        franchiseCtx.update(SSC).set(SSC.LEAVE_NUM, SSC.LEAVE_NUM.add(addCnt))
                .where(SSC.SUID.eq(suid).and(SSC.SCHOOL_ID.eq(school)).and(SSC.CONTRACT_ID.eq(contractId)))
                .execute();
    }

    public List<com.jz.jooq.franchise.tables.pojos.StudentSchoolContract> getSSCByContractId(String schoolId, String contractId) {
        return franchiseCtx.selectFrom(SSC)
                .where(SSC.SCHOOL_ID.eq(schoolId).and(SSC.CONTRACT_ID.eq(contractId)))
                .fetchInto(com.jz.jooq.franchise.tables.pojos.StudentSchoolContract.class);
    }

    public List<com.jz.jooq.franchise.tables.pojos.StudentSchoolContract> mutiGetSSCByContractIds(Collection<String> contractIds) {
        return franchiseCtx.selectFrom(SSC)
                .where(SSC.CONTRACT_ID.in(contractIds))
                .fetchInto(com.jz.jooq.franchise.tables.pojos.StudentSchoolContract.class);
    }


    /**
     * Returns one map per contract id, with keys contractId, consumeOfficalLesson and
     * noScheduleOfficalLesson. The two lesson values are summed over all student rows on that
     * contract, and ids with no rows yield no map.
     */
    public List<Map<String, Object>> mutiCalContractConsumes(List<String> contractIds) {
        return franchiseCtx.select(SSC.CONTRACT_ID.as("contractId"), sum(SSC.CONSUME_OFFICAL_LESSON).as("consumeOfficalLesson"), sum(SSC.NO_SCHEDULE_OFFICAL_LESSON).as("noScheduleOfficalLesson"))
                .from(SSC)
                .where(SSC.CONTRACT_ID.in(contractIds))
                .groupBy(SSC.CONTRACT_ID)
                .fetchMaps();
    }


    /**
     * Returns each contract id that has at least one student row with consumed lessons below
     * total; GROUP BY collapses several such rows into one id.
     */
    public List<String> getIsContinueContract(List<String> contractIds) {
        return franchiseCtx.select(SSC.CONTRACT_ID)
                .from(SSC)
                .where(SSC.CONTRACT_ID.in(contractIds).and(SSC.CONSUME_OFFICAL_LESSON.lt(SSC.TOTAL_OFFICAL_LESSON)))
                .groupBy(SSC.CONTRACT_ID)
                .fetchInto(String.class);
    }


    /**
     * A rollbackNum of zero or less throws IllegalArgumentException before any SQL runs. The count
     * goes back into NO_SCHEDULE_OFFICAL_LESSON only, leaving consumed lessons untouched. True
     * means at least one row was updated.
     */
    public boolean dealRollbackOfficalLesson(String suid, String schoolId, String contractId, int rollbackNum) {
        Preconditions.checkArgument(rollbackNum > 0, "scheduleNum>0");
        return franchiseCtx.update(SSC)
                .set(SSC.NO_SCHEDULE_OFFICAL_LESSON, SSC.NO_SCHEDULE_OFFICAL_LESSON.add(rollbackNum))
                .where(SSC.SUID.eq(suid).and(SSC.SCHOOL_ID.eq(schoolId)).and(SSC.CONTRACT_ID.eq(contractId)))
                .execute() > 0;
    }


    /**
     * Same pattern for an extra-lesson row, which must match id, student and school together;
     * returns false when no row was updated.
     */
    public boolean dealRollbackExtraLesson(String suid, String schoolId, int extraId, int rollbackNum) {
        Preconditions.checkArgument(rollbackNum > 0, "rollbackNum>0");
        return franchiseCtx.update(SSE).set(SSE.NO_SCHEDULE, SSE.NO_SCHEDULE.add(rollbackNum))
                .where(SSE.ID.eq(extraId).and(SSE.SUID.eq(suid)).and(SSE.SCHOOL_ID.eq(schoolId)))
                .execute() > 0;
    }

    public List<com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra> mutiGetContractExtras(Collection<String> contractIds) {
        return franchiseCtx.selectFrom(SSE).where(SSE.CONTRACT_ID.in(contractIds)).fetchInto(com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra.class);
    }


    public List<com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra> getContractExtrasInSchool(String schoolId,
                                                                   String contractId) {
        return franchiseCtx.selectFrom(SSE)
                .where(SSE.SCHOOL_ID.eq(schoolId).and(SSE.CONTRACT_ID.eq(contractId)))
                .fetchInto(com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra.class);
    }


    /**
     * Keeps rows with status 0 or above and groups them into lists keyed by student id. Each pojo
     * carries only suid, school id, total and consumed lessons.
     */
    public Map<String, List<com.jz.jooq.franchise.tables.pojos.StudentSchoolContract>> getStudentLessonCount(Collection<String> suids, Collection<String> schoolIds) {

        return franchiseCtx.select(SSC.SUID, SSC.SCHOOL_ID, SSC.TOTAL_OFFICAL_LESSON, SSC.CONSUME_OFFICAL_LESSON)
                .from(SSC)
                .where(SSC.SUID.in(suids)
                        .and(SSC.SCHOOL_ID.in(schoolIds)).and(SSC.STATUS.ge(0)))
                .fetchGroups(SSC.SUID, com.jz.jooq.franchise.tables.pojos.StudentSchoolContract.class);
    }


    /**
     * Builds one OR term per student that pairs that suid with its own school list, so a student's
     * extras at another student's school are not picked up. The whole OR is then ANDed with status
     * 1. For example, {a:[s1], b:[s2]} becomes (suid=a and school in s1) or (suid=b and school in
     * s2).
     */
    public Map<String, List<com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra>> getStudentExtraLessonCount(Map<String, List<String>> suid2SchoolIds) {
        List<Condition> conditions = Lists.newArrayList();

        for (Map.Entry<String, List<String>> entry : suid2SchoolIds.entrySet()) {
            conditions.add(SSE.SUID.eq(entry.getKey()).and(SSE.SCHOOL_ID.in(entry.getValue())));
        }

        return franchiseCtx.select(SSE.SUID, SSE.TOTAL, SSE.CONSUME, SSE.CONTRACT_ID)
                .from(SSE)
                .where(DSL.or(conditions).and(SSE.STATUS.eq(1)))
                .fetchGroups(SSE.SUID, com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra.class);
    }


    public com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra getExtra(int extraId, String suid) {
        return franchiseCtx.selectFrom(SSE)
                .where(SSE.ID.equal(extraId).and(SSE.SUID.eq(suid)))
                .fetchAnyInto(com.jz.jooq.franchise.tables.pojos.StudentSchoolExtra.class);
    }


    /**
     * Only status-1 extras linked to a non-empty contract id are included, keyed by extra id.
     */
    public Map<Integer, String> getExtraId2ContractMap(String suid) {
        return franchiseCtx.select(SSE.ID, SSE.CONTRACT_ID)
                .from(SSE)
                .where(SSE.SUID.eq(suid).and(SSE.STATUS.eq(1)).and(SSE.CONTRACT_ID.notEqual("")))
                .fetchMap(SSE.ID, SSE.CONTRACT_ID);
    }


    /**
     * Counts only rows with status 0 or above, whereas isExistContract below accepts rows of any
     * status.
     */
    public boolean isExistValidContract(String suid) {
        return franchiseCtx.fetchExists(SSC, SSC.SUID.eq(suid).and(SSC.STATUS.ge(0)));
    }


    public boolean isExistContract(String suid) {
        return franchiseCtx.fetchExists(SSC, SSC.SUID.eq(suid));
    }


    /**
     * Picks the newest qualifying contract by CREATED. Returns null when the student has no
     * contract with status 0 or above in these schools.
     */
    public String getLastContractSchoolId(String suid, Collection<String> schoolIds) {
        return franchiseCtx.select(SSC.SCHOOL_ID).from(SSC)
                .where(SSC.SUID.eq(suid).and(SSC.SCHOOL_ID.in(schoolIds)).and(SSC.STATUS.ge(0)))
                .orderBy(SSC.CREATED.desc())
                .limit(1)
                .fetchAnyInto(String.class);
    }

    /**
     * Covers every status and school and returns one entry per row, so duplicate contract ids are
     * not removed.
     */
    public List<String> getContractIdsBySuid(String suid) {
        return franchiseCtx.select(SSC.CONTRACT_ID)
                .from(SSC)
                .where(SSC.SUID.eq(suid))
                .fetchInto(String.class);
    }
}
