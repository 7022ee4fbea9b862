/*
 * Stand-in (stubs/) for the maker's MVC framework: binds a handler parameter to the request
 * parameter of that name, read by DispatchServlet.
 */
package org.rentevik.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RequestParam {
	String name();
}
