CREATE TABLE IF NOT EXISTS t_hrcc_confitem (fid BIGINT PRIMARY KEY, fentitynumber VARCHAR(100));
