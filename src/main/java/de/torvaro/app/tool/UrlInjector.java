/*
 * Lets callers switch the base URL by domain and read the API-related URLs and the base HttpUrl.
 */
package de.torvaro.app.tool;

import okhttp3.HttpUrl;

public interface UrlInjector {

    void updateBaseUrlWithDomain(String currentDomain);
    String getApiDomain();
    String getApiUrl();
    String getValidationUrl();
    String getRegUrl();
    HttpUrl getBaseUrl();

}
