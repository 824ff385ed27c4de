package stubserver;

/** The stub server's part for the news calls. */
class NewsApi {

    static void register(StubServer stub) {
    }
}
