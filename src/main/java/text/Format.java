package text;

public final class Format {
    private Format() {
    }

    public static String join(String first, String second) {
        return first + second;
    }

    /**
     * Every line break, whatever its form, becomes eol.
     */
    public static String normalizeLines(String text, String eol) {
        return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", eol);
    }
}
