/*
 * Exercises the SNMPAPI that SNMPFactory hands out against a live agent: MIB lookups, single-OID
 * get and set, and the object-mapped calls on the system group, the interface table and a group
 * table. The nested classes are the mapped objects; their public String fields carry MIB object
 * names and their index holds the row instance. agent and hostName are set up once and shared by
 * every test.
 */
package com.zallelix.common.snmp.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.zallelix.common.base.MyException;
import com.zallelix.common.snmp.SNMPAPI;
import com.zallelix.common.snmp.SNMPFactory;
import com.zallelix.common.snmp.SNMPNodeParam;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Against the snmpd that .ci/run starts on udp:127.0.0.1:11161, with the MIB of src/test/snmp-server/Mib. */
class SNMPAPIImplTest {

	/**
	 * Has no index field, and the calls below expect its values at the .0 instances.
	 */
	public static class SystemGroup {
		public String sysName;
		public String sysContact;
	}

	public static class IfRow {
		public String index;
		public String ifIndex;
		public String ifDescr;
	}

	public static class GroupRow {
		public String index;
		public String vacmGroupName;
		public String vacmSecurityToGroupStatus;
	}

	static SNMPAPI api;

	static SNMPNodeParam agent = new SNMPNodeParam();

	static String hostName;

	@BeforeAll
	static void init() throws Exception {
		SNMPFactory.init(1, null);
		api = SNMPFactory.getSNMPAPI();
		agent.nodeIP = "127.0.0.1";
		agent.port = 11161;
		agent.readCommunity = "public";
		agent.writeCommunity = "private";
		agent.snmpVersion = 1;
		// The agent is expected to report the machine's host name, read here from Linux's /proc,
		// as sysName.
		hostName = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim();
	}

	@Test
	void factoryHandsOutTheOneImplWithTheMibsLoaded() throws MyException {
		assertSame(SNMPAPIImpl.getInstance(), api);
		assertEquals("ifDescr", api.getMibOp().getMibNode(new SnmpOID(".1.3.6.1.2.1.2.2.1.2.3")).getLabel());
	}

	@Test
	void mibLookupsTakeInstancesAndSkipCommentsAndText() {
		MibOperations mib = api.getMibOp();
		assertEquals("ifEntry", mib.getMibNode(new SnmpOID("1.3.6.1.2.1.2.2.1")).getLabel());
		// An OID with an instance suffix after a column resolves to that column.
		assertEquals("vacmSecurityToGroupStatus", mib.getMibNode(new SnmpOID(".1.3.6.1.6.3.16.1.2.1.5.2.2.116.49")).getLabel());
		// The prefix 1.3.6.1.2.1.1 is found but has no SYNTAX, so it does not count as the object
		// this OID is an instance of.
		assertNull(mib.getMibNode(new SnmpOID(".1.3.6.1.2.1.1.99.0")));
		assertNull(mib.getMibNode("ifSpeed"));
		assertNull(mib.getMibNode("lostObject"));
	}

	@Test
	void getOIDValueAndGetNextOIDValue() throws MyException {
		assertEquals(hostName, api.getOIDValue("1.3.6.1.2.1.1.5.0", agent));
		assertEquals(hostName, api.getNextOIDValue("1.3.6.1.2.1.1.5", agent));
	}

	@Test
	void setOIDValueIsTypedByTheMibSyntax() throws MyException {
		String contact = "ops-" + System.nanoTime();
		api.setOIDValue("1.3.6.1.2.1.1.4.0", contact, agent);
		assertEquals(contact, api.getOIDValue("1.3.6.1.2.1.1.4.0", agent));
		// The value goes out typed by the MIB syntax, so here it must be numeric text; the word
		// disabled is expected to fail further down.
		api.setOIDValue("1.3.6.1.2.1.11.30.0", "2", agent);
		assertEquals("2", api.getOIDValue("1.3.6.1.2.1.11.30.0", agent));
	}

