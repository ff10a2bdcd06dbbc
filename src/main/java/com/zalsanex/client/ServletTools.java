/*
 * Copies an HTTP request's headers into a new map from header name to value.
 */
package com.zalsanex.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ServletTools {
	/** The request's headers, name to value. */
	public static Map<String, Object> request2Headers(HttpServletRequest request) {
		Map<String, Object> headers = new HashMap<String, Object>();
		for (String name : Collections.list(request.getHeaderNames())) {
			// getHeader gives only the first value of a repeated header.
			headers.put(name, request.getHeader(name));
		}
		return headers;
	}
}
