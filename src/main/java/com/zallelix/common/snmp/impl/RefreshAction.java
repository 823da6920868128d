/*
 * Fills an object's MIB fields from the agent with one GET of each field's OID plus the object's
 * instance, then writes the answers back into the fields; the field-name form limits the request
 * to one field.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.mibs.MibNode;
import com.zallelix.common.base.MyException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从代理取对象的字段值（全部字段或一个字段）
 */
public class RefreshAction {

	public static void reFresh(Object obj, SnmpTable snmpTable) throws MyException {
		reFresh(obj, null, snmpTable);
	}

	public static void reFresh(Object obj, String fieldName, SnmpTable snmpTable) throws MyException {
		try {
			String instance = MibObject.instance(obj);
			List<Field> fields = new ArrayList<Field>();
			List<String> oids = new ArrayList<String>();
			for (Map.Entry<Field, MibNode> entry : MibObject.fields(obj.getClass(), snmpTable.getMibOperations()).entrySet()) {
				if (fieldName == null || fieldName.equals(entry.getKey().getName())) {
					fields.add(entry.getKey());
					oids.add(entry.getValue().getOID() + "." + instance);
				}
			}
			// Values come back in request order, which is why fields and oids are built together.
			String[] values = snmpTable.snmpGet(oids.toArray(new String[0]));
			// Runs over the returned values, so if fewer come back, later fields keep their old
			// values.
			for (int i = 0; i < values.length; i++) {
				fields.get(i).set(obj, values[i]);
			}
		} catch (Exception e) {
			throw new MyException("取" + obj.getClass().getName() + "的值出错:" + e.getMessage(), e);
		}
	}
}
