/*
 * Static holders for two Volley request queues, both created in HybtApplication.onCreate.
 */
package com.galratro.android;

import com.android.volley.RequestQueue;

/**
 * Volley queues: requestQueue for the API, secondaryRequestQueue for images.
 */
public class VolleyQueues {
    public static RequestQueue requestQueue;
    public static RequestQueue secondaryRequestQueue;
}
