/*
 * A Volley request that delivers the raw response body as bytes to a listener and keeps the last
 * response's headers in a public field. Form parameters passed to the constructor are supplied
 * through getParams.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ImageRequest extends Request<byte[]> {

    public Map<String, String> responseHeaders;
    private final Response.Listener<byte[]> listener;
    private Map<String, String> params;

    public ImageRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, HashMap<String,String> param) {
        super(method, url, errorListener);
        // Responses are not cached, so each request goes to the network.
        setShouldCache(false);
        this.listener = listener;
        // The caller's map is kept by reference, not copied, so later changes to it show through
        // getParams().
        params = param;
    }

    @Override
    protected Map<String, String> getParams()
    {
        return params;
    }
    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {

        // Headers are stored during parsing, before the listener runs, so responseHeaders is
        // already set when onResponse receives the bytes.
        responseHeaders = response.headers;
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
