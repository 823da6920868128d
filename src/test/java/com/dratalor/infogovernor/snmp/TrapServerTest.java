package com.dratalor.infogovernor.snmp;

import static org.junit.jupiter.api.Assertions.*;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** TrapServer started as its main starts it, on the config, MIB and H2 database of src/test/snmp-server. */
class TrapServerTest {

	static Connection db;

	@BeforeAll
	static void start() throws Exception {
		TrapServer.main(new String[0]);
		db = DriverManager.getConnection(TrapServer.pros.getProperty("DB.URL"), "soc", "soc");
		db.createStatement().execute("insert into entityitemconfigitemvw values ('SAN-SW-01', '10.0.0.8,127.0.0.1', 1121)");
	}

	static void send(PDUv1 trap) throws Exception {
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress("127.0.0.1/11162"), new OctetString("public"));
			target.setVersion(SnmpConstants.version1);
			snmp.send(trap, target);
		}
		// Sending a v1 trap waits for no reply, so this pause gives the server time to store the
		// event before the caller queries.
		Thread.sleep(1500);
	}

	static PDUv1 trap(String enterprise, int specific, VariableBinding... vbs) {
		PDUv1 trap = new PDUv1();
		trap.setType(PDU.V1TRAP);
		trap.setEnterprise(new OID(enterprise));
		trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		trap.setSpecificTrap(specific);
		trap.setTimestamp(4200);
		trap.addAll(vbs);
		return trap;
	}

	static int rows() throws Exception {
		ResultSet rs = db.createStatement().executeQuery("select count(*) from storageEvent");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void startsAndListensOnTheConfiguredPort() {
		assertEquals("ifDescr", TrapServer.snmpapi.getMibOp().getMibNode("ifDescr").getLabel());
		// Binding the same address must fail while the server holds it; if the bind succeeds, the
		// socket is closed and assertThrows fails.
		assertThrows(BindException.class, () -> new DatagramSocket(11162, InetAddress.getByName("127.0.0.1")).close());
	}

	@Test
	void aBrocadeTrapBecomesAStorageEventRow() throws Exception {
		send(trap("1.3.6.1.4.1.1588", 3,
				new VariableBinding(new OID("1.3.6.1.4.1.1588.2.1.1.1.8.5.1.3.7"), new OctetString("2026/12/11-10:20:11")),
				new VariableBinding(new OID("1.3.6.1.4.1.1588.2.1.1.1.8.5.1.4.7"), new Integer32(2)),
				new VariableBinding(new OID("1.3.6.1.4.1.1588.2.1.1.1.8.5.1.6.7"), new OctetString("Port 3 offline"))));
		ResultSet rs = db.createStatement().executeQuery(
				"select detectiontime, ip, severity, imptypeid, eirootmark, alarmtype from storageEvent where errordesc = 'Port 3 offline'");
		assertTrue(rs.next());
		// Expects the time text with its dash turned into a space and its seconds dropped, the
		// sender's address, level 2 stored as Error, and the device name looked up by that
		// address.
		assertEquals("2026/12/11 10:20|127.0.0.1|Error|2|SAN-SW-01|1", rs.getString(1) + "|" + rs.getString(2) + "|"
				+ rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getString(5) + "|" + rs.getString(6));
	}

	@Test
	void repeatedTrapsAndTrapsWithNoVbsAreDropped() throws Exception {
		PDUv1 hitachi = trap("1.3.6.1.4.1.116", 2,
				new VariableBinding(new OID("1.3.6.1.4.1.116.5.11.4.2.1.0"), new OctetString("AB12")),
				new VariableBinding(new OID("1.3.6.1.4.1.116.5.11.4.2.3.0"), new OctetString("Controller blocked")));
		// Counting relative to before keeps this test independent of rows the other trap test may
		// already have stored.
		int before = rows();
		send(hitachi);
		assertEquals(before + 1, rows());
		send(hitachi);
		send(trap("1.3.6.1.4.1.116", 1));
		// One count after both extra sends covers both cases: repeating an identical trap and
		// sending a trap with no variable bindings each add nothing.
		assertEquals(before + 1, rows());
	}
}
