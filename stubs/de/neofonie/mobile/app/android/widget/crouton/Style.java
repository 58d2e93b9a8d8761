/* Stand-in for the Crouton library's style: the banner's background colour. */
package de.neofonie.mobile.app.android.widget.crouton;

public class Style {
    public static final Style ALERT = new Style(0xFFCC0000);

    final int backgroundColor;

    private Style(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
