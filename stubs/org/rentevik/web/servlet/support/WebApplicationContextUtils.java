/*
 * Stand-in (stubs/) for the maker's MVC framework: the one bean context of the application, built
 * once by Spring's XML bean factory from datagrid.xml on the classpath.
 */
package org.rentevik.web.servlet.support;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;

public class WebApplicationContextUtils {
	private static WebApplicationContext context;

	/**
	 * The context is reachable before its beans are created, as DatagridTools asks for it while
	 * they are.
	 */
	public static synchronized WebApplicationContext getWebApplicationContext() {
		if (context == null) {
			context = new WebApplicationContext();
			new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:datagrid.xml");
			context.preInstantiateSingletons();
		}
		return context;
	}

	public static class WebApplicationContext extends DefaultListableBeanFactory {
		/**
		 * Null for a name that the context lacks.
		 */
		public Object getBeanObject(String name) {
			return containsBean(name) ? getBean(name) : null;
		}
	}
}
