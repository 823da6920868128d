/*
 * Runs an SNMP v1/v2c trap listener: main reads a properties file for the bind address and two
 * parallel comma-separated lists (OID prefixes and trap types), sets up a MIB lookup API, and
 * registers a responder on a UDP transport served by two pooled threads. Each received PDU is
 * skipped if it repeats the previous sender and text. Otherwise its bindings are filtered by
 * prefix, relabelled with MIB names, tagged with a severity from the specificTrap field, and
 * passed to SCW0101. The static fields hold the last sender/message pair, the latest binding map
 * and the trap type chosen during filtering, which processPdu reads afterwards.
 */
package com.dratalor.infogovernor.snmp;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.dratalor.infogovernor.snmp.scw.SCW0101;
import com.zallelix.common.base.MyException;
import com.zallelix.common.snmp.SNMPFactory;
import com.zallelix.common.snmp.impl.SNMPAPIImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

public class TrapServer {
	
	public static Log log = LogFactory.getLog(TrapServer.class);
	
	/**
	 * Together with lastIP, compared only against the immediately preceding trap, so an
	 * alternating pair of identical traps is never suppressed.
	 */
	public static String lastMessage = "";
	
	public static String lastIP = "";
	
	public static SNMPAPIImpl snmpapi ;
	
	public static Properties pros ;
	
	/**
	 * Replaced on every getVBSContent call; maps each matched OID to "label=value", or to an empty
	 * string when the MIB has no node for it, and is only read for debug logging.
	 */
	public static HashMap<String,String> mapTrap ;
	
	/**
	 * Parallel to commandTypeList by index: the i-th prefix selects the i-th type, so a prefix
	 * without a type entry makes commandTypeList.get throw IndexOutOfBoundsException.
	 */
	public static List<String> commandHeadList  = new ArrayList<String>();
	
	public static List<String> commandTypeList  = new ArrayList<String>();
	
	/**
	 * Not reset per trap, so a trap whose keys match no prefix is parsed with the type left from
	 * an earlier trap.
	 */
	public static String traptype = "";
	
	public static ThreadPool threadPool;
	
	public static MultiThreadedMessageDispatcher dispatcher;

	public static void main(String[] args)  {
		
		String confPath = "C:/SOCFile/SOC_Tools/snmp-server/config.properties";
		
		try {
			InputStream in = new BufferedInputStream (new FileInputStream(new File(confPath)));
			pros = new Properties();
		
			pros.load(in);
			in.close();
			
			String ip = pros.getProperty("ip");
			String port = pros.getProperty("port");
			
			// A missing command or type property makes split run on null and throw
			// NullPointerException, which none of the catch clauses below handle.
			String[] commands = pros.getProperty("command").split(",");
			
			String[] type = pros.getProperty("type").split(",");
			
			int iNum = 0;
			int iLength = 0;
			for (iNum = 0, iLength = commands.length; iNum < iLength; iNum++) {
				
				commandHeadList.add(commands[iNum]);
			}
			
			for (iNum = 0, iLength = type.length; iNum < iLength; iNum++) {
				
				commandTypeList.add(type[iNum]);
			}

			SNMPFactory.init(1, null);
			// The cast requires the factory to return SNMPAPIImpl; its mibOp field supplies the
			// OID-to-label lookups in getVBSContent.
			snmpapi = (SNMPAPIImpl)SNMPFactory.getSNMPAPI();
			
			TransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(ip + "/" + port));
			threadPool = ThreadPool.create("Trap", 2);
			dispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());
			Snmp snmp = new Snmp(dispatcher, transport);
			// Only v1 and v2c processing models are registered, so v3 messages are not handled.
			snmp.getMessageDispatcher().addMessageProcessingModel(new MPv1());
			snmp.getMessageDispatcher().addMessageProcessingModel(new MPv2c());
			
