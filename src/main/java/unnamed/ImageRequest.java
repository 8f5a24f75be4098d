package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose body arrives as raw bytes. The headers of the last parsed response stay readable
 * through responseHeaders.
 */
public class ImageRequest extends ld<byte[]> {

    public Map<String, String> responseHeaders;
    private final lf.b<byte[]> listener;
    private Map<String, String> params;

    public ImageRequest(int method, String url, lf.b<byte[]> listener, lf.a errorListener, HashMap<String,String> param) {
        super(method, url, errorListener);
        a(false);
        this.listener = listener;
        // The caller's map is kept by reference, not copied, so later changes to it show through
        // l().
        params = param;
    }

    @Override
    protected Map<String, String> l()
    {
        return params;
    }
    @Override
    protected void a(byte[] response) {
        listener.a(response);
    }

    @Override
    protected lf<byte[]> a(la response) {

        // Replaced on every parsed response, so it always holds the headers of the latest one.
        responseHeaders = response.c;
        return lf.a(response.b, lq.a(response));
    }
}
