CREATE TABLE t_hrcc_grade (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fcurrencyid BIGINT);
CREATE TABLE t_hrcc_grade_l (fid BIGINT, flocaleid VARCHAR(10), fname VARCHAR(100));
CREATE TABLE t_hrcc_demo (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fgradeid BIGINT, fcurrencyid BIGINT);
CREATE TABLE t_hrcc_demo_l (fid BIGINT, flocaleid VARCHAR(10), fname VARCHAR(100));
INSERT INTO t_hrcc_confitem VALUES (1001, 'hrcc_grade');
INSERT INTO t_hrcc_grade VALUES (11, 'G01', 2), (12, 'G02', 0);
INSERT INTO t_hrcc_grade_l VALUES (11, 'zh_CN', '一级'), (11, 'en_US', 'Grade one');
INSERT INTO t_hrcc_demo VALUES (1, 'D01', 11, 1), (2, 'D02', 11, NULL), (3, 'D03', 12, 1);
INSERT INTO t_hrcc_demo_l VALUES (1, 'zh_CN', '专员'), (1, 'en_US', 'Specialist'), (2, 'zh_CN', '经理'),
    (2, 'en_US', 'Manager'), (3, 'zh_CN', '总监');
