/*
 * Keeps one shared SNMPAPI in a static field: init fills it from SNMPAPIImpl.getInstance and
 * getSNMPAPI returns it, so init must run first.
 */
package com.zallelix.common.snmp;

import com.zallelix.common.base.MyException;
import com.zallelix.common.snmp.impl.SNMPAPIImpl;

/**
 * SNMP接口工厂：init后由getSNMPAPI取得已加载MIB的接口
 */
public class SNMPFactory {

	private static SNMPAPI snmpAPI;

	/**
	 * @param apiType
	 *            接口类型（1：SNMPAPIImpl）
	 * @param param
	 *            保留参数
	 */
	public static void init(int apiType, Object param) throws MyException {
		snmpAPI = SNMPAPIImpl.getInstance();
	}

	public static SNMPAPI getSNMPAPI() {
		// Null until init has been called.
		return snmpAPI;
	}
}
