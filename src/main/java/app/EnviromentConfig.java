/*
 * Reads the server settings from system properties on each call, falling back to a local URL and
 * environment 0.
 */
package app;

/**
 * The server the app talks to. Both values are settings (system properties), so a run points the
 * app at its server without a rebuild; after a change, call UserAppConst.init().
 */
public class EnviromentConfig {
    public static final String SERVICE_URL = "ecapi.service.url";
    public static final String ENVIRONMENT = "ecapi.environment";

    /**
     * Base URL without a trailing slash; api paths such as "/v2/ecapi.balance.get" are appended.
     */
    public static String serviceUrl() {
        // With the property unset, requests go to port 8080 on the device itself.
        return System.getProperty(SERVICE_URL, "http://localhost:8080");
    }

    /**
     * 2 is the debug environment, which logs each finished request.
     */
    public static int environment() {
        // A missing or non-numeric value yields 0, because Integer.getInteger ignores values it
        // cannot parse.
        return Integer.getInteger(ENVIRONMENT, 0);
    }
}
