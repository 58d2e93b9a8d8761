/*
 * Adds an integer id to the Result status fields.
 */
package com.ck.fun.data;

public class JokeResult extends Result {
    private static final long serialVersionUID = 7073366348762275355L;

    public int id;
}
