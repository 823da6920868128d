/*
 * Appends timestamped messages and exception stack traces to a pair of daily files, .log for
 * normal messages and .err for errors and traces, through static state shared by all callers.
 * initLogParam sets the name prefix once. After that, each log, err or debug call sets the shared
 * calendar to now and lets checkFile reopen both files if the day of month changed, then writes
 * and flushes. Console echoes happen only when assertions are enabled.
 */
package com.zallelix.common.base;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyLog {

	private static GregorianCalendar calendarTemp;

	/**
	 * Starts at -1, which matches no day of month (1 to 31), so the first checkFile call always
	 * opens the files.
	 */
	private static int currentDay;

	private static SimpleDateFormat dateFormat;

	private static SimpleDateFormat dateTimeFormat;

	private static BufferedWriter errFile;

	private static BufferedWriter logFile;

	private static String logFileName;

	private static String logFilePath;

	private static PrintWriter printWriter;

	static {
		logFilePath = "C:/SOCFile/SOC_Tools/snmp-server/log"
				+ File.separator;
		logFileName = "";
		currentDay = -1;
		calendarTemp = new GregorianCalendar();
		printWriter = null;
		dateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		dateFormat = new SimpleDateFormat("yyyyMMdd");
	}

	/**
	 * File names are path + prefix + the calendar's date in yyyyMMdd form, and isFirst is the
	 * append flag. initLogParam therefore appends, while a later day rollover opens the new day's
	 * files with append false, replacing any content. currentDay changes only after both files
	 * open, so a failure makes the next call try again.
	 */
	private static void checkFile(int day, boolean isFirst) {
		if (day == currentDay) {
			return;
		} else {
			try {
				if (logFile != null) {
					logFile.close();
				}
				logFile = new BufferedWriter(new FileWriter(logFilePath
						+ logFileName
						+ dateFormat.format(calendarTemp.getTime()) + ".log",
						isFirst));
				if (errFile != null) {
					errFile.close();
				}
				errFile = new BufferedWriter(new FileWriter(logFilePath
						+ logFileName
						+ dateFormat.format(calendarTemp.getTime()) + ".err",
						isFirst));
				// Autoflush is on, so each println from debug reaches the .err file without an
				// explicit flush.
				printWriter = new PrintWriter(errFile, true);
				currentDay = day;
			} catch (Exception e) {
				System.err.println("创建日志文件出错：" + e.toString());
				e.printStackTrace();
			}
		}
	}

	public static boolean debug(Exception ex) {
		try {
			// The helper returns true, so the assertion never fails; it only decides whether the
			// trace is also printed to the console.
			assert logToConsole(ex);
			calendarTemp.setTimeInMillis(System.currentTimeMillis());
			checkFile(calendarTemp.get(Calendar.DAY_OF_MONTH), false);
			if (printWriter == null) {
				System.err.println("日志文件没有初始化");
			} else {
				ex.printStackTrace(printWriter);
				printWriter.println();
			}
		} catch (Exception e) {
			System.err.println("写日志文件出错：" + e.toString());
		}
		return true;
	}

	private static boolean err(String msg, String detailedSource) {
		try {
			if (detailedSource == null || detailedSource.equalsIgnoreCase("")) {
				// Index 2 of this trace is the caller of the public err(String): index 0 is this
				// method and index 1 is err(String).
				StackTraceElement t[] = (new Throwable()).getStackTrace();
				if (t != null && t.length > 2)
					detailedSource = t[2].getClassName();
				else {
					detailedSource = "日志处理对象";
				}
			}
			calendarTemp.setTimeInMillis(System.currentTimeMillis());
			checkFile(calendarTemp.get(Calendar.DAY_OF_MONTH), false);
			String msgOut = msgBuilder(msg, detailedSource, "", 5);
			assert logToErrConsole(msgOut);
			if (errFile == null) {
				System.err.println("日志文件没有初始化");
			} else {
				errFile.write(msgOut + "\r\n\r\n");
				errFile.flush();
			}
		} catch (Exception e) {
			System.err.println("写日志文件出错：" + e.toString());
		}
		return true;
	}

	public static boolean err(String msg) {
		return err(msg, null);
	}

	public static void initLogParam(String modulName) {
		// Only the first call with a non-empty name takes effect; a call with "" leaves the prefix
		// empty, so a later call can still set it.
		if (logFileName.length() > 0) {
			return;
		}
		logFileName = modulName;
		try {
			File file = new File(logFilePath);
			System.out.println("日志文件位置：" + file.getAbsolutePath());
			if (!file.exists()) {
				file.mkdir();
			}
			// calendarTemp is not refreshed here, so the day and file date come from its last
			// setting, which is class-load time if nothing has been logged yet.
			int day = calendarTemp.get(Calendar.DAY_OF_MONTH);
			checkFile(day, true);
			logFile.write("################################################################");
			logFile.newLine();
			logFile.newLine();
			errFile.write("################################################################");
			errFile.newLine();
			errFile.newLine();
			logFile.flush();
			errFile.flush();
		} catch (Exception e) {
			System.err.println("初始化日志文件出错：" + e.toString());
			e.printStackTrace();
		}
	}

	private static boolean log(String msg, String detailedSource) {
		try {
			if (detailedSource == null || detailedSource.equalsIgnoreCase("")) {
				StackTraceElement t[] = (new Throwable()).getStackTrace();
				if (t != null && t.length > 2)
					detailedSource = t[2].getClassName();
				else {
					detailedSource = "日志处理对象";
				}
			}
			calendarTemp.setTimeInMillis(System.currentTimeMillis());
			checkFile(calendarTemp.get(Calendar.DAY_OF_MONTH), false);
			String msgOut = msgBuilder(msg, detailedSource, "", 5);
			assert logToConsole(msgOut);
			if (logFile == null) {
				System.err.println("日志文件没有初始化");
			} else {
				logFile.write(msgOut + "\r\n\r\n");
				logFile.flush();
			}
		} catch (Exception e) {
			System.err.println("写日志文件出错：" + e.toString());
		}
		return true;
	}

	public static boolean log(String msg) {
		return log(msg, null);
	}

	private static boolean logToConsole(Exception ex) {
		ex.printStackTrace();
		System.err.println();
		return true;
	}

	private static boolean logToConsole(String msg) {
		System.out.println(msg + "\n");
		return true;
	}

	private static boolean logToErrConsole(String msg) {
		System.err.println(msg + "\n");
		return true;
	}

	public static void main(String args[]) {
		for (int i = 1; i <= 10000; i++) {
			log((new Exception("")).getClass().toString() + i);
			err((new Exception("")).getClass().toString() + i);
			debug(new Exception(""));
		}

	}

	/**
	 * Produces "yyyyMMdd HH:mm:ss -|- msg -|- source" from calendarTemp, so callers must set the
	 * calendar to the current time first.
	 */
	private static String msgBuilder(String msg, String detailedSource,
			String msgType, int level) {
		StringBuffer msgBuffer = new StringBuffer();
		msgBuffer.append(dateTimeFormat.format(calendarTemp.getTime()));
		msgBuffer.append(" -|- ");
		msgBuffer.append(msg);
		msgBuffer.append(" -|- ");
		msgBuffer.append(detailedSource);
		return new String(msgBuffer);
	}

}
