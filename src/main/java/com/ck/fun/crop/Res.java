/*
 * Holds one static instance each of the imported R's nested attr, drawable, id, layout and string
 * classes.
 */
package com.ck.fun.crop;

import com.ralnevio.kzduanzi.R;

public class Res {

    public static final R.attr attr = new R.attr();
    public static final R.drawable drawable = new R.drawable();
    public static final R.id id = new R.id();
    public static final R.layout layout = new R.layout();
    public static final R.string string = new R.string();
}
