/*
 * Checks how EncodeConfig derives the encode width and height from a quality level, the display
 * size set through Robolectric qualifiers and the orientation. It also checks that turning only
 * swaps the edges when the orientation actually changes. Every size asserted has edges that are
 * multiples of 16, and a display smaller than the requested size caps the long edge.
 */
package lib.share.core.encode;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncodeConfigTest {

    private static void assertSize(int width, int height, EncodeConfig config) {
        assertEquals(width + "x" + height, config.width + "x" + config.height);
    }

    @Test
    public void qualityPicksTheLongEdgeWithinTheDisplayAndOrientationWhichEdgeIsTheWidth() {
        RuntimeEnvironment.setQualifiers("w360dp-h780dp-xxhdpi"); // a 1080x2340 display
        EncodeConfig config = new EncodeConfig();
        config.update(5, ORIENTATION_PORTRAIT);
        // Quality 5 gives a long edge of 1280; portrait makes it the height.
        assertSize(576, 1280, config);
        config.updateConfig(5, ORIENTATION_LANDSCAPE);
        assertSize(1280, 576, config);
        assertEquals(ORIENTATION_LANDSCAPE, config.orientation);
        config.update(0, ORIENTATION_PORTRAIT); // below the table: its first entry
        assertSize(208, 480, config);
        config.update(9, ORIENTATION_PORTRAIT); // above it: its last
        assertSize(880, 1920, config);
        assertEquals(9, config.quality);

        RuntimeEnvironment.setQualifiers("w320dp-h470dp-mdpi"); // smaller than the quality asks for
        config.update(7, ORIENTATION_PORTRAIT);
        // The 470-pixel long edge is reduced to 464, the multiple of 16 below it, and the width
        // 320 stays as it is.
        assertSize(320, 464, config);
    }

    @Test
    public void turningSwapsTheEdgesOnlyWhenTheOrientationChanges() {
        EncodeConfig config = new EncodeConfig();
        config.setSize(576, 1280);
        // Going from portrait to landscape swaps 576x1280 into 1280x576.
        config.setOrientation(ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE);
        assertSize(1280, 576, config);
        assertEquals(ORIENTATION_LANDSCAPE, config.orientation);
        // Landscape to landscape is no change, so the edges stay as they are.
        config.setOrientation(ORIENTATION_LANDSCAPE, ORIENTATION_LANDSCAPE);
        assertSize(1280, 576, config);
    }
}
