package host;

import standin.conference.ConferenceServer;
import standin.rest.RestServer;

/** The stand-in servers of stubs/ that a run or a test talks to, on 127.0.0.1: one set a JVM. */
public class Servers {
    private static RestServer rest;
    private static ConferenceServer conference;

    public static synchronized RestServer rest() throws Exception {
        if (rest == null) {
            rest = RestServer.start(0);
        }
        return rest;
    }

    /** The conference platform; its conferences are the REST stand-in's open video meetings. */
    public static synchronized ConferenceServer conference() throws Exception {
        if (conference == null) {
            conference = ConferenceServer.start(rest().store, 0);
        }
        return conference;
    }
}
