// Stand-in for the sisfun util library's FetchResult: the body of a fetched page.
package com.sisfun.util.net;

public class FetchResult {
    private final String content;

    FetchResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
