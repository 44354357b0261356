// Stand-in for the Flutter engine's Dart side. It plays Dart in this process: it calls methods on the Android
// side's channels and gets the replies, listens to and cancels event channels and gets their events, and
// receives the methods the Android side invokes towards Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DartMessenger implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> androidHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    /** Android to Dart: the Dart handler of the channel gets the call; with none, the call is not implemented. */
    @Override
    public void send(String channel, MethodCall message, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(message, reply);
        } else if (reply != null) {
            reply.notImplemented();
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            androidHandlers.remove(channel);
        } else {
            androidHandlers.put(channel, handler);
        }
    }

    /** Dart to Android: a channel that no plug-in handles answers notImplemented, as a missing plug-in does. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = androidHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** Dart's handler for the methods the Android side invokes on the channel. */
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** Listens to an event channel; a failure to listen arrives on events as an error. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        dartHandlers.put(channel, (call, reply) -> {
            if ("success".equals(call.method)) {
                events.success(call.arguments);
            } else if ("error".equals(call.method)) {
                List<?> error = call.arguments();
                events.error((String) error.get(0), (String) error.get(1), error.get(2));
            } else {
                events.endOfStream();
            }
        });
        invokeMethod(channel, "listen", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {}

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                events.error("notImplemented", "No stream handler on " + channel, null);
            }
        });
    }

    public void cancel(String channel, Object arguments, MethodChannel.Result result) {
        dartHandlers.remove(channel);
        invokeMethod(channel, "cancel", arguments, result);
    }
}
