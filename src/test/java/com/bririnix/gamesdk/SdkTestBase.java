/*
 * Every test starts a new server on the fixed port and resets the SDK statics first; stopping the
 * server afterwards frees the port for the next test.
 */
package com.bririnix.gamesdk;

import com.bririnix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;

/** Each test runs against a fresh stand-in server and a fresh start of the SDK's statics. */
public abstract class SdkTestBase {

    protected StubServer server;

    @Before
    public void startServerAndResetSdk() {
        server = TestSupport.startServer();
        TestSupport.resetSdk();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
