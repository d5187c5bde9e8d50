// Stand-in for the game engine (a host program, not rebuilt here): the commands sent to the
// script are kept in order, for the launcher to print and the tests to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String command) {
        evaluated.add(command);
        return 0;
    }
}
