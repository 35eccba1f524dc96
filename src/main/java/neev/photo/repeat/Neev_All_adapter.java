/*
 * Fills a grid with square cells, one per URI in the list, each playing that file as an animated
 * GIF through Glide. The cell side is worked out once in the constructor from the screen width and
 * is then applied in getView to every cell. getView reuses a Holder stored as the view's tag for
 * recycled cells.
 */
package neev.photo.repeat;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Neev_All_adapter extends BaseAdapter {

    Context context;
    ArrayList<Uri> my_img;
    int width = 0, height;

    public Neev_All_adapter(Context context, ArrayList<Uri> my_img) {
        this.context = context;
        this.my_img = my_img;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screen_width = dm.widthPixels;
        // A third of the screen width minus 20 px. For example, a 1080 px wide screen gives 340
        // px, and the height copies it so cells stay square.
        width = screen_width / 3 - 20;
        height = width;
    }

    @Override
    public int getCount() {
        return my_img.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId; only getCount and getView read the
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup par) {

        Holder holder = null;
        View view = v;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.neev_all_img, par, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Set on every call, so recycled and new cells get the same size.
        holder.frame.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Entries are expected to be bare paths such as those Neev_MyWork builds with Uri.parse on
        // an absolute path, so the file scheme is added here.
        Uri uri = Uri.parse("file://" + my_img.get(pos).toString());
        Glide.with(context).load(uri).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(holder.imageView);
        return view;
    }

    class Holder {

        ImageView imageView;
        FrameLayout frame;

        public Holder(View v) {
            imageView = v.findViewById(R.id.all_img_view);
            frame = v.findViewById(R.id.frame);
        }
    }
}
