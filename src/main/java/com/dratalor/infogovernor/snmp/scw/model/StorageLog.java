/*
 * Carries one storage alarm log record as plain string fields, each read and written through its
 * own getter and setter pair. No method validates, converts or combines values, so whatever a
 * caller stores, including null, is returned unchanged. The fields are protected, so subclasses
 * and classes in the same package can also read and write them directly without the accessors.
 * Only state and sort start non-null.
 */
package com.dratalor.infogovernor.snmp.scw.model;

/**
 * IBMSAN Trap 告警日志信息
 *
 */
public class StorageLog {

	/**检测时间*/
	protected String detectionTime;

	/**位置*/
	protected String dir;

	protected String src;

	/**目录*/
	protected String category;

	/**严重性*/
	protected String severity;

	/**错误代码*/
	protected String errorNum;

	/**描述*/
	protected String errorDesc;

	/**状态*/
	protected String state= "";

	/**
	 * Both state above and sort start as the empty string, so getState and getSort return ""
	 * instead of null on a new record, though a setter can still store null.
	 */
	protected String sort= "";

	protected String eirootmark;
	protected String desc;

	protected String imptypename;
	/**
	 * These capitalized fields are assigned in their setters without this. because each setter
	 * parameter starts lowercase, e.g. setLparName(lparName) writes LparName.
	 */
	protected String LparName;
	protected String ReportingMTMS;
	protected String ip;
    /** 主键 */
    protected String id;
    
	/**
	 * The enclosure value and the three Fru location slots are independent, so setting one leaves
	 * the others as they were.
	 */
	protected String FailingEnclosureMTMS;
	protected String Fru1Loc;
	protected String Fru2Loc;
	protected String Fru3Loc;
	/**
	 * Shares a name root with imptypename, but the two are stored separately and this class does
	 * not keep them in step.
	 */
	protected String imptypeid;

	public String getFailingEnclosureMTMS() {
		return FailingEnclosureMTMS;
	}

	public void setFailingEnclosureMTMS(String failingEnclosureMTMS) {
		FailingEnclosureMTMS = failingEnclosureMTMS;
	}

	public String getFru1Loc() {
		return Fru1Loc;
	}

	public void setFru1Loc(String fru1Loc) {
		Fru1Loc = fru1Loc;
	}

	public String getFru2Loc() {
		return Fru2Loc;
	}

	public void setFru2Loc(String fru2Loc) {
		Fru2Loc = fru2Loc;
	}

	public String getFru3Loc() {
		return Fru3Loc;
	}

	public void setFru3Loc(String fru3Loc) {
		Fru3Loc = fru3Loc;
	}
	
	public String getReportingMTMS() {
		return ReportingMTMS;
	}

	public void setReportingMTMS(String reportingMTMS) {
		ReportingMTMS = reportingMTMS;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getImptypeid() {
		return imptypeid;
	}

	public void setImptypeid(String imptypeid) {
		this.imptypeid = imptypeid;
	}
	
    public String getImptypename() {
		return imptypename;
	}

	public void setImptypename(String imptypename) {
		this.imptypename = imptypename;
	}

	public String getLparName() {
		return LparName;
	}

	public void setLparName(String lparName) {
		LparName = lparName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
    
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getEirootmark() {
		return eirootmark;
	}

	public void setEirootmark(String eirootmark) {
		this.eirootmark = eirootmark;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getDetectionTime() {
		return detectionTime;
	}

	public void setDetectionTime(String detectionTime) {
		this.detectionTime = detectionTime;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * 获取 位置
	 * @return 位置
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * 设置 位置
	 * @param src 位置
	 */
	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * 获取 目录
	 * @return 目录
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * 设置 目录
	 * @param category 目录
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * 获取 严重性
	 * @return 严重性
	 */
	public String getSeverity() {
		return severity;
	}

	/**
	 * 设置 严重性
	 * @param severity 严重性
	 */
	public void setSeverity(String severity) {
		this.severity = severity;
	}

	/**
	 * 获取 错误代码
	 * @return 错误代码
	 */
	public String getErrorNum() {
		return errorNum;
	}

	/**
	 * 设置 错误代码
	 * @param errorNum 错误代码
	 */
	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}

	/**
	 * 获取 描述
	 * @return 描述
	 */
	public String getErrorDesc() {
		return errorDesc;
	}

	/**
	 * 设置 描述
	 * @param errorDesc 描述
	 */
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}


}
