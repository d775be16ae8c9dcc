// Stand-in for NoHttp (not served by any registry): response headers, name -> values.
package com.yolanda.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

public class Headers extends LinkedHashMap<String, List<String>> {
}
