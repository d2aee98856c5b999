// Stand-in for Flutter's BinaryMessenger: only the type a MethodChannel is built with; no engine carries messages here.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
