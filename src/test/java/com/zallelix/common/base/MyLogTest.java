/*
 * Checks the dated files that MyLog writes, both for entries logged in this JVM under the name set
 * by initLogParam and for entries from MyLog's own main run as a child JVM. Each file is named by
 * a prefix, a yyyyMMdd date and .log or .err. today is computed once, when the class loads.
 */
package com.zallelix.common.base;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MyLog's dated files, in the log folder of the snmp-server folder under target/. */
class MyLogTest {

	/**
	 * The child JVM in the second test inherits this process's working directory, which its
	 * relative -cp classes entry depends on.
	 */
	static final Path LOG = Paths.get("C:/SOCFile/SOC_Tools/snmp-server/log");

	static String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@BeforeAll
	static void init() throws Exception {
		Files.createDirectories(LOG);
	}

	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(LOG.resolve(file)), Charset.defaultCharset());
	}

	@Test
	void eachEntryIsInItsDatedFileWhenTheCallReturns() throws Exception {
		MyLog.initLogParam("m1");
		MyLog.log("started");
		MyLog.err("failed");
		MyLog.debug(new IllegalStateException("broken"));
		assertTrue(read("m1" + today + ".log").contains(" -|- started -|- " + MyLogTest.class.getName()));
		String err = read("m1" + today + ".err");
		assertTrue(err.contains(" -|- failed -|- " + MyLogTest.class.getName()));
		// debug is expected to write the exception's stack trace to the .err file, starting with
		// its class and message.
		assertTrue(err.contains("java.lang.IllegalStateException: broken"));
	}

	@Test
	void mainWritesTenThousandEntriesOfEachKind() throws Exception {
		Process main = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", "classes", MyLog.class.getName()).inheritIO().start();
		assertEquals(0, main.waitFor());
		// main is expected to write to files without a name prefix.
		List<String> log = Files.readAllLines(LOG.resolve(today + ".log"), Charset.defaultCharset());
		List<String> err = Files.readAllLines(LOG.resolve(today + ".err"), Charset.defaultCharset());
		assertEquals(10000, log.stream().filter(line -> line.contains("-|- class java.lang.Exception")).count());
		assertEquals(10000, err.stream().filter(line -> line.contains("-|- class java.lang.Exception")).count());
		assertEquals(10000, err.stream().filter(line -> line.startsWith("java.lang.Exception:")).count());
	}
}
