/*
 * Gson model of the request parameters carried in a response, grouped into app, audio and request
 * sections. Numeric values are typed as Number, so both integers and decimals parse without fixing
 * a Java type.
 */
package com.cyvonex.libraryeva.chivox.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.cyvonex.libraryeva.chivox.model.parser.RefTextParser;

import java.util.List;

@Keep
public class Params {

    public App app;

    public Audio audio;

    public Request request;

    /**
     * App, Audio and Request are non-static inner classes, so plain Java code needs an enclosing
     * instance, as in params.new App().
     */
    @Keep
    public class App {
        public String applicationId;

        public String sig;

        public String timestamp;

        public String userId;

        public String clientId;
    }

    @Keep
    public class Audio {

        public String audioType;

        public Number channel;

        public Number sampleBytes;

        public Number sampleRate;

        public String compress;
    }

    @Keep
    public class Request {

        public Number textMode;

        public String tokenId;

        public String coreType;

        public Number attachAudioUrl;

        public Number precision;

        public Number relaxation_factor;

        public Number rank;

        public String keywords;

        public Contispeech contispeech;

        /**
         * RefTextParser turns a bare string into a RefText with only text set.
         */
        @JsonAdapter(RefTextParser.class)
        public RefText refText;

        public Result result;

        @Keep
        public class Contispeech {

            /**
             * A list of string lists.
             */
            public List<List<String>> noconn;

            public List<List<String>> conn;

            public Number use_only_conti;
        }


        @Keep
        public class Result {
            public Details details;
            public Number use_contispeech;
            public Number use_details;
        }

        @Keep
        public class Details {
            public Number phone;
            public Number raw;
            public Number sym;
        }
    }
}
