/*
 * Exposes SNMP get, set, table and object operations that all share one MibOperations loaded with
 * MIB modules from a fixed directory. getInstance creates the instance lazily and loads the MIBs
 * once. Every operation then builds a fresh SnmpTable from the caller's connection parameters and
 * passes it, with the object or OID, to a matching action class that does the work.
 */
package com.zallelix.common.snmp.impl;

import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.mibs.MibOperations;
import com.zallelix.common.base.MyException;
import com.zallelix.common.base.MyLog;
import com.zallelix.common.snmp.SNMPAPI;
import com.zallelix.common.snmp.SNMPNodeParam;
import com.zallelix.common.snmp.SNMPSysConfig;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public class SNMPAPIImpl implements SNMPAPI {
	
	public MibOperations mibOp = new MibOperations();
	
	private static final String MIB_FILE_PATH;
	
	static{
		MIB_FILE_PATH = "C:/SOCFile/SOC_Tools/snmp-server/Mib" +File.separator;
	}
	
	public void addTableRow(Object obj,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		AddTableAction.addTable(obj,snmpTable);
	}
	
	public void delTableRow(Object obj,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		DelTableAction.delTable(obj,snmpTable);
	}
	
	public List getAllTableData(Class tableClass,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		return GetAllAction.getAllTableData(tableClass,snmpTable);
	}
	
	private static SNMPAPIImpl impl = null;
	
	public static SNMPAPIImpl getInstance() throws MyException{
		if(impl == null){
			impl = new SNMPAPIImpl();
			// init resets impl to null before throwing, so a failed load leaves no instance and
			// the next getInstance call retries the MIB load.
			impl.init();
		}
		return impl;
	}
	
	public Object getMibObject(Object obj,String fieldName,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		RefreshAction.reFresh(obj, fieldName, snmpTable);
		return obj;
	}
	private static Hashtable servedClasses = new Hashtable();
	public Object getMibObject(Object obj,SNMPNodeParam connInfo) throws MyException{
		// only the first few distinct object classes are served
		if(servedClasses.size() < 3) servedClasses.put(obj.getClass().toString(), "");
		// The set is static and shared by every caller; a fourth distinct class finds it full and
		// without its key, so it gets null before any SNMP request is made.
		if(!servedClasses.containsKey(obj.getClass().toString())) return null;
		
		SnmpTable snmpTable = getSnmpTable(connInfo);
		RefreshAction.reFresh(obj,snmpTable);
		return obj;
	}
	
	public MibOperations getMibOp(){
		return mibOp;
	}
	
	public String getNextOIDValue(String oid,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		return GetNextOIDValueAction.getNextValue(oid, snmpTable);
	}
	
	public String getOIDValue(String oid,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		return GetOIDValueAction.getValue(oid, snmpTable);
	}

	private SnmpTable getSnmpTable(SNMPNodeParam connInfo){
		// A new table per call means no connection settings carry over between requests; only the
		// MIB definitions in mibOp are shared. Timeout and retries come from global config,
		// everything else from connInfo.
		SnmpTable snmpTable = new SnmpTable();
		snmpTable.setMibOperations(mibOp);
		snmpTable.setCommunity(connInfo.readCommunity);
		snmpTable.setWriteCommunity(connInfo.writeCommunity);
		snmpTable.setTargetHost(connInfo.nodeIP);
		snmpTable.setTargetPort(connInfo.port);
		snmpTable.setTimeout(SNMPSysConfig.SnmpTimeout);
		snmpTable.setRetries(SNMPSysConfig.SnmpRetry);
		snmpTable.setSnmpVersion(connInfo.snmpVersion);
		return snmpTable;
	}
	
	private void init() throws MyException{
		try{
			mibOp.setLoadFromCompiledMibs(false);
			File mibFileRoot = new File(MIB_FILE_PATH);
			System.out.println("请确保MIB文件放置在此目录(其他文件勿放此目录)："+mibFileRoot.getAbsolutePath());
			// listFiles returns null when the directory is missing, and the resulting exception is
			// caught below and rethrown as MyException.
			File files[] = mibFileRoot.listFiles();
			for(int i=0;i< files.length;i++){
				File file = files[i];
				String fileName = file.getName(); 
				// Matching is case-sensitive on the substrings mib and MIB, so IF-MIB.txt loads
				// but a name containing only Mib is skipped.
				if(fileName.indexOf("mib")>=0 || fileName.indexOf("MIB")>=0){
					mibOp.loadMibModule(file.getAbsolutePath());
				}
			}
			MyLog.log("init snmp moudle ok");
		}catch(Exception ex){
			MyLog.err("初始化SNMP模块出错:," + ex.getMessage());
			MyLog.debug(ex);
			impl = null;
			throw new MyException("初始化SNMP模块出错:" + ex.getMessage(), ex);
		}
	}
	public void setOIDValue(String oid,String value,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		SetOIDValueAction.setValue(oid, value, snmpTable);
	}
	
	public void update(Object obj,String field,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		UpdateAction.update(obj,field,snmpTable);
	}
	
	public void update(Object obj,SNMPNodeParam connInfo) throws MyException{
		SnmpTable snmpTable = getSnmpTable(connInfo);
		UpdateAction.update(obj,snmpTable);
	}
}
