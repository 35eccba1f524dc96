package neev.photo.repeat.My_CustomView_ANIMATION;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Neev_GIFView extends View {

    Context con;

    /**
     * Animated GIF
     */
    private Movie movie;

    /**
     * Start time
     */
    private long moviestart;

    public Neev_GIFView(Context context) throws IOException {
        super(context);
         con=context;
    }

    public Neev_GIFView(Context context, AttributeSet ats) throws IOException {
        super(context, ats);
        con = context;
    }

    public Neev_GIFView(Context context, AttributeSet ats, int default_style) throws IOException {
        super(context, ats, default_style);
        con = context;
    }

    public void setGifImageUri(Uri uri) {
        try (InputStream mInputStream = con.getContentResolver().openInputStream(uri)) {
            movie = Movie.decodeStream(mInputStream);
        } catch (FileNotFoundException fe) {
            Log.e("GIfImageView", "File not found");
        } catch (IOException e) {
            Log.e("GIfImageView", e.toString());
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }

        // get the current time
        long now = SystemClock.uptimeMillis();

        // if the moviestart equals 0 then set it to current time
        if (moviestart == 0) {

            moviestart = now;
        }

        // calculate relTime
        // if the animation has ended then calculate new relTime to loop over
        // again
        int relTime = (int) ((now - moviestart) % Math.max(1, movie.duration()));
        // set the time to position int point
        movie.setTime(relTime);
        // draw the movie on to a canvas
        movie.draw(canvas, 0, 0); // Draw Image
        // invalidate the whole view
        this.invalidate();
    }
}
