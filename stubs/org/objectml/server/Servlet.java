// Stand-in for ObjectML's base servlet: sets the request's action, the last part of its path.
package org.objectml.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.objectml.ns.Context;

public class Servlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String uri = req.getRequestURI();
		req.setAttribute(Context.Param.WHAT_ACTION, uri.substring(uri.lastIndexOf('/') + 1));
		super.service(req, resp);
	}
}
