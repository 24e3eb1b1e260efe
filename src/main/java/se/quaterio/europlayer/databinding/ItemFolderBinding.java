/*
 * Binds the folder row layout, whose root is a single TextView, so that one view is exposed twice:
 * through getRoot and as folderName.
 */
package se.quaterio.europlayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.quaterio.europlayer.R;

public final class ItemFolderBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView folderName;

    private ItemFolderBinding(@NonNull TextView rootView, @NonNull TextView folderName) {
        this.rootView = rootView;
        this.folderName = folderName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the row itself is returned and passed to bind.
        View root = inflater.inflate(R.layout.item_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFolderBinding bind(@NonNull View rootView) {
        // Casting null succeeds, so without this check a null root would pass both casts below and
        // yield a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not a TextView.
        TextView folderName = (TextView) rootView;
        return new ItemFolderBinding((TextView) rootView, folderName);
    }
}
