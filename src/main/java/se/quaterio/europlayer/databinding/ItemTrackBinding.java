/*
 * Binds the track row layout, a LinearLayout root that holds album and title TextViews. inflate
 * always inflates without attaching, optionally adds the row to parent, and then passes it to
 * bind. bind resolves the two children in order and throws a NullPointerException naming the first
 * one missing, while rowRoot is not looked up but is the root itself.
 */
package se.quaterio.europlayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.quaterio.europlayer.R;

public final class ItemTrackBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView album;

    @NonNull
    public final LinearLayout rowRoot;

    @NonNull
    public final TextView title;

    private ItemTrackBinding(@NonNull LinearLayout rootView, @NonNull TextView album,
            @NonNull LinearLayout rowRoot, @NonNull TextView title) {
        this.rootView = rootView;
        this.album = album;
        this.rowRoot = rowRoot;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the row rather than parent, which is the
        // view bind needs; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrackBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.album;
            TextView album = ViewBindings.findChildViewById(rootView, id);
            if (album == null) {
                break missingId;
            }

            // rowRoot and rootView are one object; the cast throws ClassCastException if the root
            // is not a LinearLayout.
            LinearLayout rowRoot = (LinearLayout) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ItemTrackBinding((LinearLayout) rootView, album, rowRoot, title);
        }
        // id still holds the failed lookup, so a row lacking title reports the title id, while
        // album is checked first and is the one named if both are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
