package torleria.icons.curve.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter which contains an ArrayList of Integer
 * (drawable references), and popuates a GridView
 */
public final class IconAdapter extends BaseAdapter {

    // Incoming
    private Context context;
    private ArrayList items;


    // Constructor sets vars
    public IconAdapter(Context c, ArrayList list) {
        // Save references
        context = c;
        // The list is held, not copied; it must contain only Integer resource ids, because getView
        // casts each entry.
        items = list;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Return the drawable reference at the position
        return items.get(position);
    }

    /**
     * Position doubles as the id, so ids are not stable if the list changes.
     */
    @Override
    public long getItemId(int position) {
        // Return position as identifier
        return position;
    }

    @Override
   public View getView(int position, View convertView, ViewGroup parent) {
       // See if to use an existing view or create a new box
       ImageView iv;
       // Views are reused by the grid; only new ones get padding, and reused ones keep theirs.
       if(convertView == null) {
           // Original view is always ImageView
           iv = new ImageView(context);

           // Set distance between pics in GridView
           iv.setPadding(10,  10, 10, 10);

       } else {
           iv = (ImageView)convertView;
       }

       // Set drawable resource on views
       iv.setImageResource((Integer)items.get(position));

       // Return completed view
       return iv;
    }
}
