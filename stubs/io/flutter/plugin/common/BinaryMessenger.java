// Stand-in for the Flutter engine's BinaryMessenger, the link between the Android and Dart sides. Messages are
// handed on as MethodCall objects in this process, with no byte codec; DartMessenger plays the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Sends a message to the handler the other side set on the channel. A null reply drops the answer.
     */
    void send(String channel, MethodCall message, MethodChannel.Result reply);

    /**
     * Sets this side's handler for the channel; null removes it.
     */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
