<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,org.rentevik.web.demo.SiteDemoBean" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>示例</title>
</head>
<body>
<table border="1">
	<tr><th>name</th><th>cnname</th><th>description</th><th>visturl</th></tr>
<% for (Object o : (List) request.getAttribute("demobeans")) { SiteDemoBean bean = (SiteDemoBean) o; %>
	<tr><td><%= bean.getName() %></td><td><%= bean.getCnname() %></td><td><%= bean.getDescription() %></td><td><%= bean.getVisturl() %></td></tr>
<% } %>
</table>
</body>
</html>
