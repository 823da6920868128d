/*
 * Maps a class onto the MIB by reflection: each declared String field named like a MIB object is
 * paired with its node, and an optional String field named index gives the instance suffix. The
 * read, walk, update and add-row actions share these lookups, and set builds one multi-variable
 * SET from the pairs.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 对象与MIB的对应：类对应MIB组或表的行，以MIB对象名命名的String字段存放其值，
 * index字段存放行的实例（无或为空时为0）
 */
class MibObject {

	/** 类中以MIB对象名命名的String字段及其MIB对象 */
	static Map<Field, MibNode> fields(Class<?> type, MibOperations mibOp) {
		// LinkedHashMap keeps declaration order, so callers can build OID and value lists in step
		// with the fields.
		Map<Field, MibNode> fields = new LinkedHashMap<Field, MibNode>();
		for (Field field : type.getDeclaredFields()) {
			MibNode node = mibOp.getMibNode(field.getName());
			// Fields of other types, or with names the loaded MIB doesn't know, are left out.
			if (field.getType() == String.class && node != null) {
				// Lets private fields be read and written.
				field.setAccessible(true);
				fields.put(field, node);
			}
		}
		return fields;
	}

	/** 类的index字段，没有时为null */
	static Field indexField(Class<?> type) {
		for (Field field : type.getDeclaredFields()) {
			if (field.getName().equals("index") && field.getType() == String.class) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	static String instance(Object obj) throws IllegalAccessException {
		Field field = indexField(obj.getClass());
		String index = field == null ? null : (String) field.get(obj);
		// Null or empty index gives "0", the scalar instance: a field sysName becomes its OID plus
		// ".0".
		return index == null || index.isEmpty() ? "0" : index;
	}

	/**
	 * 以对象的非空字段（或只以fieldName字段）设置代理的值；rowStatus非空时，RowStatus字段以其值发送
	 */
	static void set(Object obj, String fieldName, String rowStatus, SnmpTable snmpTable) throws Exception {
		String instance = instance(obj);
		List<String> oids = new ArrayList<String>(), values = new ArrayList<String>();
		for (Map.Entry<Field, MibNode> entry : fields(obj.getClass(), snmpTable.getMibOperations()).entrySet()) {
			String value = (String) entry.getKey().get(obj);
			// With rowStatus given, a RowStatus-syntax column takes that value even if its field
			// is null.
			if (rowStatus != null && "RowStatus".equals(entry.getValue().getSyntax())) {
				value = rowStatus;
			}
			// Null fields are skipped; with fieldName set only that field is sent.
			if (value != null && (fieldName == null || fieldName.equals(entry.getKey().getName()))) {
				oids.add(entry.getValue().getOID() + "." + instance);
				values.add(value);
			}
		}
		// One SET request carries every chosen pair; if none qualifies, the arrays are empty.
		snmpTable.snmpSet(oids.toArray(new String[0]), values.toArray(new String[0]));
	}
}
