/*
 * Turns trap text from five device type codes into rows of the storageEvent table. When the SYSLOG
 * property is "TRUE", it also writes "|+|"-delimited log lines. parseTrap picks a branch by the
 * type code, and one of the get...FieldInfo parsers splits the trap's "key=value" lines into a
 * StorageLog. getName maps the sender IP to a configured entity name, and trapInsert binds the
 * fields in the same column order that branch's SQL lists. The connection field is single-use:
 * getDB2Conn opens it with auto-commit off, and trapInsert commits and closes it, so every insert
 * needs a fresh getDB2Conn first.
 */
package com.dratalor.infogovernor.snmp.scw;

import com.dratalor.infogovernor.snmp.scw.model.StorageLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 存储设备及交换机Trap解析入库
 */
public class SCW0101 {
	
	/**
	 * 日志对象
	 */
	private static Log log = LogFactory.getLog(SCW0101.class);
	
	/** 数据库连接*/
	private Connection con_db2 = null;	
	
	/** 数据库连接信息*/
	private String dburl,dbuser,dbpass,dbdriver;
	/** 输出syslog日志标识*/
	private static String syslog;
	/**
	 * 初始化数据库链接信息
	 * 
	 * @param properties
	 *			字典表，读取配置文件信息
	 */
	public SCW0101 (Properties properties) {
		// A missing key leaves its field null; nothing is checked until getDB2Conn uses these
		// values.
		dburl = properties.getProperty("DB.URL");
		dbuser = properties.getProperty("DB.USER");
		dbpass = properties.getProperty("DB.PASS");
		dbdriver = properties.getProperty("DB.DRIVER");
		// The flag is static, so the most recently constructed instance decides logging for all
		// instances; only the exact, case-sensitive string "TRUE" turns it on.
		syslog = properties.getProperty("SYSLOG");
		
	}
	
