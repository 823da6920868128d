/*
 * Writes an object's non-null MIB fields to the agent through MibObject.set without a RowStatus
 * value; the two-argument form sends them all, the three-argument form only the named field.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.zallelix.common.base.MyException;

/**
 * 以对象的非空字段（全部字段或一个字段）设置代理的值
 */
public class UpdateAction {

	public static void update(Object obj, SnmpTable snmpTable) throws MyException {
		update(obj, null, snmpTable);
	}

	public static void update(Object obj, String field, SnmpTable snmpTable) throws MyException {
		try {
			MibObject.set(obj, field, null, snmpTable);
		} catch (Exception e) {
			throw new MyException("设置" + obj.getClass().getName() + "的值出错:" + e.getMessage(), e);
		}
	}
}
