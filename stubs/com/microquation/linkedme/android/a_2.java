package com.microquation.linkedme.android;

/**
 * Stand-in for the LinkedME deep-link SDK's entry object (not served; shrunken here):
 * a() gives the instance, a(boolean) tells it whether pending links may open at once.
 */
public class a_2 {

    private static final a_2 instance = new a_2();

    private boolean immediate;

    public static a_2 a() {
        return instance;
    }

    public void a(boolean immediate) {
        this.immediate = immediate;
    }
}
