/*
 * Returns the value of the object after the given OID in the agent's order, or null when the agent
 * reports none, wrapping failures in MyException.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.zallelix.common.base.MyException;

/**
 * 取OID的下一个OID的值（已是代理的最后一个时为null）
 */
public class GetNextOIDValueAction {

	public static String getNextValue(String oid, SnmpTable snmpTable) throws MyException {
		try {
			String[] next = snmpTable.snmpGetNext(oid);
			// next[0] is the following OID and next[1] its value.
			return next == null ? null : next[1];
		} catch (Exception e) {
			throw new MyException("取" + oid + "的下一个值出错:" + e.getMessage(), e);
		}
	}
}
