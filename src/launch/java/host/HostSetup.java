package host;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.basis.ArenaBaseConstant;

import standin.server.CompanyServer;

/** The setting that points the app at this machine: the company server's stand-in. */
public final class HostSetup {
    private HostSetup() {
    }

    /** Starts the server stand-in and sets the app's own server URL fields to its address. */
    public static CompanyServer startServer() {
        CompanyServer server = CompanyServer.start();
        // Set before the launcher activity starts. The ArenaBaseConstant copies then get the same
        // values.
        BasisConfigConstant.SERVER_URL = server.url();
        BasisConfigConstant.SERVER_FW_URL = server.url() + "/fw";
        ArenaBaseConstant.SERVER_URL = BasisConfigConstant.SERVER_URL;
        ArenaBaseConstant.SERVER_FW_URL = BasisConfigConstant.SERVER_FW_URL;
        // Placeholder hosts the code names (e.g. the RN route map's) reach the stand-in as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.url()).getPort()));
        System.out.println("server stand-in: " + server.url());
        return server;
    }
}
