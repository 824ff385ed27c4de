package stubserver;

/** The stub server's part for the analytics calls. */
class AnalyticsApi {

    static void register(StubServer stub) {
    }
}
