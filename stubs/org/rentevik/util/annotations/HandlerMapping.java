/*
 * Stand-in (stubs/) for the maker's MVC framework: maps a controller class or method to a path,
 * read by DispatchServlet.
 */
package org.rentevik.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface HandlerMapping {
	String value();

	/**
	 * The HTTP methods the handler answers; none means all.
	 */
	HttpMethod[] method() default {};
}
