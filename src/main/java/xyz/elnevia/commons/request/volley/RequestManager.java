package xyz.elnevia.commons.request.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide singleton holding the one Volley request queue; init is called once by the
 * Application class before any request is queued.
 */
public final class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void addToQueue(Request<?> request) {
        requestQueue.add(request);
    }

}
