/*
 * Gson model of the evaluation result itself; the fields not marked deprecated are wavetime, info,
 * conf, integrity, recscore, fluency, rec and rhythm. Custom parsers let fluency and rhythm arrive
 * as a bare number or an object, turn a non-array details value into an empty list, and read
 * recscore.matched from any JSON value, with non-primitives becoming an empty string.
 */
package com.cyvonex.libraryeva.chivox.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.cyvonex.libraryeva.chivox.model.parser.DetailsParser;
import com.cyvonex.libraryeva.chivox.model.parser.FluencyParser;
import com.cyvonex.libraryeva.chivox.model.parser.RecscoreMatchedParser;
import com.cyvonex.libraryeva.chivox.model.parser.RhythmParser;

import java.util.List;

/**
 * chivox评测结果模型
 */
@Keep
public class Result {

    @Deprecated
    public Number accuracy;
    @Deprecated
    public Number is_en;
    @Deprecated
    public Number starttime;
    @Deprecated
    public Number endtime;
    @Deprecated
    public Number delaytime;
    @Deprecated
    public Number pretime;
    public Number wavetime;
    @Deprecated
    public String version;
    public Info info;
    @Deprecated
    public Number textmode;
    @Deprecated
    public Number usehookw;
    @Deprecated
    public Number systime;
    @Deprecated
    public Number rank;

    @Deprecated
    public Number en_prob;

    @Deprecated
    public Number useref;
    @Deprecated
    public Number overall;
    /**
     * DetailsParser maps anything other than a JSON array, such as an object or string, to an
     * empty list instead of failing.
     */
    @Deprecated
    @JsonAdapter(DetailsParser.class)
    public List<Details> details;
    @Deprecated
    public String res;
    @Deprecated
    public Number pron;
    @Deprecated
    public Number forceout;

    public Number conf;
    public Number integrity;
    public Recscore recscore;
    /**
     * A bare score like 80 becomes a Fluency with overall 80 and speed and pause null.
     */
    @JsonAdapter(FluencyParser.class)
    public Fluency fluency;
    public String rec;
    /**
     * As with fluency, a bare number fills only overall; sense, stress and tone stay null.
     */
    @JsonAdapter(RhythmParser.class)
    public Rhythm rhythm;


    /**
     * Fluency and Rhythm are static, so their parsers can call new Result.Fluency() without an
     * enclosing Result; the other nested classes are inner classes.
     */
    @Keep
    public static class Fluency {
        public Number overall;
        @Deprecated
        public Number speed;
        @Deprecated
        public Number pause;
    }

    @Keep
    public static class Rhythm {
        public Number overall;
        @Deprecated
        public Number sense;
        @Deprecated
        public Number stress;
        @Deprecated
        public Number tone;
    }

    @Keep
    public class Recscore {

        public Number status_code;

        /**
         * A primitive is kept as its text, so 1 becomes "1"; an array or object becomes "".
         */
        @JsonAdapter(RecscoreMatchedParser.class)
        public String matched;
    }

    @Keep
    public class Info {
        /**
         * snr and clip are primitive doubles, so a missing key leaves 0.0, while missing Number
         * fields stay null.
         */
        @Deprecated
        public double snr;
        @Deprecated
        public double clip;
        @Deprecated
        public Number trunc;
        @Deprecated
        public Number volume;
        public Number tipId;
    }

    @Keep
    public class Details {
        /**
         * char is a Java keyword, hence the _char field mapped back to the JSON name char.
         */
        @SerializedName("char")
        @Deprecated
        public String _char;
        @Deprecated
        public Number beginindex;
        @Deprecated
        public Number start;
        @Deprecated
        public Number end;
        @Deprecated
        public Number endindex;
        @Deprecated
        public Number stressref;
        @Deprecated
        public Number stressscore;
        @Deprecated
        public Number senseref;
        @Deprecated
        public Number sensescore;
        @Deprecated
        public Number toneref;
        @Deprecated
        public Number tonescore;
        @Deprecated
        public Number fluency;
        @Deprecated
        public Number indict;
        @Deprecated
        public Number dur;
        @Deprecated
        public Number score;
        @Deprecated
        public List<Phone> phone;
        @Deprecated
        public List<Stress> stress;
        @Deprecated
        public String text;
        @Deprecated
        public List<Word> words;

        @Keep
        public class Phone {
            @Deprecated
            @SerializedName("char")
            public String _char;
            /**
             * Primitive int, so an absent score reads as 0 rather than null.
             */
            @Deprecated
            public int score;
        }

        @Keep
        public class Stress {
            @Deprecated
            @SerializedName("char")
            public String _char;
            @Deprecated
            public Number ref;
            @Deprecated
            public Number score;
        }

        @Keep
        public class Word {
            @Deprecated
            public Number start;
            @Deprecated
            public Number end;
            @Deprecated
            public Number score;
            @Deprecated
            public List<Phn> phns;
            @Deprecated
            public String text;
        }

        @Keep
        public class Phn {
            @Deprecated
            @SerializedName("char")
            public String _char;
            @Deprecated
            public Number score;

        }
    }

}
