/*
 * Builds each of shape types 1 to 6 from Neev_setRect.DrawShape for a 100 by 80 rectangle at (10,
 * 20) and checks four things: its bounds stay inside the rectangle, it spans the full width or
 * height, it covers the centre, and only type 6 covers the top-left corner. Type 11 is checked for
 * its exact bounds.
 */
package neev.photo.repeat.Demo_1_ANIMATION;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Neev_setRectTest {

    @Test
    public void eachOfTheSixShapesFillsItsRectAroundItsCentreAndOnlyTheRectangleItsCorner() {
        Rect rc = new Rect(10, 20, 110, 100);
        for (int type = 1; type <= 6; type++) {
            Path shape = Neev_setRect.DrawShape(type, rc);
            RectF bounds = new RectF();
            shape.computeBounds(bounds, true);
            String name = "shape " + type;
            assertTrue(name, new RectF(rc).contains(bounds));
            // The half-pixel slack allows for curved outlines whose bounds fall just short of the
            // rectangle's edges.
            assertTrue(name, bounds.width() >= rc.width() - 0.5f || bounds.height() >= rc.height() - 0.5f);

            Region region = new Region();
            // The 200 by 200 clip holds the whole rectangle, so the region is just the filled
            // shape.
            region.setPath(shape, new Region(0, 0, 200, 200));
            assertTrue(name, region.contains(rc.centerX(), rc.centerY()));
            // Point (11, 21) lies one pixel inside the corner, outside any rounded or slanted
            // outline.
            assertEquals(name, type == 6, region.contains(rc.left + 1, rc.top + 1));
        }
    }

    @Test
    public void halfCircleIsTheLowerHalfOfTheLargestCircleCentredInItsRect() {
        RectF bounds = new RectF();
        Neev_setRect.DrawShape(11, new Rect(10, 20, 110, 100)).computeBounds(bounds, true);
        // The rectangle is 100 wide and 80 high, so the circle has diameter 80 centred at (60, 60)
        // and spans x 20 to 100 and y 20 to 100. Its lower half is y 60 to 100.
        assertEquals(new RectF(20, 60, 100, 100), bounds);
    }
}
