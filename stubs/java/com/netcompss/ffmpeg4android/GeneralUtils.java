/*
 * Stand-in for ffmpeg4android (not served by the registry): only the members the app calls.
 */
package com.netcompss.ffmpeg4android;

import java.util.ArrayList;
import java.util.List;

public class GeneralUtils {

    /**
     * Splits a command line at spaces into its arguments; a part in double quotes stays one
     * argument (without the quotes).
     */
    public static String[] utilConvertToComplex(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean has = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                has = true;
            } else if (c == ' ' && !quoted) {
                if (has) {
                    args.add(current.toString());
                    current.setLength(0);
                    has = false;
                }
            } else {
                current.append(c);
                has = true;
            }
        }
        if (has) args.add(current.toString());
        return args.toArray(new String[0]);
    }

    /**
     * A command is valid when it names ffmpeg first and no argument is null or empty.
     */
    public static boolean isValidCommand(String[] command) {
        if (command == null || command.length < 2 || !command[0].endsWith("ffmpeg")) return false;
        for (String arg : command) {
            if (arg == null || arg.isEmpty()) return false;
        }
        return true;
    }
}
