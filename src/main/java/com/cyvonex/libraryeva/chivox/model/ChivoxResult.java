/*
 * Gson model for a full evaluation response; only result is current, and refText accepts either a
 * bare string or an object through RefTextParser.
 */
package com.cyvonex.libraryeva.chivox.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.cyvonex.libraryeva.chivox.model.parser.RefTextParser;

@Keep
public class ChivoxResult {

    @Deprecated
    public String applicationId;
    @Deprecated
    public Number eof;
    @Deprecated
    public String tokenId;
    @Deprecated
    public String recordId;
    @Deprecated
    public String dtLastResponse;
    @Deprecated
    public Params params;
    @Deprecated
    public String audioUrl;
    @Deprecated
    @JsonAdapter(RefTextParser.class)
    public RefText refText;
    @Deprecated
    public String jsonResult;
    public Result result;
}
