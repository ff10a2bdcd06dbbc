/*
 * Forwards HTTP requests to a Camel endpoint and streams the route's reply back as the HTTP
 * response. init stores the servlet context, and doGet uses it on every request to reach the
 * Spring web application context, from which it takes the "producer" template and the endpoint
 * named by the request's action attribute. doPost runs the same path. An unknown action gives 404,
 * and I/O failures become ServletException.
 */
package com.zalsanex.api;

import com.zalsanex.client.ServletTools;
import com.zalsanex.portal.utils.WebAppTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.camel.Endpoint;
import org.apache.camel.ProducerTemplate;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.objectml.ns.Context;
import org.objectml.server.Servlet;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The class listen for the request destined for Camel Routes, convert request body to inputStream,
 * get endpoint by name (from the request's action attribute) and send the InputStream to this endpoint
 */
public class CamelManager extends  Servlet {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(CamelManager.class);

	/**
	 * Set in init and read by doGet on each request to locate the Spring web application context.
	 */
	ServletContext context;
	/**
	 * @see Servlet#init(ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
    	this.context= config.getServletContext();
	}

	/**
	 * @see Servlet#destroy()
	 */
	public void destroy() {
		
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)  throws ServletException {
		WebApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(context);
		// Looked up on every request rather than cached; the bean named "producer" must be a
		// ProducerTemplate or the cast fails.
		ProducerTemplate producer = (ProducerTemplate) ctx.getBean("producer");
		// Read from a request attribute, not a parameter, so it must already be set on the request
		// before this servlet runs.
		String action = (String) httpRequest.getAttribute(Context.Param.WHAT_ACTION);
		Endpoint endpoint = null;
		try {
			endpoint = ctx.getBean(action, Endpoint.class);
		} catch (NoSuchBeanDefinitionException e) {
			try {
				logger.info("No such action "+action);
				// An IOException while sending the 404 is only logged, and the method still
				// returns.
				httpResponse.sendError(HttpServletResponse.SC_NOT_FOUND);
			} catch (IOException e1) {
				logger.error(e1);
			}
			return;
		}
		try {
			InputStream reqStream = WebAppTools.getXMLStream(httpRequest);
			Map<String, Object> headers = ServletTools.request2Headers(httpRequest);
				
			// Blocks until the route replies, with Camel converting the reply body to an
			// InputStream.
			InputStream respStream = producer.requestBodyAndHeaders(endpoint, reqStream, headers, InputStream.class);
			IOUtils.copy(respStream, httpResponse.getOutputStream());
		} catch (IOException e) {
			logger.error(e);
			// Wrapped so the container handles I/O failures as servlet errors.
			throw new ServletException(e);
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doPost(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException {
		doGet(httpRequest, httpResponse);
	}
	public void doOptions(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException {
		try {
			httpResponse.setHeader("Allow", "OPTIONS, TRACE, GET, POST");
			// Uses sendError with status 200 so the response is committed with the Allow header
			// set.
			httpResponse.sendError(HttpServletResponse.SC_OK);
		} catch (IOException e) {
			throw new ServletException(e);
		}
		
	}

}
