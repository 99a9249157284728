/*
 * Checks IpAddList's address helpers: the look-ups that parse the caller's address out of an HTTP
 * page, the range test ipIsValid and the fixed list behind isIpL.
 */
package com.lanratra.kongjun.eitht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class IpAddListTest extends WelcomeTestBase {

	@Test
	public void lookUpAnswersCallerAddress() {
		assertEquals("127.0.0.1", IpAddList.GetNetIp_fxh(IpAddList.ip_str));
		assertEquals("127.0.0", IpAddList.GetNetIp_three(IpAddList.ip_str));
	}

	@Test
	public void lookUpAnswersNullForAPageWithoutAddress() throws Exception {
		HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers status 200 with a page that holds no bracketed address, so the look-up must give
		// null rather than throw.
		errorPage.createContext("/", exchange -> {
			byte[] page = "<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		errorPage.start();
		try {
			assertNull(IpAddList.GetNetIp_fxh("http://127.0.0.1:" + errorPage.getAddress().getPort() + "/"));
		} finally {
			errorPage.stop(0);
		}
	}

	@Test
	public void ipIsValidHoldsAddressesInsideTheRange() {
		assertTrue(IpAddList.ipIsValid("192.0.2.10-192.0.2.20", "192.0.2.10"));
		// The two ends may come in either order, and the whole range string may carry outer
		// spaces.
		assertTrue(IpAddList.ipIsValid(" 192.0.2.20-192.0.2.10 ", "192.0.2.15"));
		assertFalse(IpAddList.ipIsValid("192.0.2.10-192.0.2.20", "192.0.2.21"));
		// A single address with no dash is not taken as a range and gives false, even against
		// itself.
		assertFalse(IpAddList.ipIsValid("192.0.2.10", "192.0.2.10"));
		assertFalse(IpAddList.ipIsValid("192.0.2.10-192.0.2.20", "192.0.2.256"));
		assertEquals("IP段不能为空！",
				assertThrows(NullPointerException.class, () -> IpAddList.ipIsValid(null, "192.0.2.10")).getMessage());
		assertEquals("IP不能为空！",
				assertThrows(NullPointerException.class, () -> IpAddList.ipIsValid("192.0.2.10-192.0.2.20", null)).getMessage());
	}

	@Test
	public void isIpLKnowsTheListedPrefixesOnly() {
		assertTrue(IpAddList.isIpL("220.250.21"));
		assertTrue(IpAddList.isIpL("61.158.152"));
		// Only the exact listed three-part strings pass; a shorter string and a four-part address
		// both give false.
		assertFalse(IpAddList.isIpL("220.250.2"));
		assertFalse(IpAddList.isIpL("218.5.2.219"));
	}
}
