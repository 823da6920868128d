package com.dratalor.infogovernor.snmp;

import static org.junit.jupiter.api.Assertions.*;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** TrapServer started as its main starts it, on the config and MIB of src/test/snmp-server. */
class TrapServerTest {

	@BeforeAll
	static void start() {
		TrapServer.main(new String[0]);
	}

	@Test
	void startsAndListensOnTheConfiguredPort() {
		assertEquals("ifDescr", TrapServer.snmpapi.getMibOp().getMibNode("ifDescr").getLabel());
		assertThrows(BindException.class, () -> new DatagramSocket(11162, InetAddress.getByName("127.0.0.1")).close());
	}
}
