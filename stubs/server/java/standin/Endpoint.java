package standin;

/**
 * Stand-in for the app's main server, which can't be had: one endpoint of the stand-in. It answers
 * a parsed request with a reply worked out from the request and the store.
 */
public interface Endpoint {

    Reply handle(Request r) throws Exception;
}
