/*
 * Wraps a reply: a result flag plus the list of Content items in output.
 */
package com.prilano.services.model;

import java.util.List;

public class Contents {
    private boolean result;
    private List<Content> output;

    public boolean isResult() {
        return result;
    }

    public List<Content> getOutput() {
        return output;
    }
}
