/*
 * Stand-in (stubs/) for the maker's MVC framework: marks a bean whose @HandlerMapping methods
 * DispatchServlet maps.
 */
package org.rentevik.web.servlet.handler.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Controller {
	String value() default "";
}
