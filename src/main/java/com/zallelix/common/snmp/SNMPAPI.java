/*
 * Declares the SNMP operations that callers use. Single OIDs, given as dotted text, can be read,
 * read with get-next and set. MIB groups and table rows can be read, updated, added and deleted
 * through plain objects. Each call works against the agent that an SNMPNodeParam describes, and
 * each failure is declared as MyException.
 */
package com.zallelix.common.snmp;

import com.adventnet.snmp.mibs.MibOperations;
import com.zallelix.common.base.MyException;

import java.util.List;

/**
 * SNMP接口：对象的类对应MIB组或表的行，其String字段以MIB对象名命名，index字段为行的实例
 */
public interface SNMPAPI {

	void addTableRow(Object obj, SNMPNodeParam connInfo) throws MyException;

	void delTableRow(Object obj, SNMPNodeParam connInfo) throws MyException;

	List getAllTableData(Class tableClass, SNMPNodeParam connInfo) throws MyException;

	Object getMibObject(Object obj, String fieldName, SNMPNodeParam connInfo) throws MyException;

	Object getMibObject(Object obj, SNMPNodeParam connInfo) throws MyException;

	MibOperations getMibOp();

	String getNextOIDValue(String oid, SNMPNodeParam connInfo) throws MyException;

	String getOIDValue(String oid, SNMPNodeParam connInfo) throws MyException;

	void setOIDValue(String oid, String value, SNMPNodeParam connInfo) throws MyException;

	void update(Object obj, String field, SNMPNodeParam connInfo) throws MyException;

	void update(Object obj, SNMPNodeParam connInfo) throws MyException;
}
