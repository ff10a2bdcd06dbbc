/*
 * Runs CamelManager as a plain servlet against a mock context rooted at src/main/webapp, sends it
 * mock requests through call, and checks the body, status and headers it returns.
 */
package com.zalsanex.api;

import static org.junit.Assert.assertEquals;

import javax.servlet.ServletContextEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;

public class CamelManagerTest {
	static MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
	static CamelManager servlet = new CamelManager();

	@BeforeClass
	public static void start() throws Exception {
		// Loads the Spring root application context into the shared mock context before the
		// servlet's init runs.
		new ContextLoaderListener().contextInitialized(new ServletContextEvent(context));
		servlet.init(new MockServletConfig(context));
	}

	static MockHttpServletResponse call(String method, String uri, String body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
		// A body is always set, even when empty, encoded as UTF-8.
		request.setContent(body.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// service dispatches on the HTTP method, so OPTIONS reaches HttpServlet's default
		// handling.
		servlet.service(request, response);
		return response;
	}

	@Test
	public void dispatchesToTheActionsEndpoint() throws Exception {
		assertEquals("<order id=\"7\"/>", call("POST", "/camel/echo", "<order id=\"7\"/>").getContentAsString());
	}

	@Test
	public void unknownActionIsNotFound() throws Exception {
		assertEquals(404, call("GET", "/camel/nosuch", "").getStatus());
	}

	@Test
	public void optionsListsTheMethods() throws Exception {
		// Expects the Allow list that HttpServlet builds from the overridden do methods: GET and
		// POST plus its built-in OPTIONS and TRACE.
		assertEquals("OPTIONS, TRACE, GET, POST", call("OPTIONS", "/camel/echo", "").getHeader("Allow"));
	}
}
