/*
 * Stand-in for the HTTP client library's reply (see com.e.a.a.a_2): the body, read whole.
 */
package d;

public class aa {

    private final String body;

    public aa(String body) {
        this.body = body;
    }

    public String body() {
        return body;
    }
}
