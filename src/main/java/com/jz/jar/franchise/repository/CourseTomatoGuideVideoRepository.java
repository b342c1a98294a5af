/*
 * Maps plan ids to guide-video ids for status-1 rows, and loads one guide video by its id.
 */
package com.jz.jar.franchise.repository;

import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.CourseTomatoPlanGuideVideo;

import java.util.Collection;
import java.util.Map;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class CourseTomatoGuideVideoRepository extends FranchiseBaseRepository {
	
	private static final CourseTomatoPlanGuideVideo CTPGV = Tables.COURSE_TOMATO_PLAN_GUIDE_VIDEO;
	
	/**
	 * Grouping by plan id keeps the map keys unique, which fetchMap needs because it rejects
	 * duplicate keys; plans with no status-1 row are absent from the map.
	 */
	public Map<String, String> mutiGetPlanId2Wid(Collection<String> planIds) {
		return franchiseCtx.select(CTPGV.PLAN_ID, CTPGV.WID)
			.from(CTPGV)
			.where(CTPGV.PLAN_ID.in(planIds).and(CTPGV.STATUS.eq(1)))
			.groupBy(CTPGV.PLAN_ID)
			.fetchMap(CTPGV.PLAN_ID, CTPGV.WID);
	}
	
	public com.jz.jooq.franchise.tables.pojos.CourseTomatoPlanGuideVideo getGuideVideo(String wid) {
		return franchiseCtx.selectFrom(CTPGV).where(CTPGV.WID.eq(wid)).fetchAnyInto(com.jz.jooq.franchise.tables.pojos.CourseTomatoPlanGuideVideo.class);
	}

}
