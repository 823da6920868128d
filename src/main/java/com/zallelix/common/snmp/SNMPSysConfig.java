/*
 * Static, writable timeout and retry values shared process-wide through the class.
 */
package com.zallelix.common.snmp;

/**
 * SNMP请求的超时（毫秒）与重试次数
 */
public class SNMPSysConfig {

	public static int SnmpTimeout = 3000;

	public static int SnmpRetry = 1;
}
