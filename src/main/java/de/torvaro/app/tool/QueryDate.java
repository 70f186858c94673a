package de.torvaro.app.tool;

import java.util.Date;

/**
 * A date as a Retrofit query parameter: Retrofit sends toString(), which is the server's UTC
 * format.
 */
public class QueryDate {

    private final Date date;

    public QueryDate(Date date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return TorvaroConverter.convertDateObjectToServerUTCTimeString(date);
    }
}
