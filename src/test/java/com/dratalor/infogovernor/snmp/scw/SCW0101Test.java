/*
 * Checks what SCW0101.parseTrap stores in storageEvent and writes to its logger for traps of
 * several device types, each given as the sender's IP, a type number and a message. The class-wide
 * setup fixes the default time zone, builds the configuration, seeds three devices in an in-memory
 * H2 database and captures the class logger's messages in syslog. Each test starts from an empty
 * table and an empty syslog. parse builds the message in TrapServer's form, and rows reads the
 * table back as text.
 */
package com.dratalor.infogovernor.snmp.scw;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** parseTrap on messages in the form TrapServer hands them: label=value lines, then the severity line. */
class SCW0101Test {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database and its seeded rows alive across the separate
	 * connections that the test and the code under test open.
	 */
	static final String URL = "jdbc:h2:mem:scw;MODE=DB2;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

	static Properties config = new Properties();

	static Connection db;

	static final Logger LOGGER = Logger.getLogger(SCW0101.class.getName());

	static List<String> syslog = new ArrayList<String>();

	@BeforeAll
	static void init() throws Exception {
		// UTC makes time conversions predictable: a 10:20:11 AM CST time is expected to be stored
		// as 16:20, six hours later.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		config.setProperty("DB.DRIVER", "org.h2.Driver");
		config.setProperty("DB.URL", URL);
		config.setProperty("DB.USER", "soc");
		config.setProperty("DB.PASS", "soc");
		config.setProperty("SYSLOG", "TRUE");
		db = DriverManager.getConnection(URL, "soc", "soc");
		db.createStatement().execute("insert into entityitemconfigitemvw values ('SW-A', '10.0.0.10', 1121), ('SW-B', '10.0.0.8,10.0.0.1', 1121), ('ARRAY-1', '10.0.0.1', 1228)");
		LOGGER.addHandler(new Handler() {
			public void publish(LogRecord record) {
				syslog.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
	}

	@BeforeEach
	void clear() throws Exception {
		db.createStatement().execute("delete from storageEvent");
		syslog.clear();
	}

	static void parse(String ip, String type, String specific, String severity, String... lines) throws Exception {
		// For specific "3", severity "Moderate" and the lines a=1 and b=2, the message is
		// a=1\r\nb=2\r\n\r\ncxspecificTrap=3\r\nseverity=Moderate\r\n, and the type goes in as the
		// third argument.
		new SCW0101(config).parseTrap(ip, String.join("\r\n", lines) + "\r\n\r\ncxspecificTrap=" + specific + "\r\nseverity=" + severity + "\r\n", type);
	}

	/** The stored rows, each its columns' values joined by '|'. */
	static List<String> rows(String columns) throws Exception {
		List<String> rows = new ArrayList<String>();
		ResultSet rs = db.createStatement().executeQuery("select " + columns + " from storageEvent");
		while (rs.next()) {
			StringBuilder row = new StringBuilder(rs.getString(1));
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				row.append('|').append(rs.getString(i));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	@Test
	void brocadeSwitchTrap() throws Exception {
		parse("10.0.0.1", "2", "3", "Moderate", "swEventTimeInfo=2026/12/11-10:20:11", "swEventLevel=2", "swEventDescr=Port 3 offline");
		assertEquals(List.of("2026/12/11 10:20|10.0.0.1|Error|2|Port 3 offline|SW-B|1"),
				rows("detectiontime, ip, severity, imptypeid, errordesc, eirootmark, alarmtype"));
		assertEquals(List.of("SOC ACME-SOC|+|ACME-SOC|+|1001|+|1001|+|10.0.0.1|+|SW-B|+|SWITCH INCIDENT|+|NA|+|NA|+|SWITCH|+|BROCADE|+|NA|+|3|+|Port 3 offline|+|1796984400"), syslog);
	}

	@Test
	void ibmStorageTrapInBothTimeForms() throws Exception {
		// These fields are separated by a bare \n inside a single argument, so this message mixes
		// LF with the CRLF that parse adds.
		String fields = "\nREPORTINGMTMS=2107-941*75ABC12\nPROBNM=208\nLPARNAME=lpar1\nFAILINGENCLOSUREMTMS=2107-D02\nSRC=BE340040"
				+ "\nEVENTTEXT=Disk failed\nFRU1LOC=U1\nFRU2LOC=U2\nFRU3LOC=U3";
		parse("10.0.0.1", "5", "1", "Acute", "ssEvent=Dec 11, 2026 10:20:11 AM CST" + fields);
		parse("10.0.0.1", "5", "1", "Acute", "ssEvent=2026/12/11 10:20:11" + fields);
		String row = "|10.0.0.1|2107-941*75ABC12|lpar1|208|2107-D02|BE340040|Disk failed|U1|U2|U3|ARRAY-1|5|1";
		// The test expects rows in insertion order: the CST form is shifted to UTC, while the form
		// without a zone is stored as written.
		assertEquals(List.of("2026/12/11 16:20" + row, "2026/12/11 10:20" + row), rows("detectiontime, ip, reportingmtms, lparnam, "
				+ "errornum, failingenclosuremtms, src, errordesc, fru1loc, fru2loc, fru3loc, eirootmark, imptypeid, alarmtype"));
	}

	@Test
	void mcdataSwitchTrapIsStampedNow() throws Exception {
		// Only the date is checked, taken in the UTC default zone, because a trap with no time
		// field is expected to be stamped with the current time.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		parse("10.0.0.1", "9", "1", "Acute", "connUnitEventSeverity=5", "connUnitEventObject=port 7", "connUnitEventDescr=Link down");
		List<String> rows = rows("detectiontime, ip, severity, imptypeid, errordesc, eirootmark, src");
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).startsWith(today));
		assertTrue(rows.get(0).endsWith("|10.0.0.1|error|9|Link down|SW-B|port 7"));
	}

	@Test
	void hitachiStorageTrapTakesTheSeverityOfTheSpecificTrap() throws Exception {
		parse("10.0.0.1", "10", "2", "Serious", "eventTrapREFCODE=AB12", "eventTrapPartsID=CTL0", "eventTrapDescription=Controller blocked");
		assertEquals(List.of("CTL0|Serious|AB12|Controller blocked|10|10.0.0.1"), rows("src, severity, errornum, errordesc, imptypeid, ip"));
	}

	@Test
	void cxStorageTrapTakesTheLevelOfTheSpecificTrap() throws Exception {
		parse("10.0.0.1", "6", "5", "Service", "hostName=cx-spa", "eventText=Disk removed", "deviceID=Bus 0 Enclosure 1");
		// Specific trap 5 is expected to be stored as Error; dir takes deviceID, and eirootmark
		// takes hostName rather than a name looked up by IP.
		assertEquals(List.of("6|10.0.0.1|Bus 0 Enclosure 1|Disk removed|cx-spa|Error"), rows("imptypeid, ip, dir, errordesc, eirootmark, severity"));
	}

	@Test
	void levelsThatAreNotStored() throws Exception {
		// Each message below has a level or specific number that must be skipped: level 4,
		// severities 8 to 10, no severity at all, and specific traps 1 to 3. None may store a row
		// or log a message.
		parse("10.0.0.1", "2", "1", "Acute", "swEventTimeInfo=2026/12/11-10:20:11", "swEventLevel=4", "swEventDescr=Info");
		for (String level : new String[] { "8", "9", "10" }) {
			parse("10.0.0.1", "9", "1", "Acute", "connUnitEventSeverity=" + level, "connUnitEventDescr=Info");
		}
		parse("10.0.0.1", "9", "1", "Acute", "connUnitEventDescr=No severity");
		for (String specific : new String[] { "1", "2", "3" }) {
			parse("10.0.0.1", "6", specific, "Acute", "hostName=cx-spa", "eventText=Info");
		}
		assertEquals(List.of(), rows("errordesc"));
		assertEquals(List.of(), syslog);
	}

	@Test
	void theNameIsTheEinameWhoseCivalueHoldsTheWholeIp() throws Exception {
		for (String ip : new String[] { "10.0.0.8", "10.0.0.1", "10.0.0.9" }) {
			parse(ip, "9", "1", "Acute", "connUnitEventSeverity=4", "connUnitEventDescr=Fan");
		}
		assertEquals(List.of("10.0.0.8|SW-B", "10.0.0.1|SW-B", "10.0.0.9|"), rows("ip, eirootmark"));
	}
}
