/*
 * Base class that gives every subclass the jOOQ DSLContext Spring injects from the bean qualified
 * franchiseCtx.
 */
package com.jz.jar.franchise.repository;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class FranchiseBaseRepository {

	@Autowired
	@Qualifier("franchiseCtx")
	protected DSLContext franchiseCtx;

}
