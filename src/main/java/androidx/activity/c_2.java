package androidx.activity;

public final class c_2 {
    /**
     * A StringBuilder that starts with the text.
     */
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
