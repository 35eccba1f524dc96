/*
 * Robolectric tests of the app's start screen. Each test starts whatever activity the manifest
 * marks as MAIN/LAUNCHER through launch(), clicks its pick or my_work button, and reads the
 * intents the page started from its shadow. A pick is answered through receiveResult, so the
 * page's own result handling runs as if a gallery had replied. The tests share the static
 * Neev_Constant.SELECTED_IMAGE_PATH with the page, which sets it to a file holding the picked
 * picture.
 */
package neev.photo.repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import neev.photo.repeat.My_Constant.Neev_Constant;

@RunWith(RobolectricTestRunner.class)
public class Neev_Start_PageTest {

    /** Starts the manifest's launcher activity, as the README's start command does. */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher is required, because with none or several it is unclear which
        // activity starts, so the test fails here instead of picking one.
        assertEquals(1, launchers.size());
        // The class comes from the manifest entry, not from a fixed class, so the first test also
        // checks that the manifest points at Neev_Start_Page.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, so findViewById and
        // performClick act on a laid-out page.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void launcherShowsTheStartPageWithItsTwoButtons() throws Exception {
        Activity page = launch();
        assertEquals(Neev_Start_Page.class, page.getClass());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pick).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_work).getVisibility());

        page.findViewById(R.id.my_work).performClick();
        // getNextStartedActivity pops the earliest intent the page started, which here is the one
        // sent by the my_work click.
        assertEquals(Neev_MyWork.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPictureOpensTheEditorOnIt() throws Exception {
        Activity page = launch();
        File picture = TestSupport.pictureFile();
        page.findViewById(R.id.pick).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Answers the pick with RESULT_OK and a file Uri, as a gallery would; receiveResult hands
        // it to the page's onActivityResult with the request code the page used for the pick
        // intent.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertEquals(Neev_MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The pixel at (10, 10) lies inside the 20 px red border, so a match shows that the file
        // at SELECTED_IMAGE_PATH holds the test picture.
        Bitmap read = BitmapFactory.decodeFile(Neev_Constant.SELECTED_IMAGE_PATH.getPath());
        assertEquals(TestSupport.picture().getPixel(10, 10), read.getPixel(10, 10));
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        Activity page = launch();
        // Kept so it can be compared by identity: a cancelled pick must leave the very same Uri
        // object, not merely an equal one.
        Uri before = Neev_Constant.SELECTED_IMAGE_PATH;
        page.findViewById(R.id.pick).performClick();
        ShadowActivity shadow = shadowOf(page);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // The pick intent was already popped above, so null here means the cancel started no
        // further activity.
        assertNull(shadow.getNextStartedActivity());
        assertSame(before, Neev_Constant.SELECTED_IMAGE_PATH);
    }
}
