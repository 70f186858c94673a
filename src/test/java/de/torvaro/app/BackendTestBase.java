package de.torvaro.app;

import org.junit.After;
import org.junit.Before;

import backend.Backend;

/** What every test of a job shares: the backend stand-in and the host's parts, started before it and stopped after it. */
abstract class BackendTestBase {

    Backend backend;

    @Before
    public void startBackend() {
        backend = Host.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
