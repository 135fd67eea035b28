/* Stand-in for the game's native library (the 2D engine and Lua game are not here): empty, so that
 * System.loadLibrary("cocos2dlua") finds a library to load. */
