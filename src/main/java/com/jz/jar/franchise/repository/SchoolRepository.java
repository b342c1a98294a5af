/*
 * Read-only jOOQ queries over the franchise school table, run through the inherited franchiseCtx.
 * The brand-scoped listings share one condition chain. getCondition fixes the brand and, for web
 * callers, requires WEBSITE_SHOW 1. getSchoolCondition adds optional province and city filters
 * and, for reservations, status 1 plus a non-empty center name. The other lookups go straight by
 * id or id collection and map rows into the generated School pojo, so columns that are not
 * selected stay unset.
 */
package com.jz.jar.franchise.repository;

import com.jz.common.utils.text.StringTools;
import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.School;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jooq.Condition;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

import static org.jooq.impl.DSL.choose;
import static org.jooq.impl.DSL.concat;
import static org.jooq.impl.DSL.count;
import static org.jooq.impl.DSL.one;

/**
 * 学校查询
 */
@Lazy
@Repository
public class SchoolRepository extends FranchiseBaseRepository {

    /**
     * Shared table reference; every query in the class reads this one table.
     */
    private static final School SC = Tables.SCHOOL;

    public com.jz.jooq.franchise.tables.pojos.School getSchool(String id) {
        return franchiseCtx.selectFrom(SC).where(SC.ID.eq(id)).fetchAnyInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    /**
     * Fills only id, center name, address and phone, so the other pojo fields stay null. Returns
     * null when no row has the id, because fetchAny yields no record then.
     */
    public com.jz.jooq.franchise.tables.pojos.School getSimpleSchool(String id) {
        return franchiseCtx.select(SC.ID, SC.CENTER_NAME, SC.CENTER_ADDRESS, SC.PHONE)
                .from(SC)
                .where(SC.ID.eq(id))
                .fetchAnyInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    public List<com.jz.jooq.franchise.tables.pojos.School> getSimpleSchool(Collection<String> ids) {
        return franchiseCtx.select(SC.ID, SC.CENTER_NAME, SC.CENTER_ADDRESS, SC.PHONE)
                .from(SC)
                .where(SC.ID.in(ids))
                .fetchInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    private Condition getCondition(String brand, boolean isWeb) {
        Condition condition = SC.BRAND_ID.eq(brand);
        if (isWeb) {
            condition = condition.and(SC.WEBSITE_SHOW.eq(1));
        }
        return condition;
    }

    /**
     * A null or empty prov or city adds no filter, which is how getSchoolAreas covers a whole
     * brand. With isReservation set, only status-1 schools keep their place, and only if their
     * center name is neither NULL nor an empty string.
     */
    private Condition getSchoolCondition(String brand, String prov, String city, boolean isReservation, boolean isWeb) {
        Condition condition = getCondition(brand, isWeb);
        if (StringTools.isNotEmpty(prov)) {
            condition = condition.and(SC.PROV.eq(prov));
        }
        if (StringTools.isNotEmpty(city)) {
            condition = condition.and(SC.CITY.eq(city));
        }
        if (isReservation) {
            condition = condition.and(SC.STATUS.eq(1)).and(SC.CENTER_NAME.isNotNull()).and(SC.CENTER_NAME.ne(""));
        }
        return condition;
    }

    public List<com.jz.jooq.franchise.tables.pojos.School> getSchoolAreas(String brand, boolean isReservation, boolean isWeb) {
        // Returns one row per province and city, with the row count aliased to CITY_LEVEL so it
        // maps onto that pojo property. Ordering puts 北京, 上海 and 广东 first through the fixed
        // weights 9999, 8888 and 7777. Every other group sorts by its own count descending, so a
        // city with 12 schools comes after Guangdong and ahead of a city with 5.
        return franchiseCtx.select(SC.PROV, SC.CITY, count(one()).as(SC.CITY_LEVEL))
                .from(SC)
                .where(getSchoolCondition(brand, null, null, isReservation, isWeb))
                .groupBy(SC.PROV, SC.CITY)
                .orderBy(choose(SC.PROV)
                        .when("北京", 9999)
                        .when("上海", 8888)
                        .when("广东", 7777)
                        .otherwise(count(one()))
                        .desc())
                .fetchInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    public List<com.jz.jooq.franchise.tables.pojos.School> getSchools(String brand, String prov, String city, boolean isReservation, boolean isWeb) {
        // Schools whose status is not 1 keep their row, but the suffix (店铺升级中) is appended to
        // their center name. Sorting puts status-1 schools first (key 1) when OPEN_TIME is set and
        // earlier than the current epoch milliseconds; all others get key 2. Within each key, rows
        // sort by CODE descending.
        return franchiseCtx.select(SC.ID,
                choose()
                        .when(SC.STATUS.eq(1), SC.CENTER_NAME)
                        .otherwise(concat(SC.CENTER_NAME, "(店铺升级中)"))
                        .as(SC.CENTER_NAME),
                SC.CENTER_ADDRESS, SC.PHONE, SC.LAT, SC.LNG, SC.JOIN_TIME, SC.CONTRACT_END_TIME)
                .from(SC)
                .where(getSchoolCondition(brand, prov, city, isReservation, isWeb))
                .orderBy(choose()
                        .when(SC.OPEN_TIME.isNotNull().and(SC.OPEN_TIME.lt(System.currentTimeMillis()))
                                        .and(SC.STATUS.eq(1)),
                                1)
                        .otherwise(2)
                        .asc(), SC.CODE.desc())
                .fetchInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    public List<com.jz.jooq.franchise.tables.pojos.School> getSchoolForName(String brand, String schoolName, boolean isWeb) {
        // Matches schoolName anywhere in NAME, not CENTER_NAME, but returns NAME under the
        // CENTER_NAME alias so callers read the same field as in getSchools. No province, city or
        // reservation filter applies here.
        return franchiseCtx.select(SC.ID,
                choose()
                        .when(SC.STATUS.eq(1), SC.NAME)
                        .otherwise(concat(SC.NAME, "(店铺升级中)"))
                        .as(SC.CENTER_NAME),
                SC.CENTER_ADDRESS, SC.PHONE, SC.LAT, SC.LNG, SC.JOIN_TIME, SC.CONTRACT_END_TIME)
                .from(SC)
                .where(getCondition(brand, isWeb).and(SC.NAME.like("%" + schoolName + "%")))
                .orderBy(SC.CODE.desc())
                .fetchInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    /**
     * Returns null when the id is missing or its status is not 1.
     */
    public String getSchoolName(String id) {
        return franchiseCtx.select(SC.NAME)
                .from(SC)
                .where(SC.ID.eq(id).and(SC.STATUS.eq(1)))
                .fetchAnyInto(String.class);
    }

    public List<String> getSchoolIdForBrand(String brand) {
        return franchiseCtx.select(SC.ID)
                .from(SC)
                .where(SC.BRAND_ID.eq(brand).and(SC.STATUS.eq(1)))
                .fetchInto(String.class);
    }

    /**
     * Keys are school ids; ids with no row are simply absent from the map.
     */
    public Map<String, String> mutiGetId2NameMap(Collection<String> schoolIds) {
        return franchiseCtx.select(SC.ID, SC.NAME)
                .from(SC)
                .where(SC.ID.in(schoolIds))
                .fetchMap(SC.ID, SC.NAME);
    }

    public List<String> filterSchoolIdByBrand(Collection<String> schoolIds, String brandId) {
        return franchiseCtx.select(SC.ID)
                .from(SC)
                .where(SC.ID.in(schoolIds).and(SC.BRAND_ID.eq(brandId)))
                .fetchInto(String.class);
    }

    /**
     * Keeps only the given ids whose TYPE is 1.
     */
    public List<String> filterDirectSchoolIds(Collection<String> schoolIds) {
        return franchiseCtx.select(SC.ID)
                .from(SC)
                .where(SC.ID.in(schoolIds).and(SC.TYPE.eq(1)))
                .fetchInto(String.class);
    }
}
