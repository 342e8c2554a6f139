/*
 * Converts ad targeting keywords between a map and a comma-separated list of key:value pairs. It
 * also sets the Audience Network data processing options to an empty array.
 */
package com.meldelix.freecell;

import com.facebook.ads.AdSettings;

import java.util.HashMap;
import java.util.Map;

public abstract class AdUtils {
    /**
     * Pairs come out in the map's iteration order, and an empty map yields an empty string.
     */
    public static String buildKeywordList(Map<String, String> keywords) {
        StringBuffer stringBuffer = new StringBuffer();
        String separator = "";
        
        for (Map.Entry<String, String> entry : keywords.entrySet()) {
            stringBuffer.append(separator);
            stringBuffer.append(entry.getKey() + ":" + entry.getValue());
            separator = ",";
        }
        return stringBuffer.toString();
    }

    /**
     * A part without exactly one colon is dropped, and a repeated key keeps its last value, so
     * "a:1,b,a:2" gives {a=2}.
     */
    public static Map<String, String> parseKeywordList(String keywords) {
        Map<String, String> map = new HashMap<>();
        String[] keywordData = keywords.split(",");
        for (String keyword : keywordData) {
            String[] split = keyword.split(":");
            if (split.length == 2) {
                map.put(split[0], split[1]);
            }
        }
        return map;
    }

    public static void setFANLDU() {
        AdSettings.setDataProcessingOptions(new String[]{});
    }
}
