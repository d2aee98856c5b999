/* Stands in for the native libraries the app's APK ships (abcffmpeg, common, abcplayer; abcserver is abcserver.c): an empty
 * shared library under each name, so that System.loadLibrary finds them on the JVM. The player's work is done by
 * the Java stand-in com.garrora.abcplayer.sdk.ABCPlayer. build/prep.sh builds them into target/native with gcc. */
