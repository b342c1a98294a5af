/*
 * Starts a Spring context from FranchiseExampleConfig, takes three repository beans from it and
 * prints one line per row they return. The try-with-resources closes the context once all four
 * listings are printed.
 */
package com.jz.jar.franchise.example;

import com.jz.jar.franchise.repository.ContractRepository;
import com.jz.jar.franchise.repository.CouponInfoRepository;
import com.jz.jar.franchise.repository.SchoolRepository;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Prints a brand's school areas and schools, and a parent's contracts and coupons: FranchiseExample BRAND_ID PUID */
public class FranchiseExample {

	public static void main(String[] args) {
		// Both arguments are required, so fewer than two throws ArrayIndexOutOfBoundsException
		// before any context is built.
		String brandId = args[0], puid = args[1];
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(FranchiseExampleConfig.class)) {
			SchoolRepository schools = context.getBean(SchoolRepository.class);
			// The two false flags ask for the unfiltered area list. getCityLevel is printed as the
			// school count, which matches the tests, where 杭州 has three schools and a value of 3.
			schools.getSchoolAreas(brandId, false, false)
					.forEach(s -> System.out.println("area " + s.getProv() + " " + s.getCity() + " schools=" + s.getCityLevel()));
			// Null province and city list every school of the brand, across all areas.
			schools.getSchools(brandId, null, null, false, false)
					.forEach(s -> System.out.println("school " + s.getId() + " " + s.getCenterName() + " " + s.getCenterAddress()));
			context.getBean(ContractRepository.class).getUserContractList(brandId, puid)
					.forEach(c -> System.out.println("contract " + c.getContractId() + " school=" + c.getSchoolId() + " status=" + c.getStatus()));
			context.getBean(CouponInfoRepository.class).getCouponsByPuid(puid)
					.forEach(c -> System.out.println("coupon " + c.getCouponCode() + " status=" + c.getStatus() + " end=" + c.getEndTime()));
		}
	}

}
