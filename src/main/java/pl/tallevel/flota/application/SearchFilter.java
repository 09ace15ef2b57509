/*
 * Holds five free-text search criteria and turns them into either a readable summary or an SQL
 * fragment. A criterion counts only when it is non-empty after StringUtils.nullToEmpty, and
 * hasCriteria decides whether either rendering produces anything. Both renderings wrap each value
 * in % wildcards for a contains match.
 */
package pl.tallevel.flota.application;

import app.repo.ConfigRepo;
import app.util.StringUtils;

public class SearchFilter {
    public String registrationNumber;
    public String brand;
    public String status;
    public String categoryName;
    public String userName;

    /**
     * Builds one bold-label fragment per set field in the order registration number, brand, user,
     * category, status, each ending with a comma and a space, and the regex then strips the final
     * separator. With only brand and status set, the result is two fragments joined by one
     * separator. The category label is read from config rather than fixed.
     */
    public String toDisplayText() {
        String output = "";

        if (hasCriteria()) {
            if (!StringUtils.nullToEmpty(registrationNumber).equals("")) {
                output += "<B>Nr rejestracyjny</B> zawiera <B>'%" + registrationNumber.toString() + "%'</B>, ";
            }

            if (!StringUtils.nullToEmpty(brand).equals("")) {
                output += "<B>Marka</B> zawiera <B>'%" + brand.toString() + "%'</B>, ";
            }

            if (!StringUtils.nullToEmpty(userName).equals("")) {
                output += "<B>Użytkownik</B> zawiera <B>'%" + userName.toString() + "%'</B>, ";
            }

            if (!StringUtils.nullToEmpty(categoryName).equals("")) {
                output += "<B>" + ConfigRepo.getConfigValue(ConfigRepo.configStru1Key) + "</B> zawiera <B>'%" + categoryName.toString() + "%'</B>, ";
            }

            if (!StringUtils.nullToEmpty(status).equals("")) {
                output += "<B>Status</B> zawiera <B>'%" + status.toString() + "%'</B>, ";
            }

            output = output.replaceAll(", $", "");
        }

        return output;
    }

    /**
     * True when at least one of the five fields is non-empty; all null or empty gives false.
     */
    public Boolean hasCriteria() {
        Boolean result = false;

        if (!StringUtils.nullToEmpty(registrationNumber).equals("") ||
            !StringUtils.nullToEmpty(brand).equals("") ||
            !StringUtils.nullToEmpty(categoryName).equals("") ||
            !StringUtils.nullToEmpty(status).equals("") ||
            !StringUtils.nullToEmpty(userName).equals("")) {
            result = true;
        }

        return result;
    }

    // Single quotes are doubled so the values stay inside the SQL string literals
    public String toSqlWhere() {
        // Each clause starts with "and", so the result must be appended to a query that already
        // has a WHERE condition, and with no criteria it is an empty string. For example, brand
        // a'b yields and ( marka like '%a''b%' ).
        String output = "";

        if (hasCriteria()) {
            if (!StringUtils.nullToEmpty(registrationNumber).equals("")) {
                output += " and (  rejestr like '%" + registrationNumber.toString().replace("'", "''") + "%' ) ";
            }

            if (!StringUtils.nullToEmpty(brand).equals("")) {
                output += " and (  marka like '%" + brand.toString().replace("'", "''") + "%' ) ";
            }

            if (!StringUtils.nullToEmpty(status).equals("")) {
                output += " and (  status like '%" + status.toString().replace("'", "''") + "%' ) ";
            }

            if (!StringUtils.nullToEmpty(categoryName).equals("")) {
                output += " and (  Stru1 like '%" + categoryName.toString().replace("'", "''") + "%' ) ";
            }

            if (!StringUtils.nullToEmpty(userName).equals("")) {
                output += " and (  prac_nazwisko like '%" + userName.toString().replace("'", "''") + "%' ) ";
            }
        }

        return output;
    }
}
