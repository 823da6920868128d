/*
 * Destroys one table row over SNMP by setting each column of the object's class whose MIB SYNTAX
 * is RowStatus to the destroy value at the row's instance.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.mibs.MibNode;
import com.zallelix.common.base.MyException;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 删除表的行：其RowStatus列设为destroy 6
 */
public class DelTableAction {

	public static void delTable(Object obj, SnmpTable snmpTable) throws MyException {
		try {
			boolean sent = false;
			for (Map.Entry<Field, MibNode> entry : MibObject.fields(obj.getClass(), snmpTable.getMibOperations()).entrySet()) {
				if ("RowStatus".equals(entry.getValue().getSyntax())) {
					// The OID is the column's OID, a dot and the row instance, so a class with
					// several RowStatus columns sends one set for each.
					snmpTable.snmpSet(new String[] { entry.getValue().getOID() + "." + MibObject.instance(obj) }, new String[] { "6" });
					sent = true;
				}
			}
			if (!sent) {
				throw new Exception("没有RowStatus字段");
			}
		} catch (Exception e) {
			throw new MyException("删除" + obj.getClass().getName() + "的行出错:" + e.getMessage(), e);
		}
	}
}
