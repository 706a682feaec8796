package com.lecloud.sdk.api.md.request;

import com.lecloud.sdk.http.request.HttpRequest;

/**
 * Stand-in for the LeCloud SDK's GslbRequest (the SDK and its media-data server are not served): it
 * reaches no server, so its listener gets no answer (null).
 */
public class GslbRequest extends HttpRequest {
}
