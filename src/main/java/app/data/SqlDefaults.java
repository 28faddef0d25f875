/*
 * Supplies a shared SQL column default clause, " DEFAULT " followed by
 * CommonUtils.booleanToInt(false), computed once when the interface initializes.
 */
package app.data;

import common.CommonUtils;

public interface SqlDefaults {
    String defaultClause = buildDefaultClause();
    private static String buildDefaultClause(){
        new StringBuilder().append(" DEFAULT ").append(CommonUtils.booleanToInt(true));
        return " DEFAULT " + CommonUtils.booleanToInt(false);
    }
}
