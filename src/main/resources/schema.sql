-- The tables of SCW0101, for H2 in DB2 mode: its DB.URL runs this when it opens.
CREATE TABLE IF NOT EXISTS storageEvent (
	detectiontime VARCHAR, ip VARCHAR, severity VARCHAR, imptypeid VARCHAR, errordesc VARCHAR,
	eirootmark VARCHAR, alarmtype VARCHAR, src VARCHAR, reportingmtms VARCHAR, lparnam VARCHAR,
	errornum VARCHAR, failingenclosuremtms VARCHAR, fru1loc VARCHAR, fru2loc VARCHAR, fru3loc VARCHAR,
	dir VARCHAR
);
-- cid 1121: switches, 1228: storage; civalue: the device's IPs, comma-separated
CREATE TABLE IF NOT EXISTS entityitemconfigitemvw (einame VARCHAR, civalue VARCHAR, cid INTEGER);
