package com.sysarel.hzlp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.ApiServer;

/**
 * Robolectric with the backend stand-in: starts the one server of the JVM before any app class
 * loads (so ApiConfig.BASE_URL reads its api.url), and keeps the server's classes out of the
 * sandbox so that tests and the runner share its state.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Constructed per test class; shared() gives the one JVM server, so the server is started
        // here before any app class loads.
        ApiServer.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this, each sandbox would load its own copy of the server classes, and
        // ApiServer.shared() in a test would see different state than the runner's.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }
}
