/*
 * Checks that asking for plans pl1 and pl2 maps only pl1 to its video w1, and that video w2 leads
 * back to plan pl1.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CourseTomatoGuideVideoRepositoryTest extends RepositoryTestBase {

	private final CourseTomatoGuideVideoRepository repository = bean(CourseTomatoGuideVideoRepository.class);

	@Test
	void findsActiveGuideVideos() {
		assertEquals(Map.of("pl1", "w1"), repository.mutiGetPlanId2Wid(List.of("pl1", "pl2")));
		assertEquals("pl1", repository.getGuideVideo("w2").getPlanId());
	}

}
