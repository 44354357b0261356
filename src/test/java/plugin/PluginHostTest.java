/*
 * Tests a plug-in host under Robolectric, with DartMessenger playing the Dart side and RfidReader
 * standing in for the reader. Tags fed after attaching and listening must reach the listener in
 * order, and none may arrive after detaching. A second test expects listening to throw while the
 * static taskExecutor is null.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pda.rfid.RfidReader;
import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {
    final DartMessenger dart = new DartMessenger();
    final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), dart);
    final PluginHost host = new PluginHost();

    @Test
    public void eachTagReadReachesTheListenerUntilDetached() {
        host.onAttachedToEngine(binding);
        Recorder tags = new Recorder();
        // If listening failed, its error would be recorded as an "error:code:message" value and
        // break the next comparison.
        dart.listen("pda_rfid_scanner/events", null, tags);
        RfidReader.getInstance().feed("E200001");
        RfidReader.getInstance().feed("E200002");
        // Checked without Recorder.await, so each tag must arrive before feed returns.
        assertEquals(List.of("E200001", "E200002"), tags.values);

        host.onDetachedFromEngine(binding);
        RfidReader.getInstance().feed("E200003");
        // The third tag, fed after detaching, must not be delivered.
        assertEquals(2, tags.values.size());
    }

    @Test
    public void listeningBeforeThePluginIsAttachedFails() {
        PluginHost.taskExecutor = null;
        assertThrows(NullPointerException.class, () -> new PdaRfidScannerStreamHandler().onListen(null, new Recorder()));
    }
}