	/**
	 * 将Trap解析后数据插入storageEvent表
	 * 
	 * @param trapIP
	 *          Trap发送源IP
	 * @param trapMessage
	 *          Trap内容
	 * @param traptype
	 *          告警类型
	 * @throws SQLException
	 * 			SQL异常
	 * @throws ClassNotFoundException
	 * 			类未找到异常
	 * @throws ParseException
	 * 			解析异常
	 */	
	public void parseTrap(String trapIP, String trapMessage, String traptype) throws ClassNotFoundException, SQLException, ParseException {
		
		// A type code other than 2, 5, 9, 10 or 6 falls through every branch, so nothing is
		// parsed, stored or logged.
		StorageLog storageLog = null;
		// Stays null for type 10, which never looks a name up.
		String name = null;
		
		// Each branch appends its own insert, with alarmtype fixed at 1; the placeholder count
		// must equal the parameters trapInsert binds for the same code.
		StringBuffer sbSql = new StringBuffer();
		
		/** 若为2：Brocade交换机*/
		if ("2".equals(traptype)) {
			// 获得Brocade交换机的内容
			storageLog = getSWFieldInfo(trapIP, trapMessage ,traptype);
			
			//日志级别为INFORMATIONAL时，不写入
			if("INFORMATIONAL".equalsIgnoreCase(storageLog.getSeverity().toUpperCase()))
				return;
			
			// 连接DB2
			getDB2Conn();
			
			// 对Trap发送源IP和系统管理库中IP进行匹配，找出相匹配的监控指标名称
			name = getName(trapIP, 1121);
			
			// The severity check above dereferences the parsed level, so a type 2 message must
			// carry a swEventLevel line. A level that maps to "Informational" (code 4) is dropped
			// before any connection is opened.
			sbSql.append("insert into storageEvent ");
			sbSql.append(" (detectiontime,ip,severity,imptypeid,errordesc,eirootmark,alarmtype) values");
			sbSql.append(" (?,?,?,?,?,?,1)");
			trapInsert(sbSql.toString(),traptype, storageLog,name);
			
			if ("TRUE".equals(syslog)){
			    String severity = storageLog.getSeverity();
			    // Log severity codes: Critical gives 2, Error gives 3, and anything else (Warning,
			    // Debug or an unmapped raw level) gives 4.
			    String num = "4";
				if ("Critical".equalsIgnoreCase(severity)){
					num = "2";
                }else if ("Error".equalsIgnoreCase(severity)){
                    num = "3";
            	}
				// The stored detection time was cut to exactly this 16-character pattern. Dividing
				// by 1000 sends seconds, whereas the other branches send milliseconds.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				// 触发时间为1970年至今的秒数
			    log.info("SOC ACME-SOC|+|ACME-SOC|+|1001|+|1001|+|" + trapIP + "|+|" + (name.equals("")?"NA":name) + "|+|SWITCH INCIDENT|+|NA|+|NA|+|SWITCH|+|BROCADE|+|NA|+|" + num + "|+|" + storageLog.getDesc() + "|+|" + sdf.parse(storageLog.getDetectionTime()).getTime()/1000);
			}
			
		/** 若为5：IBM存储*/
		} else if ("5".equals(traptype)) {
			
			// 连接DB2
			getDB2Conn();		

			// 对Trap发送源IP和系统管理库中IP进行匹配，找出相匹配的监控指标名称
			name = getName(trapIP, 1228);
			// 获得IBM存储的内容
			storageLog = getIBMFieldInfo(trapIP, trapMessage ,traptype);
			// No severity filter here, so every parsed ssEvent is stored; the connection and the
			// name lookup come before parsing.
			sbSql.append("insert into storageEvent ");
			sbSql.append(" (imptypeid,detectiontime,ip,reportingmtms,lparnam,errornum,failingenclosuremtms,src,errordesc,fru1loc,fru2loc,fru3loc,eirootmark,alarmtype) values");
			sbSql.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,1)");
			trapInsert(sbSql.toString(),traptype, storageLog, name);
			
			if ("TRUE".equals(syslog)){
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				// The time is sent in milliseconds and needs the detection time that
				// getIBMFieldInfo set from the first ssEvent record.
				log.info("SOC|+|NA|+|NA|+|NA|+|" + trapIP + "|+|" + (name.equals("")?"NA":name) + "|+|EVENT|+|" + storageLog.getErrorNum() + "|+|NA|+|IBM存储|+|NA|+|NA|+|NA|+|" + storageLog.getDesc() + "|+|" + sdf.parse(storageLog.getDetectionTime()).getTime());
			}
			
		/** 若为9：McDATA交换机*/
		} else if ("9".equals(traptype)) {
			// Same parser as type 2, but with code 9 it also reads the connUnit keys. A
			// connUnitEventSeverity line that comes after a swEventLevel line overrides it.
			storageLog = getSWFieldInfo(trapIP, trapMessage ,traptype);
			
			String severity = storageLog.getSeverity();
			//日志级别为：mark、empty、info、debug时，不入库
		    if(StringUtils.isEmpty(severity)) return;
		    // The mapped names are lowercase, so these case-sensitive checks drop codes 8, 9 and
		    // 10 and any message without a severity. An unmapped raw code such as "11" still
		    // passes.
		    if("info".equals(severity)) return;
		    if("debug".equals(severity)) return;
		    if("mark".equals(severity)) return;
			//取得当前时间
			Date now  = new Date();
			// Any time in the trap is ignored; the receipt time is stored instead, with seconds,
			// unlike type 2.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String detectiontime = sdf.format(now);
			storageLog.setDetectionTime(detectiontime);
			
			// 连接DB2
			getDB2Conn();
			
			// 对Trap发送源IP和系统管理库中IP进行匹配，找出相匹配的监控指标名称
			name = getName(trapIP, 1121);
			
			sbSql.append("insert into storageEvent ");
			sbSql.append(" (detectiontime,ip,severity,imptypeid,errordesc,eirootmark,src,alarmtype) values");
			sbSql.append(" (?,?,?,?,?,?,?,1)");
			trapInsert(sbSql.toString(),traptype, storageLog, name);
			
			if ("TRUE".equals(syslog)){
				// The negative code is appended to the upper-cased severity: "critical" becomes
				// "CRITICAL-2", "error" becomes "ERROR-3", and "emergency" becomes "EMERGENCY-4".
				String num = "-4";
				if ("Critical".equalsIgnoreCase(severity)){
					num = "-2";
                }else if ("Error".equalsIgnoreCase(severity)){
                    num = "-3";
            	}
				log.info("SOC|+|NA|+|NA|+|NA|+|" + trapIP + "|+|" + (name.equals("")?"NA":name) + "|+|EVENT|+|NA|+|NA|+|mcdata交换机|+|NA|+|NA|+|" + severity.toUpperCase() + num + "|+|" + storageLog.getDesc() + "|+|" + now.getTime());
			}
		/** 若为10：hitachi存储*/
		} else if("10".equals(traptype)){
			// No name lookup and no severity filter; neither the insert nor the log line uses
			// name.
			storageLog = getHitachiFieldInfo(trapIP, trapMessage,traptype);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = new Date();
			// The parser reads no time key, so the receipt time serves as detection time.
			storageLog.setDetectionTime(sdf.format(date));
			// 连接DB2
			getDB2Conn();
			
			sbSql.append("insert into storageEvent ");
			sbSql.append(" (detectiontime,src,severity,errornum,errordesc,imptypeid,ip,alarmtype) values");
			sbSql.append(" (?,?,?,?,?,?,?,1)");
			
			trapInsert(sbSql.toString(),traptype, storageLog, name);

			if ("TRUE".equals(syslog)){
				// This is the raw text of the trap's "severity" key, and the log line upper-cases
				// it, so that key must be present. For example, "Error" is logged as "ERROR-3".
				String severity = storageLog.getSeverity();
				String num = "-4";
				if ("Critical".equalsIgnoreCase(severity)){
					num = "-2";
                }else if ("Error".equalsIgnoreCase(severity)){
                    num = "-3";
            	}
			    log.info("SOC|+|NA|+|NA|+|NA|+|" + trapIP + "|+|NA" + "|+|"+"NATURE|+|" + storageLog.getErrorNum() + "|+|"+"NA" + "|+|" + "hitachi存储"  +"|+|" + "NA" + "|+|NA|+|" + severity.toUpperCase() + num + "|+|" + storageLog.getErrorDesc() + "|+|" + date.getTime());
			}
		/** 若为6：CX存储*/
		} else if ("6".equals(traptype)) {
			// 连接DB2
			getDB2Conn();		

			// 对Trap发送源IP和系统管理库中IP进行匹配，找出相匹配的监控指标名称
			name = getName(trapIP, 1228);
			// name is used only in the log line; the insert's eirootmark column gets the trap's
			// hostName value instead.
			storageLog = getCXFieldInfo(trapIP, trapMessage ,traptype);
			String severity = storageLog.getSeverity();
			//日志级别为：empty、info、debug时，不入库
		    if(StringUtils.isEmpty(severity)) return;
		    // getCXFieldInfo maps cxspecificTrap 2 and 3 to debug and info, so only codes 4, 5 and
		    // 6 reach the table. Other codes leave severity unset and are dropped as empty.
		    if("info".equals(severity)) return;
		    if("debug".equals(severity)) return;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
			Date date = new Date();
			// Receipt time again serves as detection time, since the CX parser reads no time key.
			storageLog.setDetectionTime(sdf.format(date));
			sbSql.append("insert into storageEvent ");
			sbSql.append(" (imptypeid,detectiontime,ip,dir,errordesc,eirootmark,severity,alarmtype) values");
			sbSql.append(" (?,?,?,?,?,?,?,1)");
			trapInsert(sbSql.toString(),traptype, storageLog, name);
			
			if ("TRUE".equals(syslog)){
				// Unlike the other branches, this line carries no severity code and uses errorDesc
				// for the text.
				log.info("SOC|+|NA|+|NA|+|NA|+|" + trapIP + "|+|" + (name.equals("")?"NA":name) + "|+|EVENT|+|NA|+|NA|+|CX存储|+|NA|+|NA|+|NA|+|" + storageLog.getErrorDesc() + "|+|" + date.getTime());
			}
		}
	}
	
	/**
	 *  关闭数据库连接
	 */
	public void closeConn() {
		// trapInsert already closes the connection after each insert. JDBC treats closing an
		// already closed connection as a no-op.
		if (con_db2 != null) {
			try {
				con_db2.close();
				
			} catch (SQLException e) {
				// A failed close is not passed on; the field is cleared so the connection object
				// is dropped.
				con_db2 = null;
			}
		}
	}
	
	/**
	 * 对数据库系统中的指标IP和输入的IP进行匹配，找出相匹配的指标名称
	 * 
	 * @param IP
	 * 			Trap发送源IP
	 * @param cid
	 * 			机器类别配置项编号（交换机:1121 存储:1228）
	 * @return
	 * 			指标名称
	 * @throws SQLException
	 * 			SQL异常
	 */
	private String getName(String IP, int cid) throws SQLException {
		// Needs the connection opened by getDB2Conn. Every row for the cid is scanned, and each
		// civalue holds comma-separated addresses compared exactly, without trimming. For example,
		// "A, B" matches "A" but not "B", because " B" keeps its space.
		String sql = "select einame,civalue from entityitemconfigitemvw where cid = ?";
		ResultSet rs = null;
		String name = "";
		PreparedStatement preStmt = con_db2.prepareStatement(sql);
		
		preStmt.setInt(1, cid);
		preStmt.addBatch();
		rs = preStmt.executeQuery();
		if (rs != null) {
			while (rs.next()) {
				// civalue中有多个IP，以“,”分隔，对其进行逗号分割
				String civalue = rs.getString("civalue");
				String[] ips = civalue.split(",");
				
				// 判断输入的IP是否与civalue中某个IP匹配，若匹配，取得对应的einame
				for(String ip : ips){	
					if(ip.equals(IP)){
						name = rs.getString("einame");
						break;
					}
				}
				// name stays the empty literal until a match assigns it, so this identity check
				// ends the scan at the first matching row.
				if(name != "")
					break;
			}
		}
		
		// Returns "" when nothing matches; the callers log "NA" in that case.
		return name;
	}
	
	/**
	 * trap数据插入
	 * （StorageEvent表）
	 * 
	 * @param sql
	 *            ：插入语句
	 * @param type
	 *            ：Trap类型编号
	 * @param storageLog
	 *            ：类别解析trap后的结果
	 * @param name
	 *            ：指标名称
	 */
	 private void trapInsert(String sql, String type, StorageLog storageLog, String name) throws SQLException {
		 // Each branch binds values in the column order parseTrap built for the same code.
		 // Changing a column list needs the same change here, or values land in the wrong columns.
		 PreparedStatement preStmt = con_db2.prepareStatement(sql);
		 
		//brocade交换机trap插入
		 if("2".equals(type)){
			 	preStmt.setString(1, storageLog.getDetectionTime());
			 	preStmt.setString(2, storageLog.getIp());
				preStmt.setString(3, storageLog.getSeverity());
				preStmt.setString(4, storageLog.getImptypeid());
				preStmt.setString(5, storageLog.getDesc());
				// name fills eirootmark, the sixth column of the type 2 insert.
				preStmt.setString(6, name);
				preStmt.addBatch();
		  //ibm存储trap插入
		 }else if("5".equals(type)){
				// Thirteen placeholders, with imptypeid first, matching the type 5 column order.
				preStmt.setString(1, storageLog.getImptypeid());
			 	preStmt.setString(2, storageLog.getDetectionTime());
			 	preStmt.setString(3, storageLog.getIp());
				preStmt.setString(4, storageLog.getReportingMTMS());
				preStmt.setString(5, storageLog.getLparName());
				preStmt.setString(6, storageLog.getErrorNum());	
				preStmt.setString(7, storageLog.getFailingEnclosureMTMS());
				preStmt.setString(8, storageLog.getSrc());
				preStmt.setString(9, storageLog.getDesc());
				preStmt.setString(10, storageLog.getFru1Loc());
				preStmt.setString(11, storageLog.getFru2Loc());
				preStmt.setString(12, storageLog.getFru3Loc());
				preStmt.setString(13, name);
				preStmt.addBatch();
		 // McDATA交换机trap插入
		 } else if ("9".equals(type)) {
			preStmt.setString(1, storageLog.getDetectionTime());
			preStmt.setString(2, storageLog.getIp());
			preStmt.setString(3, storageLog.getSeverity());
			preStmt.setString(4, storageLog.getImptypeid());
			preStmt.setString(5, storageLog.getDesc());
			preStmt.setString(6, name);
			// src holds the connUnitEventObject value read for type 9.
			preStmt.setString(7, storageLog.getSrc());
			preStmt.addBatch();
		 } else if("10".equals(type)){
			 // The type 10 insert has no eirootmark column, so name is not bound.
			 preStmt.setString(1, storageLog.getDetectionTime());
			 preStmt.setString(2, storageLog.getSrc());
			 preStmt.setString(3, storageLog.getSeverity());
			 preStmt.setString(4, storageLog.getErrorNum());
			 preStmt.setString(5, storageLog.getErrorDesc());
			 preStmt.setString(6, storageLog.getImptypeid());
			 preStmt.setString(7, storageLog.getIp());
			 preStmt.addBatch();
		 }else if("6".equals(type)){
			 preStmt.setString(1, storageLog.getImptypeid());
		 	 preStmt.setString(2, storageLog.getDetectionTime());
		 	 preStmt.setString(3, storageLog.getIp());
			 preStmt.setString(4, storageLog.getDir());
			 preStmt.setString(5, storageLog.getErrorDesc());
			 // eirootmark comes from the trap's hostName, not from the looked-up name.
			 preStmt.setString(6, storageLog.getEirootmark());
			 preStmt.setString(7, storageLog.getSeverity());
			 preStmt.addBatch();
		 }
			
		 // 批量执行SQL语句
		 preStmt.executeBatch();
		 // 数据库提交
		 con_db2.commit();
		 // The commit is required because getDB2Conn turns auto-commit off. Once the connection is
		 // closed below, con_db2 is unusable until getDB2Conn runs again.
		 preStmt.close();
		 // 关闭数据库连接
		 con_db2.close();
		 log.debug("==============数据插入成功==============");
	}
	
	/**
	 * 取得序列当前值
	 * 
	 * @param key
	 * @return maxID
	 * @throws SQLException
	 */
	private int getMaxID(String key) throws SQLException {
		// If several rows share the name, the last one read wins; with no row the result is 0.
		int maxID = 0;
		String sql = "SELECT SEQUENCE_VALUE FROM SEQUENCE_GENERATOR_TABLE WHERE SEQUENCE_NAME = ?";
		
		PreparedStatement preStmt = con_db2.prepareStatement(sql);

		preStmt.setString(1, key);
		preStmt.addBatch();
		
		ResultSet rs = preStmt.executeQuery();
		if (rs != null) {
			while (rs.next()) {
				maxID = rs.getInt("SEQUENCE_VALUE");
			}
		}
		rs.close();
		preStmt.close();
		return maxID;
	}
	
	/**
	 * 更新序列当前值
	 * 
	 * @param key
	 * @param maxID 
	 * @throws SQLException
	 */
	private void setMaxID(String key, int maxID) throws SQLException {
		
		// The commit below also commits any other pending work on the same connection.
		String sqlUpdate = "UPDATE SEQUENCE_GENERATOR_TABLE SET SEQUENCE_VALUE = ? WHERE SEQUENCE_NAME = ? ";
		
		PreparedStatement preStmt = con_db2.prepareStatement(sqlUpdate);
		preStmt.setInt(1, maxID);
		preStmt.setString(2, key);
		preStmt.addBatch();
		preStmt.executeBatch();
		
		con_db2.commit();
		preStmt.close();
	}
	
	/**
	 * 连接DB2
	 * 
	 * @throws ClassNotFoundException
	 * 			类未找到异常
	 * @throws SQLException
	 * 			SQL异常
	 */
	private void getDB2Conn() throws ClassNotFoundException, SQLException
	{
		// Loads the class named in DB.DRIVER, then replaces con_db2 with a new connection. With
		// auto-commit off, nothing is stored until trapInsert commits.
		Class.forName(dbdriver);
  		con_db2 = DriverManager.getConnection(dburl, dbuser, dbpass);
  		// 设置数据库为手动提交数据
  		con_db2.setAutoCommit(false);
	}
	
	/**
	 * 获得Brocade交换机的内容
	 * 
	 * @param strIP
	 * 			Trap发送源IP
	 * @param trapMessage
	 * 			Trap的内容
	 * @param traptype
	 * 			Trap类型编号 
	 * @return StorageLog
	 * 			storageLog类
	 */
	private StorageLog getSWFieldInfo(String strIP, String trapMessage,String traptype) {
		
		// Lines are split on CRLF only. Each non-blank line must contain '=', because indexOf
		// returning -1 makes substring(0, -1) throw. The split is at the first '=', so a value may
		// itself contain '='.
		StorageLog storageLog = new StorageLog();
		
		// 将Trap内容以换行为分隔符，分割每一条内容放入数组traps中
		String[] traps = trapMessage.split("\r\n");

		// 写入类型编号和IP地址
		storageLog.setImptypeid(traptype);
		storageLog.setIp(strIP);
		
		// 取得register内容的长度
		int iLength = traps.length;
		
		// 对每一个register内容进行处理
		for (int iNum = 0; iNum < iLength; iNum++) {
			
			if(StringUtils.isEmpty(traps[iNum].trim())) continue;
			
			int iIndex = traps[iNum].indexOf("=");
			String key = traps[iNum].substring(0, iIndex).trim();
			String value = traps[iNum].substring(iIndex + 1, traps[iNum].length()).trim();
			// 取得swEventTimeInfo对应的值（告警时间）
			if ("swEventTimeInfo".equals(key)) {
				
				// Example: a value shaped yyyy/MM/dd-HH:mm:ss becomes yyyy/MM/dd HH:mm:ss, and the
				// first 16 characters keep yyyy/MM/dd HH:mm. A shorter value throws.
				storageLog.setDetectionTime(value.replace("-", " ").substring(0, 16));
				
			// 取得swEventLevel对应的值（告警级别）
			} else if ("swEventLevel".equals(key)) {
				
				// Codes 1 to 5 become names; any other value is stored as received.
				if ("1".equalsIgnoreCase(value)) {
					value = "Critical";
				} else if ("2".equalsIgnoreCase(value)) {
					value = "Error";
				} else if ("3".equalsIgnoreCase(value)) {
					value = "Warning";
				} else if ("4".equalsIgnoreCase(value)) {
					value = "Informational";
				} else if ("5".equalsIgnoreCase(value)) {
					value = "Debug";
				}
				storageLog.setSeverity(value);
			
			// 取得swEventDescr对应的值（告警描述）
			} else if ("swEventDescr".equals(key)) {
			
				// For type 9, a later connUnitEventDescr line overwrites this description.
				storageLog.setDesc(value);
			}
			
			//交换机信息
			if(traptype.equals("9")){
				// Reached for every line, including those the first chain already handled, so type
				// 9 reads both key sets.
				if ("connUnitEventSeverity".equals(key)) {
					
				    //规则：1=unknown,2=emergency,3=alert, 4=critical, 5=error, 6=warning, 7=notify, 8=info, 9=debug, 10=mark 
					if ("1".equalsIgnoreCase(value)) {
						value = "unknown";
					} else if ("2".equalsIgnoreCase(value)) {
						value = "emergency";
					} else if ("3".equalsIgnoreCase(value)) {
						value = "alert";
					} else if ("4".equalsIgnoreCase(value)) {
						value = "critical";
					} else if ("5".equalsIgnoreCase(value)) {
						value = "error";
					} else if ("6".equalsIgnoreCase(value)) {
						value = "warning";
					} else if ("7".equalsIgnoreCase(value)) {
						value = "notify";
					} else if ("8".equalsIgnoreCase(value)) {
						value = "info";
					} else if ("9".equalsIgnoreCase(value)) {
						value = "debug";
					} else if ("10".equalsIgnoreCase(value)) {
						value = "mark";
					}
					// parseTrap's type 9 filter compares against these exact lowercase names.
					storageLog.setSeverity(value);
				
				// 端口号
				} else if ("connUnitEventObject".equals(key)) {
					
				    storageLog.setSrc(value);
				    
			    } else if ("connUnitEventDescr".equals(key)){
				    
				    storageLog.setDesc(value);
			    }
			}
		}
		
		return storageLog;
	}

	/**
	 * 获得ibm存储交换机的内容
	 * 
	 * @param trapIP
	 * 			Trap发送源IP
	 * @param trapMessage
	 * 			Trap的内容
	 * @param traptype
	 * 			Trap类型编号 
	 * @return StorageLog
	 * 			storageLog类
	 */
	private StorageLog getIBMFieldInfo(String trapIP, String trapMessage,
			String traptype) {
		
		// Only the ssEvent line is used, and all other keys are ignored. Its value holds records
		// separated by line feeds that the CRLF split left intact; the regex below is an escaped
		// line feed.
		StorageLog storageLog = new StorageLog();
		
		// 将Trap内容以换行为分隔符，分割每一条内容放入数组traps中
		String[] traps = trapMessage.split("\r\n");

		// 写入类型编号和IP地址
		storageLog.setImptypeid(traptype);
		storageLog.setIp(trapIP);
		
		// 取得register内容的长度
		int iLength = traps.length;
		
		// 对每一个register内容进行处理
		for (int iNum = 0; iNum < iLength; iNum++) {
			if(StringUtils.isEmpty(traps[iNum].trim())) continue;
			int iIndex = traps[iNum].indexOf("=");
			String key = traps[iNum].substring(0, iIndex).trim();
			String value = traps[iNum].substring(iIndex + 1, traps[iNum].length()).trim();
			//对ssEvent对应的值数组进行处理
			if ("ssEvent".equals(key)) {
				// 取得ssEvent对应的值
				String[] ibmMessage = value.split("\\\n");
				
				// 取得register内容的长度
				int ibmLength = ibmMessage.length;
				// 对每一个ssEvent内容进行处理
				for(int ibmNum=0; ibmNum<ibmLength; ibmNum++){	
					//第一行为：detectionTime
					if(ibmNum==0){
						//如果时间是美标时间，进行转换
                        if (ibmMessage[ibmNum].trim().endsWith("CST")) {
							// A time ending in CST is read with US month names, a 12-hour clock
							// and an AM/PM marker, then rewritten as a 24-hour yyyy/MM/dd HH:mm.
							SimpleDateFormat sdf_time = new SimpleDateFormat(
									"MMM dd, yyyy hh:mm:ss a z", Locale.US);
							SimpleDateFormat sdf_date = new SimpleDateFormat(
									"yyyy/MM/dd HH:mm");
							try {
								Date temp_date = sdf_time.parse(ibmMessage[ibmNum]
										.trim());
								String date = sdf_date.format(temp_date);
								storageLog.setDetectionTime(date);
							} catch (ParseException e) {
								// A parse failure is only printed and logged; detection time stays
								// unset and the remaining records are still read.
								e.printStackTrace();
								log.debug(e);
							}
                        } else {
							SimpleDateFormat sdf_time = new SimpleDateFormat(
									"yyyy/MM/dd HH:mm");
							// Other time formats go to the deprecated Date.parse, which throws
							// IllegalArgumentException on text it cannot read; that exception
							// leaves parseTrap.
							Date d = new Date(Date.parse(ibmMessage[ibmNum]
									.trim()));
							String date = sdf_time.format(d);
							storageLog.setDetectionTime(date);
						}
					}else{
						// Every record after the first must contain '='. Keys are not trimmed, so
						// a leading space prevents a match, and only the REPORTINGMTMS value is
						// trimmed.
						int splitIndex = ibmMessage[ibmNum].indexOf("=");
						String ibmKey = ibmMessage[ibmNum].substring(0, splitIndex);
						String ibmValue = ibmMessage[ibmNum].substring(splitIndex+1, ibmMessage[ibmNum].length());
						
						//交换机及序列号
						if("REPORTINGMTMS".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setReportingMTMS(ibmValue.trim());
						//故障标识
						}else if("PROBNM".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setErrorNum(ibmValue);
						//LPAR分区
						}else if("LPARNAME".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setLparName(ibmValue);
						//磁盘列表
						}else if("FAILINGENCLOSUREMTMS".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setFailingEnclosureMTMS(ibmValue);
						//IO端口
						}else if("SRC".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setSrc(ibmValue);
						//事件（日志）描述
						}else if("EVENTTEXT".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setDesc(ibmValue);
						//FRU1LOC
						}else if("FRU1LOC".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setFru1Loc(ibmValue);
						//FRU2LOC
						}else if("FRU2LOC".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setFru2Loc(ibmValue);
						//FRU3LOC 
						}else if("FRU3LOC".equalsIgnoreCase(ibmKey.toUpperCase())){
							storageLog.setFru3Loc(ibmValue);
						}														  				
					}
				}
			}
		}
		
		return storageLog;
	}
	
	/**
	 * 获得hitachi存储的内容
	 * 
	 * @param trapIP
	 * 			Trap发送源IP
	 * @param trapMessage
	 * 			Trap的内容
	 * @param traptype
	 * 			Trap类型编号 
	 * @return StorageLog
	 * 			storageLog类
	 */	
	private StorageLog getHitachiFieldInfo(String trapIP, String trapMessage,
			String traptype) {
		StorageLog storageLog = new StorageLog();
		// 将Trap内容以换行为分隔符，分割每一条内容放入数组traps中
		String[] traps = trapMessage.split("\r\n");

		// 写入类型编号和IP地址
		storageLog.setImptypeid(traptype);
		storageLog.setIp(trapIP);
		
		// 取得register内容的长度
		int iLength = traps.length;
		// 对每一个register内容进行处理
		for (int iNum = 0; iNum < iLength; iNum++) {
			if(StringUtils.isEmpty(traps[iNum].trim())) continue;
			int iIndex = traps[iNum].indexOf("=");
			String key = traps[iNum].substring(0, iIndex).trim();
			String value = traps[iNum].substring(iIndex + 1, traps[iNum].length()).trim();
			// The four keys are copied as sent, and severity is not mapped. No time key is read,
			// so parseTrap stamps the receipt time.
			if ("eventTrapREFCODE".equals(key)) {
				storageLog.setErrorNum(value);
			}else if("eventTrapPartsID".equals(key)){
				storageLog.setSrc(value);
			}else if("eventTrapDescription".equals(key)){
				storageLog.setErrorDesc(value);
			}else if("severity".equals(key)){
				storageLog.setSeverity(value);
			}
		}
		
		return storageLog;
	
	}
	
	/**
	 * 获得CX存储的内容
	 * 
	 * @param trapIP
	 * 			Trap发送源IP
	 * @param trapMessage
	 * 			Trap的内容
	 * @param traptype
	 * 			Trap类型编号 
	 * @return StorageLog
	 * 			storageLog类
	 */	
	private StorageLog getCXFieldInfo(String trapIP, String trapMessage,
			String traptype) {
		StorageLog storageLog = new StorageLog();
		// 将Trap内容以换行为分隔符，分割每一条内容放入数组traps中
		String[] traps = trapMessage.split("\r\n");

		// 写入类型编号和IP地址
		storageLog.setImptypeid(traptype);
		storageLog.setIp(trapIP);
		// 取得register内容的长度
		int iLength = traps.length;
		
		// 对每一个register内容进行处理
		for (int iNum = 0; iNum < iLength; iNum++) {
			if(StringUtils.isEmpty(traps[iNum].trim())) continue;
			int iIndex = traps[iNum].indexOf("=");
			String key = traps[iNum].substring(0, iIndex).trim();
			String value = traps[iNum].substring(iIndex + 1, traps[iNum].length()).trim();
			//取得主机名
			if ("hostName".equals(key)) {
				storageLog.setEirootmark(value);
			//取得故障描述
			}else if("eventText".equals(key)){
				storageLog.setErrorDesc(value);
			//取得目录
			}else if ("deviceID".equals(key)) {
				storageLog.setDir(value);
			//取得告警级别
			}else if ("cxspecificTrap".equals(key)) {
				// The case of these names matters: parseTrap's type 6 filter compares "info" and
				// "debug" exactly. Codes outside 2 to 6 leave severity unset.
				if("2".equals(value)){
					storageLog.setSeverity("debug");
				}else if("3".equals(value)){
					storageLog.setSeverity("info");
				}else if("4".equals(value)){
					storageLog.setSeverity("Warning");
				}else if("5".equals(value)){
					storageLog.setSeverity("Error");
				}else if("6".equals(value)){
					storageLog.setSeverity("Fatal");
				}
			}
		}
		return storageLog;
	}
}
