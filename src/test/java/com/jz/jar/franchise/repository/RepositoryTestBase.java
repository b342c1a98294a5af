/*
 * Shares one Spring context across all repository tests and reloads the schema and fixture rows
 * before each test. Every test therefore starts from the same data, whatever earlier tests wrote.
 */
package com.jz.jar.franchise.repository;

import com.jz.jar.franchise.example.FranchiseExampleConfig;

import java.nio.charset.StandardCharsets;

import org.jooq.DSLContext;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The repositories as the example's configuration wires them, over the test database made anew from schema.sql and data.sql. */
abstract class RepositoryTestBase {

	/**
	 * Static, so the context and the connection behind its franchiseCtx bean are built once for
	 * all test classes in the JVM.
	 */
	private static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(FranchiseExampleConfig.class);

	static <T> T bean(Class<T> type) {
		return CONTEXT.getBean(type);
	}

	@BeforeEach
	void loadRows() throws Exception {
		DSLContext ctx = CONTEXT.getBean("franchiseCtx", DSLContext.class);
		for (String file : new String[] { "/schema.sql", "/data.sql" }) {
			String sql = new String(getClass().getResourceAsStream(file).readAllBytes(), StandardCharsets.UTF_8);
			// CREATE OR REPLACE TABLE makes each reload recreate tables that already exist,
			// dropping the previous test's rows instead of failing. Each piece between semicolons
			// runs as one statement.
			for (String statement : sql.replace("CREATE TABLE", "CREATE OR REPLACE TABLE").split(";")) {
				// Skips the empty piece after the final semicolon and any whitespace-only gaps.
				if (!statement.isBlank()) {
					ctx.execute(statement);
				}
			}
		}
	}

}
