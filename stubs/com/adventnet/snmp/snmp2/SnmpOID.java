/*
 * Stand-in for the AdventNet SNMP API's SnmpOID, which no registry serves: an OID read from
 * its dotted numeric text, with or without the leading dot.
 */
package com.adventnet.snmp.snmp2;

public class SnmpOID {

	private final String oid;

	public SnmpOID(String oid) {
		this.oid = oid.startsWith(".") ? oid.substring(1) : oid;
	}

	/** The OID's numbers, dotted, without a leading dot. */
	public String toString() {
		return oid;
	}
}
