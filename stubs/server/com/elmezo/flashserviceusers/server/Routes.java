/* Part of the stand-in for the app's back end: see StandInServer. */
package com.elmezo.flashserviceusers.server;

/** Registers every call of the stand-in server. */
final class Routes {
    private Routes() {}

    static void registerAll(StandInServer server) {
        AccountRoutes.register(server);
        OrderRoutes.register(server);
    }
}
