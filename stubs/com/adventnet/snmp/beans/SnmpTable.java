/*
 * Stand-in for the AdventNet SNMP API's SnmpTable bean, which no registry serves: it carries an
 * agent's target settings and does get, get-next and set through SNMP4J, each value of a set
 * typed by the SYNTAX that its MibOperations gives the object (an OCTET STRING where none does).
 */
package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;

import java.io.IOException;
import java.util.Arrays;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;

public class SnmpTable {

	private MibOperations mibOperations;

	private String community, writeCommunity, targetHost;

	/** timeout in milliseconds; snmpVersion 0 for v1, 1 for v2c */
	private int targetPort, timeout, retries, snmpVersion;

	public MibOperations getMibOperations() {
		return mibOperations;
	}

	public void setMibOperations(MibOperations mibOperations) {
		this.mibOperations = mibOperations;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setWriteCommunity(String writeCommunity) {
		this.writeCommunity = writeCommunity;
	}

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	/** The values at these OIDs, as text. */
	public String[] snmpGet(String... oids) throws IOException {
		PDU response = send(PDU.GET, community, oids, null);
		String[] values = new String[oids.length];
		for (int i = 0; i < values.length; i++) {
			Variable value = response.get(i).getVariable();
			if (value.isException()) {
				throw new IOException(value + " at " + oids[i]);
			}
			values[i] = value.toString();
		}
		return values;
	}

	/** The OID that follows this one in the agent and its value, or null past the agent's last. */
	public String[] snmpGetNext(String oid) throws IOException {
		PDU response = send(PDU.GETNEXT, community, new String[] { oid }, null);
		if (response == null || response.get(0).getVariable().isException()) {
			return null;
		}
		return new String[] { response.get(0).getOid().toString(), response.get(0).getVariable().toString() };
	}

	/** Sets the values at these OIDs in one request. */
	public void snmpSet(String[] oids, String[] values) throws IOException {
		send(PDU.SET, writeCommunity, oids, values);
	}

	/** The agent's answer; null for a get-next past the last object of a v1 agent. */
	private PDU send(int type, String community, String[] oids, String[] values) throws IOException {
		CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
				new UdpAddress(targetHost + "/" + targetPort), new OctetString(community));
		target.setVersion(snmpVersion);
		target.setTimeout(timeout);
		target.setRetries(retries);
		PDU pdu = DefaultPDUFactory.createPDU(target, type);
		for (int i = 0; i < oids.length; i++) {
			OID oid = new OID(oids[i]);
			pdu.add(values == null ? new VariableBinding(oid) : new VariableBinding(oid, variable(oids[i], values[i])));
		}
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			snmp.listen();
			PDU response = snmp.send(pdu, target).getResponse();
			if (response == null) {
				throw new IOException("no answer from " + targetHost + ":" + targetPort);
			}
			if (type == PDU.GETNEXT && response.getErrorStatus() == PDU.noSuchName) {
				return null;
			}
			if (response.getErrorStatus() != PDU.noError) {
				throw new IOException(response.getErrorStatusText() + " at " + Arrays.toString(oids));
			}
			return response;
		}
	}

	private Variable variable(String oid, String value) {
		MibNode node = mibOperations.getMibNode(new SnmpOID(oid));
		switch (node == null ? "" : String.valueOf(node.getType())) {
		case "INTEGER":
		case "Integer32":
			return new Integer32(Integer.parseInt(value));
		case "Unsigned32":
		case "Gauge32":
			return new Gauge32(Long.parseLong(value));
		case "Counter32":
			return new Counter32(Long.parseLong(value));
		case "Counter64":
			return new Counter64(Long.parseLong(value));
		case "TimeTicks":
			return new TimeTicks(Long.parseLong(value));
		case "IpAddress":
			return new IpAddress(value);
		case "OBJECT IDENTIFIER":
			return new OID(value);
		default:
			return new OctetString(value);
		}
	}
}
