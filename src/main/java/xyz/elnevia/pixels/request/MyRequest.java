/*
 * Jackson request that passes all its constructor arguments straight to JacksonRequest, and whose
 * parseNetworkResponse only delegates to the parent, so responses are decoded exactly as
 * JacksonRequest does.
 */
package xyz.elnevia.pixels.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.JavaType;

import java.util.HashMap;

import xyz.elnevia.commons.request.volley.JacksonRequest;

/**
 * Jackson request used by the application.
 */
class MyRequest<T> extends JacksonRequest<T> {

    public MyRequest(int method, String url, HashMap<String, Object> params, Response.Listener<T> listener, JavaType responseType, Response.ErrorListener errorListener) {
        super(method, url, params, listener, responseType, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
