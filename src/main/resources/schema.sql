-- The franchise tables that the repositories read and write (MySQL / MariaDB).
-- Times are milliseconds since the epoch.

CREATE TABLE contract (
  contract_id VARCHAR(64) NOT NULL,
  school_id VARCHAR(64) NOT NULL,
  brand_id VARCHAR(64) NOT NULL,
  puid VARCHAR(64) NOT NULL,
  status INT NOT NULL,
  parent_sign_status INT,
  start_time BIGINT,
  pay_time BIGINT,
  created BIGINT,
  PRIMARY KEY (contract_id)
);

CREATE TABLE contract_detail (
  contract_id VARCHAR(64) NOT NULL,
  school_id VARCHAR(64) NOT NULL,
  gift_name VARCHAR(255),
  company_id VARCHAR(64),
  PRIMARY KEY (contract_id)
);

CREATE TABLE contract_parent_sign (
  contract_id VARCHAR(64) NOT NULL,
  content TEXT,
  PRIMARY KEY (contract_id)
);

CREATE TABLE contract_postpone (
  id VARCHAR(64) NOT NULL,
  school_id VARCHAR(64) NOT NULL,
  contract_id VARCHAR(64) NOT NULL,
  status INT NOT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE coupon_info (
  coupon_code VARCHAR(64) NOT NULL,
  puid VARCHAR(64) NOT NULL,
  source_puid VARCHAR(64),
  is_transfer INT,
  status INT NOT NULL,
  end_time BIGINT,
  create_time BIGINT,
  PRIMARY KEY (coupon_code)
);

CREATE TABLE course_tomato_plan_guide_video (
  wid VARCHAR(64) NOT NULL,
  plan_id VARCHAR(64) NOT NULL,
  status INT NOT NULL,
  PRIMARY KEY (wid)
);

CREATE TABLE ip_area_base (
  half_ip VARCHAR(32) NOT NULL,
  code_start BIGINT NOT NULL,
  code_end BIGINT NOT NULL,
  prov VARCHAR(64),
  city VARCHAR(64)
);

CREATE TABLE lesson (
  school_id VARCHAR(64) NOT NULL,
  lesson_id VARCHAR(64) NOT NULL,
  teacher VARCHAR(64),
  start_time BIGINT,
  end_time BIGINT,
  PRIMARY KEY (school_id, lesson_id)
);

CREATE TABLE school (
  id VARCHAR(64) NOT NULL,
  brand_id VARCHAR(64) NOT NULL,
  code VARCHAR(64),
  name VARCHAR(255),
  center_name VARCHAR(255),
  center_address VARCHAR(255),
  phone VARCHAR(64),
  prov VARCHAR(64),
  city VARCHAR(64),
  city_level INT,
  lat DOUBLE,
  lng DOUBLE,
  type INT,
  status INT,
  website_show INT,
  open_time BIGINT,
  join_time BIGINT,
  contract_end_time BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE student_school_contract (
  suid VARCHAR(64) NOT NULL,
  school_id VARCHAR(64) NOT NULL,
  contract_id VARCHAR(64) NOT NULL,
  total_offical_lesson INT,
  consume_offical_lesson INT,
  no_schedule_offical_lesson INT,
  leave_num INT,
  max_leave_num INT,
  status INT,
  created BIGINT,
  PRIMARY KEY (suid, school_id, contract_id)
);

CREATE TABLE student_school_extra (
  id INT NOT NULL AUTO_INCREMENT,
  suid VARCHAR(64) NOT NULL,
  school_id VARCHAR(64) NOT NULL,
  contract_id VARCHAR(64),
  total INT,
  consume INT,
  no_schedule INT,
  status INT,
  PRIMARY KEY (id)
);
