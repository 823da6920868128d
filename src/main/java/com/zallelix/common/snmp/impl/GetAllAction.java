/*
 * Reads a whole table by walking each mapped column with GET-NEXT, creating one object per row
 * index and filling its fields as each column is walked; rows keep the order in which their index
 * first appeared.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.mibs.MibNode;
import com.zallelix.common.base.MyException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 取表的全部行：每行一个新对象，按代理的顺序
 */
public class GetAllAction {

	public static List getAllTableData(Class tableClass, SnmpTable snmpTable) throws MyException {
		// Keyed by index suffix; LinkedHashMap keeps first-seen order, so the first walked column
		// sets the row order.
		Map<String, Object> rows = new LinkedHashMap<String, Object>();
		try {
			Field indexField = MibObject.indexField(tableClass);
			for (Map.Entry<Field, MibNode> entry : MibObject.fields(tableClass, snmpTable.getMibOperations()).entrySet()) {
				String column = entry.getValue().getOID();
				String[] next = { column };
				// Stops at end of MIB (null) or when the next OID leaves this column, e.g. column
				// 1.2.3.1.2 returning 1.2.3.1.3.1 ends the walk.
				while ((next = snmpTable.snmpGetNext(next[0])) != null && next[0].startsWith(column + ".")) {
					// Index is whatever follows the column OID and its dot: 1.2.3.1.2.7.1 under
					// column 1.2.3.1.2 gives "7.1".
					String index = next[0].substring(column.length() + 1);
					Object row = rows.get(index);
					if (row == null) {
						// Requires a no-argument constructor; a row not seen in earlier columns is
						// created here.
						row = tableClass.getDeclaredConstructor().newInstance();
						if (indexField != null) {
							indexField.set(row, index);
						}
						rows.put(index, row);
					}
					// next[1] is the value returned for next[0].
					entry.getKey().set(row, next[1]);
				}
			}
		} catch (Exception e) {
			throw new MyException("取" + tableClass.getName() + "的全部行出错:" + e.getMessage(), e);
		}
		return new ArrayList<Object>(rows.values());
	}
}
