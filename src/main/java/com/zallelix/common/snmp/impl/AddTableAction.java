/*
 * Creates a table row with one SET of the object's non-null String fields, with any RowStatus
 * column sent as createAndGo (4).
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.zallelix.common.base.MyException;

/**
 * 增加表的行：对象的非空字段与RowStatus字段（createAndGo 4）一次设置
 */
public class AddTableAction {

	public static void addTable(Object obj, SnmpTable snmpTable) throws MyException {
		try {
			MibObject.set(obj, null, "4", snmpTable);
		} catch (Exception e) {
			throw new MyException("增加" + obj.getClass().getName() + "的行出错:" + e.getMessage(), e);
		}
	}
}
