package host;

import standin.rest.RestServer;

/** The stand-in servers of stubs/ that a run or a test talks to, on 127.0.0.1: one set a JVM. */
public class Servers {
    private static RestServer rest;

    public static synchronized RestServer rest() throws Exception {
        if (rest == null) {
            rest = RestServer.start(0);
        }
        return rest;
    }
}
