<%@ include file="/datagrid/page/datagrid_editer.jsp" %>
