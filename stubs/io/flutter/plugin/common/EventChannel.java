// Stand-in for the Flutter engine's EventChannel: a stream from the Android side to Dart. As in the engine,
// the Dart side sends "listen" and "cancel" on the channel, and events go back over the messenger, here as
// MethodCalls named "success", "error" (code, message, details) and "endOfStream".
package io.flutter.plugin.common;

import java.util.Arrays;

public final class EventChannel {

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final BinaryMessenger messenger;
    private final String name;
    private Sink activeSink;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (call, reply) -> {
            try {
                if ("listen".equals(call.method)) {
                    // A new listener replaces the old one, which is cancelled first.
                    if (activeSink != null) {
                        activeSink = null;
                        handler.onCancel(null);
                    }
                    activeSink = new Sink();
                    handler.onListen(call.arguments, activeSink);
                    reply.success(null);
                } else if ("cancel".equals(call.method) && activeSink != null) {
                    activeSink = null;
                    handler.onCancel(call.arguments);
                    reply.success(null);
                } else {
                    reply.error("error", "No active stream to cancel", null);
                }
            } catch (RuntimeException e) {
                activeSink = null;
                reply.error("error", e.getMessage(), null);
            }
        });
    }

    /**
     * Drops what is sent after the end of the stream or after its listener is gone.
     */
    private final class Sink implements EventSink {
        private boolean ended;

        private void send(String kind, Object value) {
            if (!ended && activeSink == this) {
                messenger.send(name, new MethodCall(kind, value), null);
            }
        }

        @Override
        public void success(Object event) {
            send("success", event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            send("error", Arrays.asList(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void endOfStream() {
            send("endOfStream", null);
            ended = true;
        }
    }
}
