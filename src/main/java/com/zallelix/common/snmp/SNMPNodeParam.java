/*
 * Plain holder for an agent's address, port, community strings and SNMP version.
 */
package com.zallelix.common.snmp;

/**
 * SNMP代理的连接信息
 */
public class SNMPNodeParam {

	public String nodeIP;

	public int port;

	public String readCommunity;

	public String writeCommunity;

	/** 0：v1，1：v2c */
	public int snmpVersion;
}
