/*
 * Stand-in for the HTTP client library's failed call (see com.e.a.a.a_2).
 */
package d;

import okhttp3.Call;

public class e_2 {

    public final Call call;

    public e_2(Call call) {
        this.call = call;
    }
}
