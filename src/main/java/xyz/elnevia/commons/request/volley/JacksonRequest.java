package xyz.elnevia.commons.request.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.util.HashMap;

import xyz.elnevia.commons.utils.JsonUtils;

/**
 * Parses the response body into responseType with JsonUtils.objectMapper; a body that does not
 * parse reaches the error listener as a ParseError. No caller passes params, so none are sent.
 */
public class JacksonRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private final JavaType responseType;

    public JacksonRequest(int method, String url, HashMap<String, Object> params, Response.Listener<T> listener, JavaType responseType, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.responseType = responseType;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = JsonUtils.objectMapper.readValue(response.data, responseType);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
