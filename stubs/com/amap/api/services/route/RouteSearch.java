package com.amap.api.services.route;

import android.content.Context;

/** Stand-in for the AMap SDK's RouteSearch; the callers only create it, no route is asked for. */
public class RouteSearch {
    public RouteSearch(Context context) {
    }
}
