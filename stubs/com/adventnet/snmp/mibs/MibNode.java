/*
 * Stand-in for the AdventNet SNMP API's MibNode, which no registry serves: one object of the
 * MIB modules that a MibOperations has loaded.
 */
package com.adventnet.snmp.mibs;

public class MibNode {

	private final String label, oid, syntax, type;

	MibNode(String label, String oid, String syntax, String type) {
		this.label = label;
		this.oid = oid;
		this.syntax = syntax;
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	/** The object's OID, dotted, without a leading dot. */
	public String getOID() {
		return oid;
	}

	/** The SYNTAX as the MIB writes it, such as RowStatus; null for a node that is no OBJECT-TYPE. */
	public String getSyntax() {
		return syntax;
	}

	/** The SMI type the SYNTAX comes to through the loaded textual conventions, such as INTEGER. */
	public String getType() {
		return type;
	}
}
