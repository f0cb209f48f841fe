/*
 * Stands in for Oracle's built-in WM_CONCAT aggregate, which H2 lacks (the SQL of this project was
 * written for Oracle, e.g. MessageUtils' to_char(wm_concat(distinct(u.username)))). Registered by
 * db/schema.sql with: CREATE AGGREGATE WM_CONCAT FOR "h2.oracle.WmConcat";
 */
package h2.oracle;

import java.sql.SQLException;
import java.sql.Types;

import org.h2.api.Aggregate;

/**
 * Joins the non-null values of a group with commas; a group with no such value gives NULL.
 */
public class WmConcat implements Aggregate {

	private StringBuilder values;

	@Override
	public int getInternalType(int[] inputTypes) throws SQLException {
		return Types.VARCHAR;
	}

	@Override
	public void add(Object value) throws SQLException {
		if (value == null) {
			return;
		}
		if (values == null) {
			values = new StringBuilder();
		} else {
			values.append(',');
		}
		values.append(value);
	}

	@Override
	public Object getResult() throws SQLException {
		return values == null ? null : values.toString();
	}
}
