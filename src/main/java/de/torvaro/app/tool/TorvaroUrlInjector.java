package de.torvaro.app.tool;

import android.content.res.Resources;

import de.torvaro.app.R;

import okhttp3.HttpUrl;

/**
 * REST URLs from the network_rest_* resources. The load balancer (reg) is asked on the configured
 * domain; its target domain then replaces the API host.
 */
public class TorvaroUrlInjector implements UrlInjector {

    final String scheme;
    final String regDomain;
    final int port;
    final String path;
    String apiDomain;

    public TorvaroUrlInjector(Resources res) {
        this(res.getString(R.string.network_rest_protocol), res.getString(R.string.network_rest_domain),
                res.getInteger(R.integer.network_rest_port), res.getString(R.string.network_rest_path));
    }

    TorvaroUrlInjector(String scheme, String domain, int port, String path) {
        this.scheme = scheme;
        this.regDomain = domain;
        this.apiDomain = domain;
        this.port = port;
        this.path = path;
    }

    @Override
    public void updateBaseUrlWithDomain(String currentDomain) {
        apiDomain = currentDomain;
    }

    @Override
    public String getApiDomain() {
        return apiDomain;
    }

    @Override
    public String getApiUrl() {
        return getBaseUrl().toString();
    }

    /**
     * The attachment server calls this URL back to check an upload announced in step 1.
     */
    @Override
    public String getValidationUrl() {
        return getApiUrl() + "attachments/validate";
    }

    @Override
    public String getRegUrl() {
        return buildUrl(regDomain) + "reg";
    }

    /**
     * Ends with a slash, as Retrofit requires, e.g. "https://api.example:443/v1/".
     */
    @Override
    public HttpUrl getBaseUrl() {
        return buildUrl(apiDomain);
    }

    private HttpUrl buildUrl(String host) {
        return new HttpUrl.Builder().scheme(scheme).host(host).port(port).encodedPath(path + "/").build();
    }
}
