/*
 * Plain stand-ins for the stats service's JSON helpers that E and F name (aQ writer, ab tree
 * writer, t tree, u error, aN reader, q serializer, aM type), handing on to Gson.
 */
package com.cyledor.android.stats;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

class aQ extends JsonWriter {
    aQ(Writer out) {
        super(out);
    }
}

class ab extends aQ {
    private final StringWriter mOut;

    ab() {
        this(new StringWriter());
    }

    private ab(StringWriter out) {
        super(out);
        mOut = out;
    }

    t a() {
        return new t(JsonParser.parseString(mOut.toString()));
    }
}

class t {
    final JsonElement element;

    t(JsonElement element) {
        this.element = element;
    }
}

class u extends JsonParseException {
    private static final long serialVersionUID = 1L;

    u(Throwable cause) {
        super(cause);
    }
}

class aN extends JsonReader {
    aN(Reader in) {
        super(in);
    }
}

class q {
    final Gson gson = new Gson();
}

class aM<T> extends TypeToken<T> {
}
