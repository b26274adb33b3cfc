/*
 * Checks that HttpRequest form-encodes its parameters in both cases. With a lower-case "get"
 * method the parameters go into the URL query and there is no body, while POST sends the same
 * encoding as the body. Null parameters leave the URL unchanged.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void getPutsParametersInQueryAndPostInBody() {
        // A LinkedHashMap fixes the iteration order, so the expected strings can list a before b.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        // Form encoding turns the space into + and the & into %26, so this value cannot split into
        // two parameters.
        params.put("b", "x y&z");
        HttpRequest get = new HttpRequest("http://127.0.0.1/p", params, "get");
        assertEquals("http://127.0.0.1/p?a=1&b=x+y%26z", get.getUrl());
        assertNull(get.getBody());

        HttpRequest post = new HttpRequest("http://127.0.0.1/p", params, "POST");
        post.setTag("t");
        assertEquals("http://127.0.0.1/p POST t", post.getUrl() + " " + post.getMethod() + " " + post.getTag());
        assertEquals("a=1&b=x+y%26z", new String(post.getBody()));
        assertNull(post.getExtraHeaders());

        assertEquals("http://127.0.0.1/p", new HttpRequest("http://127.0.0.1/p", null, "get").getUrl());
    }
}
