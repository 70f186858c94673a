/*
 * Holds a report id and its label with getters only; nothing here sets them, so a new instance
 * returns null from both.
 */
package de.torvaro.app.model;

public class ReportIdsResponse {
    private String reportid;
    private String reportlabel;

    public ReportIdsResponse() {
    };

    // GETTER //

    public String getReportid() {
        return reportid;
    }

    public String getReportlabel() {
        return reportlabel;
    }
}
