/*
 * Stand-in (stubs/) for the maker's MVC framework: the HTTP methods a HandlerMapping names.
 */
package org.rentevik.util.annotations;

public enum HttpMethod {
	GET, POST
}
