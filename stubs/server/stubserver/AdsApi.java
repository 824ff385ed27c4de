package stubserver;

/** The stub server's part for the ads calls. */
class AdsApi {

    static void register(StubServer stub) {
    }
}
