/*
 * Builds a GET MyRequest whose response Jackson decodes into the given class, turns on Volley's
 * response cache, attaches the shared retry policy and adds the request to the RequestManager
 * queue before returning it.
 */
package xyz.elnevia.pixels.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.type.TypeFactory;

import xyz.elnevia.commons.request.volley.RequestManager;

/**
 * Class containing functions to configure and execute volley requests.
 */
public final class Requests {

    /**
     * Starts with a 5000 ms timeout and allows 3 retries; Volley adds timeout × 1.5 on each retry,
     * giving 5000, 12500, 31250, then 78125 ms.
     */
    private static DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 3, 1.5f);

    public static <T> Request<T> createRequest(String url, Class<T> responseType,
                                               Response.Listener<T> onSuccess,
                                               Response.ErrorListener onError) {
        // build a JSON request
        MyRequest<T> request = new MyRequest<T>(Request.Method.GET, url, null,
                onSuccess, TypeFactory.defaultInstance().constructType(responseType), onError);
        request.setShouldCache(true);
        // default policy
        request.setRetryPolicy(retryPolicy);
        // launch request
        RequestManager.getInstance().addToQueue(request);
        // The request is already queued when it is returned.
        return request;
    }

}
