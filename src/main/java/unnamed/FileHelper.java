package unnamed;

import java.io.File;

public final class FileHelper {
    // Extensión del nombre tras el último punto, o "" si no tiene
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
