package com.wellatra.jx.module.rn;

import java.util.HashMap;

/**
 * Request body posted on behalf of an RN page. The "rnPageName" entry is taken out by the request
 * interceptor and sent as the page name of the signed request.
 */
public class RNMap extends HashMap<String, Object> {
}
