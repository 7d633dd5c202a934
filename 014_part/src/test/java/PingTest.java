/*
 * Starts Ping and waits for its canvas. It then polls every live thread's stack for a
 * PingCanvas.run frame, showing that the canvas loop runs on some thread.
 */
import static host.MidletHost.*;

import org.junit.Test;

public class PingTest {

    @Test
    public void showsTheCanvasAndRunsItsLoop() {
        waitForScreen(start("Ping"), PingCanvas.class);
        waitUntil(() -> Thread.getAllStackTraces().values().stream().anyMatch(stack -> {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals("PingCanvas") && e.getMethodName().equals("run")) {
                    return true;
                }
            }
            return false;
        }));
    }
}
