/*
 * Stand-in (stubs/) for the maker's MVC framework: a handler's model; DispatchServlet makes its
 * entries request attributes before it forwards to the view.
 */
package org.rentevik.web.servlet;

import java.util.LinkedHashMap;

public class ModelMap extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
