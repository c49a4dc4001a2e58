/*
 * Parses a URL's query string into a map of parameter names to UTF-8-decoded values. It also
 * derives an image aspect ratio from two of those parameters.
 */
package com.wellatra.jx.frame.util;

import android.text.TextUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AnalysisURLUtil {

	public static Map<String, String> getUrlParam(String url) {
		return getUrlParam(url, true);
	}

	/**
	 * Names are stored as they appear and values are decoded, and a later duplicate name
	 * overwrites an earlier one. A null or empty url, or one that URI rejects, gives an empty map.
	 */
	public static Map<String, String> getUrlParam(String url, boolean isDecode) {
		Map<String, String> map = new HashMap<String, String>();
		if (Util.isEmpty(url))
			return map;
		try {
			URI uri = new URI(url);
			String query;
			if (isDecode) {
				query = uri.getRawQuery();
			} else {
				query = uri.getRawQuery();
			}
			if (query != null && !"".equals(query)) {
				String[] array = query.split("&");
				if (array != null && array.length != 0) {
					for (String keyValuepams : array) {
						String[] keyValuePamsSingle = keyValuepams.split("=");
						// Pairs without exactly one "=", such as "a" or "a=b=c", are skipped. "a="
						// is skipped too, because split drops the trailing empty part.
						if (keyValuePamsSingle == null
								|| keyValuePamsSingle.length != 2) {
							continue;
						}
						map.put(keyValuePamsSingle[0],
								URLDecoder.decode(keyValuePamsSingle[1],
										"UTF-8"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static float getBitmapStaio(String url) {
		float bitmapStaio = 0;
		if (!TextUtils.isEmpty(url)) {
			Map<String, String> map = getUrlParam(url);
			if (map != null && !map.isEmpty()) {

				String Width = map.get("mdw");

				String Height = map.get("mdh");
				try {
					// The ratio is height over width, so mdw=200&mdh=100 gives 0.5. A missing or
					// non-numeric value leaves 0, and a zero width gives infinity or NaN, because
					// float division does not throw.
					bitmapStaio = Float.parseFloat(Height) / Float.parseFloat(Width);

				} catch (Exception e) {
				}
			}
		}
		return bitmapStaio;
	}

}
