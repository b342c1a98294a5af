/*
 * Tests SchoolRepository lookups and brand area and school listings against the fixture rows. The
 * helpers flatten each school into a string, so whole ordered results compare in one assertion.
 * Each boolean flag of getSchoolAreas and getSchools drops rows here: 杭州 falls from three schools
 * to two and 宁波 disappears.
 */
package com.jz.jar.franchise.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.jz.jooq.franchise.tables.pojos.School;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SchoolRepositoryTest extends RepositoryTestBase {

	private final SchoolRepository repository = bean(SchoolRepository.class);

	private static List<String> areas(List<School> schools) {
		// Joins province, city and cityLevel with no separator, so 浙江杭州3 reads as 杭州 with value 3.
		return schools.stream().map(s -> s.getProv() + s.getCity() + s.getCityLevel()).collect(Collectors.toList());
	}

	private static List<String> names(List<School> schools) {
		return schools.stream().map(s -> s.getId() + " " + s.getCenterName()).collect(Collectors.toList());
	}

	@Test
	void looksUpSchools() {
		assertEquals("北京", repository.getSchool("s1").getProv());
		// getSimpleSchool loads only some columns: centerName is set and prov is null.
		School simple = repository.getSimpleSchool("s1");
		assertEquals("北京一店", simple.getCenterName());
		assertNull(simple.getProv());
		assertEquals(2, repository.getSimpleSchool(List.of("s1", "s2")).size());
		assertEquals("一店", repository.getSchoolName("s1"));
		// getSchoolName gives null for s2, while the batch map below names s2 二店, so the two
		// methods return names under different conditions.
		assertNull(repository.getSchoolName("s2"));
		assertEquals(Map.of("s1", "一店", "s2", "二店"), repository.mutiGetId2NameMap(List.of("s1", "s2")));
	}

	@Test
	void listsTheAreasOfABrand() {
		assertEquals(List.of("北京北京1", "广东深圳1", "浙江杭州3", "浙江宁波1"), areas(repository.getSchoolAreas("b1", false, false)));
		assertEquals(List.of("北京北京1", "广东深圳1", "浙江杭州2"), areas(repository.getSchoolAreas("b1", true, false)));
		assertEquals(List.of("北京北京1", "广东深圳1", "浙江杭州2"), areas(repository.getSchoolAreas("b1", false, true)));
	}

	@Test
	void listsTheSchoolsOfABrand() {
		assertEquals(List.of("s6 杭州六店", "s3 杭州三店", "s2 杭州二店(店铺升级中)"), names(repository.getSchools("b1", "浙江", "杭州", false, false)));
		assertEquals(List.of("s6 杭州六店", "s3 杭州三店"), names(repository.getSchools("b1", "浙江", "杭州", true, false)));
		// Without province and city every brand school is listed, including s7, whose center name
		// is empty.
		assertEquals(List.of("s7 ", "s6 杭州六店", "s1 北京一店", "s3 杭州三店", "s5 深圳五店", "s2 杭州二店(店铺升级中)"),
				names(repository.getSchools("b1", null, null, false, false)));
		// getSchoolForName yields shorter names than getSchools for the same school, such as 六店
		// versus 杭州六店.
		assertEquals(List.of("s6 六店", "s5 五店", "s1 一店", "s2 二店(店铺升级中)"), names(repository.getSchoolForName("b1", "店", true)));
	}

	@Test
	void filtersSchoolIds() {
		// s2 is missing here and from the direct filter below, though getSchools lists it for b1.
		// Of s1 and s4, only s1 passes the brand filter.
		assertEquals(Set.of("s1", "s3", "s5", "s6", "s7"), Set.copyOf(repository.getSchoolIdForBrand("b1")));
		assertEquals(List.of("s1"), repository.filterSchoolIdByBrand(List.of("s1", "s4"), "b1"));
		assertEquals(Set.of("s1", "s3"), Set.copyOf(repository.filterDirectSchoolIds(List.of("s1", "s2", "s3"))));
	}

}
