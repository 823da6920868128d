/*
 * Stand-in for the AdventNet SNMP API's MibOperations, which no registry serves: it reads MIB
 * modules from their text (OBJECT-TYPE, OBJECT IDENTIFIER, MODULE-IDENTITY, OBJECT-IDENTITY and
 * NOTIFICATION-TYPE assignments, each object's SYNTAX, and textual conventions) and resolves
 * their labels across all loaded modules from the SMI roots, so that a module importing from
 * SNMPv2-SMI loads without SNMPv2-SMI being there.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MibOperations {

	private static final Map<String, String> ROOTS = new HashMap<String, String>();

	static {
		String[] roots = ("iso 1 org 1.3 dod 1.3.6 internet 1.3.6.1 mgmt 1.3.6.1.2 mib-2 1.3.6.1.2.1 experimental 1.3.6.1.3"
				+ " private 1.3.6.1.4 enterprises 1.3.6.1.4.1 snmpV2 1.3.6.1.6 snmpDomains 1.3.6.1.6.1"
				+ " snmpProxys 1.3.6.1.6.2 snmpModules 1.3.6.1.6.3").split(" ");
		for (int i = 0; i < roots.length; i += 2) {
			ROOTS.put(roots[i], roots[i + 1]);
		}
	}

	private static final Pattern COMMENT_OR_STRING = Pattern.compile("\"[^\"]*\"|--.*?(--|$)", Pattern.MULTILINE);

	private static final String SYNTAX = "(OCTET\\s+STRING|OBJECT\\s+IDENTIFIER|[\\w-]+)";

	private static final Pattern TYPE = Pattern.compile("([A-Z][\\w-]*)\\s*::=\\s*(?:TEXTUAL-CONVENTION\\b[^:]*?SYNTAX\\s+)?" + SYNTAX);

	private static final Pattern OBJECT = Pattern.compile("([a-z][\\w-]*)\\s+(?:OBJECT\\s+IDENTIFIER\\s*"
			+ "|(?:OBJECT-TYPE|MODULE-IDENTITY|OBJECT-IDENTITY|NOTIFICATION-TYPE)\\b([^:]*))::=\\s*\\{([^}]*)\\}");

	private static final Pattern OBJECT_SYNTAX = Pattern.compile("SYNTAX\\s+" + SYNTAX);

	/** label -> { parent label, sub-identifiers below it (".n.n"), SYNTAX or null } */
	private final Map<String, String[]> objects = new HashMap<String, String[]>();

	/** textual convention or type name -> its SYNTAX */
	private final Map<String, String> types = new HashMap<String, String>();

	/** numeric OID -> label, for all objects whose labels resolve */
	private final Map<String, String> labels = new HashMap<String, String>();

	public MibOperations() {
		types.put("RowStatus", "INTEGER");
	}

	/** Compiled MIB files are not read here: every module is read from its text. */
	public void setLoadFromCompiledMibs(boolean compiled) {
	}

	public void loadMibModule(String path) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1);
		text = COMMENT_OR_STRING.matcher(text).replaceAll(m -> m.group().startsWith("\"") ? "\"\"" : " ");
		Matcher m = TYPE.matcher(text);
		while (m.find()) {
			types.put(m.group(1), m.group(2).replaceAll("\\s+", " "));
		}
		m = OBJECT.matcher(text);
		while (m.find()) {
			Matcher syntax = OBJECT_SYNTAX.matcher(m.group(2) == null ? "" : m.group(2));
			String[] parts = m.group(3).trim().split("\\s+");
			StringBuilder ids = new StringBuilder();
			for (int i = 1; i < parts.length; i++) {
				ids.append('.').append(parts[i].replaceAll("\\D", ""));
			}
			objects.put(m.group(1), new String[] { parts[0], ids.toString(),
					syntax.find() ? syntax.group(1).replaceAll("\\s+", " ") : null });
		}
		labels.clear();
		for (String label : objects.keySet()) {
			String oid = oidOf(label, 0);
			if (oid != null) {
				labels.put(oid, label);
			}
		}
	}

	/** The object an OID names, or the OBJECT-TYPE that it is an instance of. */
	public MibNode getMibNode(SnmpOID snmpOID) {
		String oid = snmpOID.toString();
		for (String prefix = oid; ; prefix = prefix.substring(0, prefix.lastIndexOf('.'))) {
			String label = labels.get(prefix);
			if (label != null && (prefix.equals(oid) || objects.get(label)[2] != null)) {
				return getMibNode(label);
			}
			if (prefix.indexOf('.') < 0) {
				return null;
			}
		}
	}

	/** The object of this label in the loaded modules, or null. */
	public MibNode getMibNode(String label) {
		String oid = oidOf(label, 0);
		if (oid == null || !objects.containsKey(label)) {
			return null;
		}
		String syntax = objects.get(label)[2], type = syntax;
		for (int i = 0; i < 16 && types.containsKey(type); i++) {
			type = types.get(type);
		}
		return new MibNode(label, oid, syntax, type);
	}

	private String oidOf(String label, int depth) {
		String[] object = objects.get(label);
		if (ROOTS.containsKey(label) || object == null || depth > 128) {
			return ROOTS.get(label);
		}
		String parent = oidOf(object[0], depth + 1);
		return parent == null ? null : parent + object[1];
	}
}
