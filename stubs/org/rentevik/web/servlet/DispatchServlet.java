/*
 * Stand-in (stubs/) for the maker's front controller, the host's part: maps the @HandlerMapping
 * values of the controller beans in the application context (and a bean named with a leading "/"
 * to its method named by the last path segment), calls the handler with its parameters by type and
 * forwards to the view it names: "path:NAME" through this servlet's init-param NAME, a name ending
 * in ".jsp" as it is, else "/NAME.jsp".
 */
package org.rentevik.web.servlet;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.rentevik.util.annotations.HandlerMapping;
import org.rentevik.util.annotations.HttpMethod;
import org.rentevik.util.annotations.RequestParam;
import org.rentevik.web.servlet.handler.annotations.Controller;
import org.rentevik.web.servlet.support.WebApplicationContextUtils;

public class DispatchServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	private static class Handler {
		Object bean;
		Method method;
		HttpMethod[] methods;

		Handler(Object bean, Method method, HttpMethod[] methods) {
			this.bean = bean;
			this.method = method;
			this.methods = methods;
		}

		boolean allows(String httpMethod) {
			for (HttpMethod m : methods) {
				if (m.name().equals(httpMethod))
					return true;
			}
			return methods.length == 0;
		}
	}

	public void init() throws ServletException {
		WebApplicationContextUtils.WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext();
		for (String name : context.getBeanDefinitionNames()) {
			Object bean = context.getBean(name);
			Class<?> type = bean.getClass();
			if (type.isAnnotationPresent(Controller.class)) {
				HandlerMapping root = type.getAnnotation(HandlerMapping.class);
				String prefix = root == null ? "" : root.value();
				for (Method m : type.getMethods()) {
					HandlerMapping mapping = m.getAnnotation(HandlerMapping.class);
					if (mapping != null)
						handlers.put(prefix + mapping.value(), new Handler(bean, m, mapping.method()));
				}
			} else if (name.startsWith("/")) {
				String action = name.substring(name.lastIndexOf('/') + 1).replaceFirst("\\..*$", "");
				for (Method m : type.getMethods()) {
					if (m.getName().equals(action))
						handlers.put(name, new Handler(bean, m, new HttpMethod[0]));
				}
			}
		}
	}

	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		String path = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo());
		Handler handler = handlers.get(path);
		if (handler == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (!handler.allows(request.getMethod())) {
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
			return;
		}
		ModelMap model = new ModelMap();
		Class<?>[] types = handler.method.getParameterTypes();
		Annotation[][] annotations = handler.method.getParameterAnnotations();
		Object[] args = new Object[types.length];
		String view;
		try {
			for (int i = 0; i < types.length; i++) {
				args[i] = argument(types[i], annotations[i], request, response, model);
			}
			view = (String) handler.method.invoke(handler.bean, args);
		} catch (InvocationTargetException e) {
			throw new ServletException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new ServletException(e);
		}
		for (Map.Entry<String, Object> entry : model.entrySet()) {
			request.setAttribute(entry.getKey(), entry.getValue());
		}
		request.getRequestDispatcher(viewPath(view)).forward(request, response);
	}

	private Object argument(Class<?> type, Annotation[] annotations, HttpServletRequest request,
			HttpServletResponse response, ModelMap model) throws ReflectiveOperationException {
		if (type.isInstance(request))
			return request;
		if (type.isInstance(response))
			return response;
		if (type == ModelMap.class)
			return model;
		if (type == Map.class) {
			Map<String, String> params = new HashMap<String, String>();
			for (String name : request.getParameterMap().keySet()) {
				params.put(name, request.getParameter(name));
			}
			return params;
		}
		for (Annotation a : annotations) {
			if (a instanceof RequestParam)
				return request.getParameter(((RequestParam) a).name());
		}
		return type.getDeclaredConstructor().newInstance();
	}

	private String viewPath(String view) {
		if (view.startsWith("path:"))
			return getInitParameter(view.substring("path:".length()));
		if (view.endsWith(".jsp"))
			return view;
		return "/" + view + ".jsp";
	}
}