			CommandResponder trapReceiver = new CommandResponder() {
				
				// Synchronized on the single responder instance, which serialises both pool
				// threads around the shared static fields.
				public synchronized void processPdu(CommandResponderEvent e) {
					PDU command = e.getPDU();
					if (command != null) {
						
						log.debug("==============接收数据开始==================");
						
						String trapIP = e.getPeerAddress().toString().split("/")[0];
						String trapMessage = command.toString();
						
						log.debug("trap发送IP："+trapIP);
						log.debug("trap内容为： "+ trapMessage);

						if(lastIP.equalsIgnoreCase(trapIP) && lastMessage
								.equalsIgnoreCase(trapMessage)){
							return;
						}else{
							lastMessage = trapMessage;
							lastIP = trapIP;
						}
						String strMessage = getVBSContent(trapMessage);
						// getVBSContent returns just "\r\n" when no binding matched a prefix, so
						// trimming catches that case as well as a missing VBS section.
						if(StringUtils.isEmpty(strMessage.trim()))
							return;
						
					    log.debug("trap转换后信息:");
						Iterator<String> it = mapTrap.keySet().iterator();
						while (it.hasNext()) {
							String key = it.next();
							String value = mapTrap.get(key);
							log.debug("OID=" + key + "  " + value);
						}
						
						//增加严重性
						String Severity = getSeverityBySpecific(trapMessage);
						strMessage += "\r\n" + "severity=" + Severity + "\r\n"; 
						// A fresh parser is created per trap and its connection is closed in
						// finally even when parsing throws.
						SCW0101 scw = new SCW0101(pros);
						try {
							
							scw.parseTrap(trapIP, strMessage, traptype);
						} catch (ClassNotFoundException e1) {

							e1.printStackTrace();
							
							log.debug("数据库连接异常：" + e1);
						} catch (SQLException e1) {
							
							e1.printStackTrace();
							
							log.debug("数据库连接异常：" + e1);
						} catch (ParseException e1) {

							e1.printStackTrace();

							log.debug("trap解析异常：" + e1);
						} finally{
							
							scw.closeConn();
						}	
						log.debug("==============接收数据结束==================");
					}
				}
				
				public String getVBSContent(String trapMessage) {
					mapTrap = new HashMap<String, String>();
					StringBuffer sbMessage = new StringBuffer("");
					
					int iIndexVBS_start = trapMessage.indexOf("VBS[");
					if (iIndexVBS_start < 0) {
						return "";
					}
					int iIndexVBS_end = trapMessage.indexOf("]", iIndexVBS_start);
					if (iIndexVBS_end < 0) {
						return "";
					}
					// Takes the text between "VBS[" and the first "]", so a value containing "]"
					// or ";" is cut short.
					String strVBS = trapMessage.substring(iIndexVBS_start + 4, iIndexVBS_end);
					String[] messages = strVBS.split(";");
					for (int iNum = 0,iLength = messages.length; iNum < iLength; iNum++) {
						int iIndex = messages[iNum].indexOf("=");
						if (iIndex < 0) {
							continue;
						}
						int flag = -1;
						String key = messages[iNum].substring(0, iIndex).trim();
						// The loop does not break, so when several prefixes match, the last one
						// sets both flag and traptype.
						for(int i = 0,length = commandHeadList.size();i<length;i++){
							if(key.startsWith(commandHeadList.get(i))){
								flag = i;
								traptype = commandTypeList.get(flag);
							}
						}
						if(flag>=0){
							String value = messages[iNum].substring(iIndex + 1,
									messages[iNum].length()).trim();
							// The key gets a leading dot to form an absolute OID for the MIB
							// lookup.
							MibNode mibNode = snmpapi.mibOp.getMibNode(new SnmpOID("." + key));
							if (mibNode == null) {
								mapTrap.put(key, "");
							}else{
								String label = mibNode.getLabel();
								sbMessage.append(label);
								sbMessage.append("=");
								sbMessage.append(value);
								sbMessage.append("\r\n");
								mapTrap.put(key,label + "=" + value);
							}
							
						}
					}
					
					sbMessage.append("\r\n");
					int iIndexSpecific_start = trapMessage.indexOf("specificTrap");
					int iIndexSpecific_end = trapMessage.indexOf(", VBS");
					// The specificTrap text, up to ", VBS", is appended with a "cx" prefix only
					// when at least one binding matched.
					if (!mapTrap.isEmpty() && iIndexSpecific_start >= 0 && iIndexSpecific_end >= iIndexSpecific_start) {
						String specificTrapStr = trapMessage.substring(iIndexSpecific_start, iIndexSpecific_end);
						sbMessage.append("cx" + specificTrapStr);
					}
					
					return sbMessage.toString();
				}
				
				
				public String getSeverityBySpecific(String trapMessage) {
				    String[] iMessage = trapMessage.split(",");
 					String severity = "noError";
 					for (int iNum = 0; iNum < iMessage.length; iNum++) {
 						// Values 1 to 4 map to the four named levels; any other value or no
 						// specificTrap entry leaves "noError", and a later matching entry
 						// overrides an earlier one.
 						if(iMessage[iNum].startsWith("specificTrap")) {
 							String specific = iMessage[iNum].substring(iMessage[iNum].indexOf("=") + 1).trim();
 							if (specific.equals("1")) {
 								severity = "Acute";
 							}else if (specific.equals("2")) {
 								severity = "Serious";
 							}else if (specific.equals("3")) {
 								severity = "Moderate";
 							}else if (specific.equals("4")) {
 								severity = "Service";
 							}
 						}
 					}
 					return severity;
 				}
			};
			
			snmp.addCommandResponder(trapReceiver);
			snmp.listen();
			
			log.debug("==============启动服务器==============");
			// listen has returned by this point; the check only logs whether the transport is
			// bound.
			if (transport.isListening()) {
				log.debug("==============监听开始==============");
			}else{
				log.debug("==============监听异常==============");
			}
		}catch (FileNotFoundException e1) {
			log.debug("配置文件没有找到："+confPath+"   ;" + e1);
		} catch (IOException e) {
			log.debug("读取配置文件错误："+e);
		} catch (MyException e) {
			log.debug("加载MIB文件错误："+e);
		}
	}
}