	@Test
	void getAllTableDataGivesOneObjectPerRow() throws MyException {
		List rows = api.getAllTableData(IfRow.class, agent);
		assertTrue(rows.size() > 1);
		IfRow first = (IfRow) rows.get(0);
		assertEquals("1", first.index);
		// The first row is expected to be interface index 1, named lo.
		assertEquals("lo", first.ifDescr);
		for (Object row : rows) {
			assertEquals(((IfRow) row).index, ((IfRow) row).ifIndex);
			assertEquals(api.getOIDValue("1.3.6.1.2.1.2.2.1.2." + ((IfRow) row).index, agent), ((IfRow) row).ifDescr);
		}
	}

	@Test
	void getMibObjectFillsAllFieldsOrOne() throws MyException {
		SystemGroup system = (SystemGroup) api.getMibObject(new SystemGroup(), agent);
		assertEquals(hostName, system.sysName);
		assertNotNull(system.sysContact);
		assertNotNull(api.getMibObject(new Object() {}, agent));
		assertNotNull(api.getMibObject(new Object() {}, agent));
		assertNull(api.getMibObject(new Object() {}, agent));
		// Filling an object returns the same instance that was passed in.
		assertSame(system, api.getMibObject(system, agent));
		IfRow row = new IfRow();
		row.index = "1";
		api.getMibObject(row, "ifDescr", agent);
		assertEquals("lo", row.ifDescr);
		// Naming one field fetches only that column, so ifIndex stays null.
		assertNull(row.ifIndex);
	}

	@Test
	void updateWritesTheFieldsThatAreSet() throws MyException {
		SystemGroup system = new SystemGroup();
		system.sysContact = "all-" + System.nanoTime();
		// Only fields that are set are written; sysName is null here.
		api.update(system, agent);
		assertEquals(system.sysContact, api.getOIDValue("1.3.6.1.2.1.1.4.0", agent));
		system.sysContact = "one-" + System.nanoTime();
		system.sysName = "not-sent";
		api.update(system, "sysContact", agent);
		assertEquals(system.sysContact, api.getOIDValue("1.3.6.1.2.1.1.4.0", agent));
		// sysName was set on the object but not named, so the agent still reports the host name.
		assertEquals(hostName, api.getOIDValue("1.3.6.1.2.1.1.5.0", agent));
	}

	@Test
	void addTableRowCreatesAndDelTableRowDestroys() throws MyException {
		GroupRow row = new GroupRow();
		// Appended to each column OID, this instance gives OIDs such as
		// 1.3.6.1.6.3.16.1.2.1.3.2.2.116.49.
		row.index = "2.2.116.49";
		row.vacmGroupName = "testers";
		api.addTableRow(row, agent);
		assertEquals("testers", api.getOIDValue("1.3.6.1.6.3.16.1.2.1.3.2.2.116.49", agent));
		// After the add, the row's RowStatus column is expected to read 1.
		assertEquals("1", api.getOIDValue("1.3.6.1.6.3.16.1.2.1.5.2.2.116.49", agent));
		api.delTableRow(row, agent);
		// After the delete, a get at the row fails, and the failure reaches the caller as
		// MyException.
		assertThrows(MyException.class, () -> api.getOIDValue("1.3.6.1.6.3.16.1.2.1.3.2.2.116.49", agent));
	}

	@Test
	void failuresReachTheCallerAsMyException() {
		assertThrows(MyException.class, () -> api.setOIDValue("1.3.6.1.2.1.11.30.0", "disabled", agent));
		assertThrows(MyException.class, () -> api.setOIDValue("1.3.6.1.2.1.1.1.0", "read-only", agent));
		SNMPNodeParam nobody = new SNMPNodeParam();
		nobody.nodeIP = "127.0.0.1";
		// No agent answers on port 9, so the get must end in MyException.
		nobody.port = 9;
		nobody.readCommunity = "public";
		assertThrows(MyException.class, () -> api.getOIDValue("1.3.6.1.2.1.1.5.0", nobody));
	}
}
