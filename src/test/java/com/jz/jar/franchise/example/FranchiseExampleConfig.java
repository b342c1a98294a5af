package com.jz.jar.franchise.example;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The caller's part: scan the repositories and hand in the DSLContext bean franchiseCtx.
 * Settings (system properties): franchise.url, franchise.user, franchise.password.
 */
@Configuration
@ComponentScan("com.jz.jar.franchise.repository")
public class FranchiseExampleConfig {

	@Bean(name = "franchiseCtx")
	public DSLContext franchiseCtx() throws SQLException {
		// One DriverManager connection serves the whole context, with no pool. The system
		// properties override the local MariaDB defaults.
		return DSL.using(DriverManager.getConnection(
				System.getProperty("franchise.url", "jdbc:mariadb://localhost:3306/franchise"),
				System.getProperty("franchise.user", "franchise"),
				System.getProperty("franchise.password", "franchise")), SQLDialect.MARIADB);
	}

}
