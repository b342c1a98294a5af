-- Rows shared by the repository tests, loaded after the tables are made anew from schema.sql before each test.

INSERT INTO contract (contract_id, school_id, brand_id, puid, status, parent_sign_status, start_time, pay_time, created) VALUES
('c1', 's1', 'b1', 'p1', 1, 1, 1000, 500, 100),
('c2', 's2', 'b1', 'p1', 25, 0, 2000, 600, 200),
('c3', 's3', 'b1', 'p1', 0, 0, NULL, NULL, 300),
('c4', 's1', 'b1', 'p1', 10, 1, NULL, NULL, 50),
('c5', 's4', 'b2', 'p1', 1, 1, NULL, 700, 400),
('c6', 's1', 'b1', 'p2', 50, 0, NULL, 800, 150),
('c7', 's1', 'b1', 'p1', 12, 0, NULL, NULL, 60),
('c8', 's5', 'b1', 'p1', 40, 0, NULL, NULL, 350),
('c9', 's1', 'b1', 'p1', 1, 0, NULL, 900, 90),
('c10', 's1', 'b1', 'p3', 10, 1, NULL, NULL, 70);

INSERT INTO contract_detail (contract_id, school_id, gift_name, company_id) VALUES
('c1', 's1', '书包', 'co1'), ('c2', 's2', '水杯', 'co2');

INSERT INTO contract_parent_sign (contract_id, content) VALUES ('c4', '家长已阅读合同');

INSERT INTO contract_postpone (id, school_id, contract_id, status) VALUES
('pp2', 's1', 'c1', 1), ('pp1', 's1', 'c1', 1), ('pp3', 's1', 'c1', 0), ('pp4', 's2', 'c1', 1), ('pp5', 's2', 'c2', 0);

INSERT INTO coupon_info (coupon_code, puid, source_puid, is_transfer, status, end_time, create_time) VALUES
('k1', 'p1', NULL, 0, 0, 9999999999999, 100),
('k2', 'p1', NULL, 0, 1, 9999999999999, 300),
('k3', 'p1', NULL, 0, 0, 1, 200),
('k4', 'p1', NULL, 0, 0, 9999999999999, 50),
('k5', 'p2', NULL, 0, 0, 9999999999999, 10);

INSERT INTO course_tomato_plan_guide_video (wid, plan_id, status) VALUES
('w1', 'pl1', 1), ('w2', 'pl1', 0), ('w3', 'pl2', 0), ('w4', 'pl3', 1);

INSERT INTO ip_area_base (half_ip, code_start, code_end, prov, city) VALUES
('1.2', 100, 199, '北京', '北京'), ('1.2', 200, 299, '广东', '深圳'), ('1.3', 100, 199, '上海', '上海');

INSERT INTO lesson (school_id, lesson_id, teacher, start_time, end_time) VALUES
('s1', 'L1', 't1', 3000, 3100),
('s1', 'L2', 't2', 1000, 1100),
('s2', 'L3', 't3', 2000, 2100),
('s2', 'L1', 't4', 500, 600),
('s1', 'L4', 't5', 9000, 9100);

INSERT INTO school (id, brand_id, code, name, center_name, prov, city, type, status, website_show, open_time) VALUES
('s1', 'b1', '003', '一店', '北京一店', '北京', '北京', 1, 1, 1, 1),
('s2', 'b1', '002', '二店', '杭州二店', '浙江', '杭州', 0, 0, 1, 1),
('s3', 'b1', '001', '三店', '杭州三店', '浙江', '杭州', 1, 1, 0, 1),
('s4', 'b2', '004', '四店', '上海四店', '上海', '上海', 0, 1, 1, 1),
('s5', 'b1', '005', '五店', '深圳五店', '广东', '深圳', 0, 1, 1, 9999999999999),
('s6', 'b1', '006', '六店', '杭州六店', '浙江', '杭州', 0, 1, 1, 1),
('s7', 'b1', '007', '七店', '', '浙江', '宁波', 0, 1, 0, 1);

INSERT INTO student_school_contract (suid, school_id, contract_id, total_offical_lesson, consume_offical_lesson,
  no_schedule_offical_lesson, leave_num, max_leave_num, status, created) VALUES
('u1', 's1', 'c1', 10, 4, 2, 0, 3, 1, 100),
('u1', 's2', 'c2', 20, 20, 0, 1, 3, 1, 200),
('u1', 's3', 'c3', 5, 1, 0, 0, 3, -1, 300),
('u2', 's1', 'c6', 8, 2, 0, 0, 2, 0, 150),
('u3', 's1', 'c7', 4, 0, 0, 0, 1, -1, 160);

INSERT INTO student_school_extra (id, suid, school_id, contract_id, total, consume, no_schedule, status) VALUES
(1, 'u1', 's1', 'c1', 5, 1, 0, 1),
(2, 'u1', 's1', '', 3, 0, 0, 1),
(3, 'u1', 's2', 'c2', 4, 4, 0, 0),
(4, 'u2', 's1', 'c6', 2, 0, 0, 1);
