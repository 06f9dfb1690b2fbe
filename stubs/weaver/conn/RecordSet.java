// Stand-in for the host platform's database access: runs a query over JDBC on the
// database that the system property db.url names.
package weaver.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecordSet {

    /**
     * 列名
     */
    private String[] columnNames = new String[0];

    /**
     * 查询结果的各行
     */
    private final List<String[]> rows = new ArrayList<>();

    /**
     * 当前行的下标
     */
    private int cursor = -1;

    /**
     * 执行带 ? 参数的查询，SQL 错误抛出非受检异常
     * @param sql
     * @param params
     * @return
     */
    public boolean executeQuery(String sql, Object... params) {
        try (Connection conn = DriverManager.getConnection(System.getProperty("db.url"));
             PreparedStatement statement = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData metaData = resultSet.getMetaData();
                columnNames = new String[metaData.getColumnCount()];
                for (int i = 0; i < columnNames.length; i++) {
                    columnNames[i] = metaData.getColumnLabel(i + 1);
                }
                while (resultSet.next()) {
                    String[] row = new String[columnNames.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = resultSet.getString(i + 1);
                    }
                    rows.add(row);
                }
            }
            return true;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 移到下一行，没有下一行时返回 false
     * @return
     */
    public boolean next() {
        return ++cursor < rows.size();
    }

    /**
     * 列名
     * @return
     */
    public String[] getColumnName() {
        return columnNames;
    }

    /**
     * 按列名（不区分大小写）读取当前行的值
     * @param columnName
     * @return
     */
    public String getString(String columnName) {
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equalsIgnoreCase(columnName)) {
                return rows.get(cursor)[i];
            }
        }
        return null;
    }
}
