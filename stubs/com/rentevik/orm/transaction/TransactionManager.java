/*
 * Stand-in (stubs/) for the maker's transaction manager: between begin and commit or rollback,
 * SQLExecutor's statements on this thread share one connection per pool.
 */
package com.rentevik.orm.transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.transaction.RollbackException;

public class TransactionManager {
	/**
	 * The connections of this thread's transaction by pool name; null outside a transaction.
	 */
	public static final ThreadLocal<Map<String, Connection>> CONNECTIONS = new ThreadLocal<Map<String, Connection>>();

	public void begin() {
		CONNECTIONS.set(new HashMap<String, Connection>());
	}

	public void commit() throws SQLException {
		end(true);
	}

	public void rollback() throws RollbackException {
		try {
			end(false);
		} catch (SQLException e) {
			throw new RollbackException(e.getMessage());
		}
	}

	private void end(boolean commit) throws SQLException {
		Map<String, Connection> connections = CONNECTIONS.get();
		CONNECTIONS.remove();
		if (connections == null)
			return;
		for (Connection con : connections.values()) {
			try {
				if (commit)
					con.commit();
				else
					con.rollback();
			} finally {
				con.close();
			}
		}
	}
}
