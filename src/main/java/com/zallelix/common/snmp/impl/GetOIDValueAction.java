/*
 * Reads one OID with GET and returns the first value of the response, wrapping any failure in
 * MyException.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.zallelix.common.base.MyException;

/**
 * 取OID的值
 */
public class GetOIDValueAction {

	public static String getValue(String oid, SnmpTable snmpTable) throws MyException {
		try {
			return snmpTable.snmpGet(oid)[0];
		} catch (Exception e) {
			throw new MyException("取" + oid + "的值出错:" + e.getMessage(), e);
		}
	}
}
