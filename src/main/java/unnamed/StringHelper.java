package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringHelper {
    public static boolean isBlank(CharSequence text) {
        return text.toString().trim().isEmpty();
    }

    // Parte el texto en cada uno de los caracteres dados; sin ninguno, no se parte
    public static List<String> split(CharSequence text, char[] delimiters) {
        String chars = new String(delimiters);
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (chars.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
