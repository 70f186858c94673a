package de.torvaro.app.tool;

import android.content.res.Resources;

import de.torvaro.app.R;

/**
 * Development URLs: every call goes over plain http to local_host_name ("host" or "host:port"; a
 * missing port is network_rest_port) with the network_rest_path. The balancer's target domain is
 * ignored, so the API stays on this machine.
 */
public class LocalUrlInjector extends TorvaroUrlInjector {

    public LocalUrlInjector(Resources res) {
        this(res.getString(R.string.local_host_name).split(":"), res);
    }

    private LocalUrlInjector(String[] hostAndPort, Resources res) {
        super("http", hostAndPort[0],
                hostAndPort.length > 1 ? Integer.parseInt(hostAndPort[1]) : res.getInteger(R.integer.network_rest_port),
                res.getString(R.string.network_rest_path));
    }

    @Override
    public void updateBaseUrlWithDomain(String currentDomain) {
        // stays on the local host
    }
}
