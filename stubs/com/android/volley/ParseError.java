/* Stand-in for Volley's ParseError: a reply that could not be parsed. */
package com.android.volley;

public class ParseError extends VolleyError {
    private static final long serialVersionUID = 1L;

    public ParseError(Throwable cause) {
        super(cause);
    }
}
