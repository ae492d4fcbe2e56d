/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SuggestionExtractor {
    private final StreamingService service;

    SuggestionExtractor(StreamingService service) {
        this.service = service;
    }

    public List<String> suggestionList(String query, String contentCountry) throws IOException {
        String url = "https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=" + StreamingService.encode(query)
                + (contentCountry == null ? "" : "&gl=" + StreamingService.encode(contentCountry));
        List<String> out = new ArrayList<>();
        try {
            JSONArray answer = new JSONArray(service.fetch(url));
            JSONArray texts = answer.optJSONArray(1);
            for (int i = 0; texts != null && i < texts.length(); i++) out.add(texts.optString(i));
        } catch (JSONException e) {
            throw new IOException("not JSON from " + url, e);
        }
        return out;
    }
}
