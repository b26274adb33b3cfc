package com.rendalia.knight.card;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric for the tests that run httpclient 4.5.14. The sandbox would take the few
 * org.apache.http classes that android-all still carries (conn, conn.ssl, params: old copies,
 * which fail httpclient's use of them) ahead of the jars'; this host leaves the package to the
 * test class path, where the pom puts httpcore and httpclient ahead of android-all.
 */
public class NetHost extends RobolectricTestRunner {
    public NetHost(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The class only makes the configuration its own: its equals does not compare packages,
        // so a sandbox made for the other tests would be reused.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").doNotAcquireClass(NetHost.class.getName()).build();
    }
}
