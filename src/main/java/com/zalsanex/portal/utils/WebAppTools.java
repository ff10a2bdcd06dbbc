package com.zalsanex.portal.utils;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

public class WebAppTools {
	/** The request's XML body as a stream. */
	public static InputStream getXMLStream(HttpServletRequest request) throws IOException {
		return request.getInputStream();
	}
}
