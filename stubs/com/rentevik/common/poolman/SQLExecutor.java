/*
 * Stand-in (stubs/) for the maker's persistence layer: runs SQL with plain JDBC on the DataSource
 * bean named dbname in datagrid.xml (null: the first DataSource). "#[name]" in the SQL is bound
 * from the Map, SQLParams or bean given; "?" from the Object array. Rows are HashMaps keyed by
 * column label, or beans whose properties match the labels ignoring case. Inside a
 * TransactionManager transaction, the statements of a thread share one connection per pool.
 */
package com.rentevik.common.poolman;

import com.rentevik.orm.transaction.TransactionManager;
import com.rentevik.util.ListInfo;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.rentevik.web.servlet.support.WebApplicationContextUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class SQLExecutor {
	private static final Pattern NAMED_PARAM = Pattern.compile("#\\[(\\w+)\\]");

	private interface Work<R> {
		R run(PreparedStatement statement) throws SQLException;
	}

	public static <T> List<T> queryListBeanWithDBName(Class<T> type, String dbname, String sql, Object params)
			throws SQLException {
		return queryListInfoBeanWithDBName(type, dbname, sql, 0, Integer.MAX_VALUE, params).getDatas();
	}

	/**
	 * Rows offset to offset+pagesize-1, with the count of all rows.
	 */
	public static ListInfo queryListInfoBeanWithDBName(final Class<?> type, String dbname, String sql,
			final long offset, final int pagesize, Object params) throws SQLException {
		return execute(dbname, sql, params, statement -> {
			List rows = new ArrayList();
			ResultSet rs = statement.executeQuery();
			long count = 0;
			for (; rs.next(); count++) {
				if (count >= offset && count < offset + pagesize)
					rows.add(toBean(rs, type));
			}
			return new ListInfo(rows, count);
		});
	}

	public static <T> T queryObjectWithDBName(Class<T> type, String dbname, String sql, Object[] args)
			throws SQLException {
		List<T> rows = queryListInfoBeanWithDBName(type, dbname, sql, 0, 1, args).getDatas();
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * The first column of the first row, as text; null when there is no row.
	 */
	public static String queryFieldWithDBName(String dbname, String sql, Object[] args) throws SQLException {
		return execute(dbname, sql, args, statement -> {
			ResultSet rs = statement.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		});
	}

	public static void insertBeans(String dbname, String sql, List beans) throws SQLException {
		executeBeans(dbname, sql, beans);
	}

	public static void updateBeans(String dbname, String sql, List beans) throws SQLException {
		executeBeans(dbname, sql, beans);
	}

	public static void deleteBeans(String dbname, String sql, List beans) throws SQLException {
		executeBeans(dbname, sql, beans);
	}

	private static void executeBeans(String dbname, String sql, List beans) throws SQLException {
		for (Object bean : beans) {
			execute(dbname, sql, bean, statement -> statement.executeUpdate());
		}
	}

	private static <R> R execute(String dbname, String sql, Object params, Work<R> work) throws SQLException {
		List<Object> values = new ArrayList<Object>();
		if (params instanceof Object[]) {
			values.addAll(Arrays.asList((Object[]) params));
		} else {
			Matcher m = NAMED_PARAM.matcher(sql);
			while (m.find()) {
				values.add(value(params, m.group(1)));
			}
		}
		Connection con = open(dbname);
		try (PreparedStatement statement = con.prepareStatement(NAMED_PARAM.matcher(sql).replaceAll("?"))) {
			for (int i = 0; i < values.size(); i++) {
				statement.setObject(i + 1, values.get(i));
			}
			return work.run(statement);
		} finally {
			close(con);
		}
	}

	private static Object value(Object params, String name) {
		if (params instanceof SQLParams)
			params = ((SQLParams) params).getParams();
		if (params instanceof Map)
			return ((Map) params).get(name);
		return new BeanWrapperImpl(params).getPropertyValue(name);
	}

	private static Object toBean(ResultSet rs, Class<?> type) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		if (Map.class.isAssignableFrom(type)) {
			Map row = (Map) BeanUtils.instantiateClass(type);
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i), rs.getObject(i));
			}
			return row;
		}
		BeanWrapper bean = new BeanWrapperImpl(type);
		for (PropertyDescriptor property : bean.getPropertyDescriptors()) {
			for (int i = 1; i <= md.getColumnCount(); i++) {
				if (property.getWriteMethod() != null && property.getName().equalsIgnoreCase(md.getColumnLabel(i)))
					bean.setPropertyValue(property.getName(), rs.getObject(i));
			}
		}
		return bean.getWrappedInstance();
	}

	/**
	 * A connection of the pool; inside a transaction the one it holds for the pool.
	 */
	static Connection open(String dbname) throws SQLException {
		Map<String, Connection> transaction = TransactionManager.CONNECTIONS.get();
		Connection con = transaction == null ? null : transaction.get(dbname);
		if (con == null) {
			con = dataSource(dbname).getConnection();
			if (transaction != null) {
				con.setAutoCommit(false);
				transaction.put(dbname, con);
			}
		}
		return con;
	}

	static void close(Connection con) throws SQLException {
		if (TransactionManager.CONNECTIONS.get() == null)
			con.close();
	}

	private static DataSource dataSource(String dbname) throws SQLException {
		WebApplicationContextUtils.WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext();
		Object pool = dbname == null ? context.getBeansOfType(DataSource.class).values().stream().findFirst().orElse(null)
				: context.getBeanObject(dbname);
		if (!(pool instanceof DataSource))
			throw new SQLException("No DataSource named " + dbname);
		return (DataSource) pool;
	}
}
