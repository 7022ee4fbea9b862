/*
 * Stand-in (stubs/) for the maker's SQL file registry: the named SQL of a file on the classpath,
 * a java.util.Properties XML file read once.
 */
package org.rentevik.persitent.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SQLUtil {
	private static final Map<String, SQLUtil> instances = new HashMap<String, SQLUtil>();

	private final Properties sqls = new Properties();

	public static synchronized SQLUtil getInstance(String file) {
		SQLUtil instance = instances.get(file);
		if (instance == null) {
			instance = new SQLUtil();
			try (InputStream in = SQLUtil.class.getClassLoader().getResourceAsStream(file)) {
				instance.sqls.loadFromXML(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
			instances.put(file, instance);
		}
		return instance;
	}

	/**
	 * Null for a null or unknown id; the same SQL serves every pool.
	 */
	public String getSQL(String dbname, String sqlId) {
		return sqlId == null ? null : sqls.getProperty(sqlId);
	}
}
