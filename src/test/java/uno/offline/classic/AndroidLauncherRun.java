package uno.offline.classic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example: starts the app under Robolectric and plays the input file given by -Dinput,
 * one command a line (see README). Surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherRun {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver(System.out).start();
        // One frame first, so even a run without -Dinput reports the started app once.
        driver.run("frames 1");
        String input = System.getProperty("input");
        if (input == null) return;
        for (String line : Files.readAllLines(Paths.get(input))) {
            // Blank lines and lines starting with # are skipped. Any other line goes to the driver
            // whole, so an unknown command fails the run.
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) driver.run(line);
        }
    }
}
