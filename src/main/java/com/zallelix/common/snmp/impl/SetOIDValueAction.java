/*
 * Sends a one-variable SET for the given OID and string value, wrapping any failure in MyException
 * with the OID in its message.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.zallelix.common.base.MyException;

/**
 * 设置OID的值，按其MIB语法取类型
 */
public class SetOIDValueAction {

	public static void setValue(String oid, String value, SnmpTable snmpTable) throws MyException {
		try {
			snmpTable.snmpSet(new String[] { oid }, new String[] { value });
		} catch (Exception e) {
			throw new MyException("设置" + oid + "的值出错:" + e.getMessage(), e);
		}
	}
}
