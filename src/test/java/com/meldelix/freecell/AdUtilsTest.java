/*
 * Checks AdUtils. Keyword maps join as key:value pairs in insertion order, and an empty map gives
 * an empty string. setFANLDU must clear any Facebook data processing options set earlier.
 */
package com.meldelix.freecell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.facebook.ads.AdSettings;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdUtilsTest {

    @Test
    public void keywordListRules() {
        Map<String, String> keywords = new LinkedHashMap<>();
        assertEquals("", AdUtils.buildKeywordList(keywords));
        keywords.put("a", "1");
        keywords.put("b", "2");
        assertEquals("a:1,b:2", AdUtils.buildKeywordList(keywords));

        // Pairs without exactly one colon, and empty ones, are dropped, and a repeated key keeps
        // its last value, so a ends as 4.
        Map<String, String> parsed = AdUtils.parseKeywordList("a:1,bad,c:2:3,,b:2,a:4");
        assertEquals(Map.of("a", "4", "b", "2"), parsed);
    }

    @Test
    public void facebookLimitedDataUseSetsEmptyOptions() {
        AdSettings.setDataProcessingOptions(new String[]{"LDU"});
        AdUtils.setFANLDU();
        assertArrayEquals(new String[0], AdSettings.getDataProcessingOptions());
    }
}
