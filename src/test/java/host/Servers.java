package host;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import standin.conference.ConferenceServer;
import standin.im.IMServer;
import standin.rest.RestServer;

/** The stand-in servers of stubs/ that a run or a test talks to, on 127.0.0.1: one set a JVM. */
public class Servers {
    private static RestServer rest;
    private static ConferenceServer conference;
    private static IMServer im;

    /** The IM server's port: the one the log-in screen names (its host maps to 127.0.0.1 in src/test/resources/hosts). */
    public static final int IM_PORT = 6661;
    /** Where the JVM's IM server is kept, for the sandboxes to find. */
    private static final String IM_KEY = "standin.im.server";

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

    /** The IM server, with the users and departments of the REST server's store as they stand at each log-in. */
    public static synchronized IMServer im() throws Exception {
        // One IM server a JVM (its address is the one the app names), serving the sandbox that asked last:
        // Robolectric gives each sandbox its own copy of these classes, and so its own REST store.
        Object current = System.getProperties().get(IM_KEY);
        if (im == null || current != im) {
            if (current != null) {
                current.getClass().getMethod("stop").invoke(current);
            }
            int web;
            try (ServerSocket s = new ServerSocket(0)) {
                web = s.getLocalPort();
            }
            // on the address that the hosts file gives the log-in screen's IM host
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("im.example"), IM_PORT);
            im = new IMServer(address, web, rest().store);
            im.start();
            System.getProperties().put(IM_KEY, im);
            for (int i = 0; i < 100; i++) {
                try (Socket s = new Socket(address.getAddress(), IM_PORT)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(50);
                }
            }
        }
        return im;
    }
}
