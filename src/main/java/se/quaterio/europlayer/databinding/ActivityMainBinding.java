/*
 * Holds a typed reference to each view of the main screen layout, so callers reach them without
 * repeated lookups by id. An instance comes either from inflate, which inflates
 * R.layout.activity_main and hands the root to bind, or from bind called directly on a tree that
 * is already inflated. bind looks up each required child by id in a fixed, alphabetical order and,
 * at the first one that is absent, throws a NullPointerException naming that id. Only when every
 * lookup succeeds does it call the private constructor, and every field is final, so a binding
 * never changes after it is built.
 */
package se.quaterio.europlayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.quaterio.europlayer.AudioBarsView;
import se.quaterio.europlayer.R;

public final class ActivityMainBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts this same view to LinearLayout for rootContainer, so both
     * fields refer to one object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView albumLabel;

    /**
     * A LinearLayout rather than a button widget; it is bound separately from albumShuffleIcon and
     * albumShuffleLabel, so each of the three ids must be present in the layout.
     */
    @NonNull
    public final LinearLayout albumShuffleBtn;

    @NonNull
    public final ImageView albumShuffleIcon;

    @NonNull
    public final TextView albumShuffleLabel;

    @NonNull
    public final AudioBarsView audioBars;

    /**
     * bassBtn, clearBtn and rescanBtn are bound as TextView, so the layout must declare each of
     * them as TextView or a subclass of it.
     */
    @NonNull
    public final TextView bassBtn;

    @NonNull
    public final TextView clearBtn;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final ImageButton nextBtn;

    @NonNull
    public final TextView nowPlaying;

    @NonNull
    public final ImageButton playPauseBtn;

    @NonNull
    public final ImageButton prevBtn;

    @NonNull
    public final SeekBar progressSeek;

    @NonNull
    public final ImageButton repeatBtn;

    @NonNull
    public final TextView rescanBtn;

    /**
     * Not found by id: bind fills this with the root view itself.
     */
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageButton shuffleBtn;

    @NonNull
    public final TextView timeLabel;

    @NonNull
    public final TextView trackCount;

    @NonNull
    public final RecyclerView trackList;

    @NonNull
    public final TextView volumeLabel;

    @NonNull
    public final SeekBar volumeSeek;

    /**
     * Private, so instances come only from bind, which has already checked every view argument for
     * null.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView albumLabel,
            @NonNull LinearLayout albumShuffleBtn, @NonNull ImageView albumShuffleIcon,
            @NonNull TextView albumShuffleLabel, @NonNull AudioBarsView audioBars,
            @NonNull TextView bassBtn, @NonNull TextView clearBtn, @NonNull TextView errorText,
            @NonNull ProgressBar loadingBar, @NonNull ImageButton nextBtn,
            @NonNull TextView nowPlaying, @NonNull ImageButton playPauseBtn,
            @NonNull ImageButton prevBtn, @NonNull SeekBar progressSeek,
            @NonNull ImageButton repeatBtn, @NonNull TextView rescanBtn,
            @NonNull LinearLayout rootContainer, @NonNull EditText searchInput,
            @NonNull ImageButton shuffleBtn, @NonNull TextView timeLabel,
            @NonNull TextView trackCount, @NonNull RecyclerView trackList,
            @NonNull TextView volumeLabel, @NonNull SeekBar volumeSeek) {
        this.rootView = rootView;
        this.albumLabel = albumLabel;
        this.albumShuffleBtn = albumShuffleBtn;
        this.albumShuffleIcon = albumShuffleIcon;
        this.albumShuffleLabel = albumShuffleLabel;
        this.audioBars = audioBars;
        this.bassBtn = bassBtn;
        this.clearBtn = clearBtn;
        this.errorText = errorText;
        this.loadingBar = loadingBar;
        this.nextBtn = nextBtn;
        this.nowPlaying = nowPlaying;
        this.playPauseBtn = playPauseBtn;
        this.prevBtn = prevBtn;
        this.progressSeek = progressSeek;
        this.repeatBtn = repeatBtn;
        this.rescanBtn = rescanBtn;
        this.rootContainer = rootContainer;
        this.searchInput = searchInput;
        this.shuffleBtn = shuffleBtn;
        this.timeLabel = timeLabel;
        this.trackCount = trackCount;
        this.trackList = trackList;
        this.volumeLabel = volumeLabel;
        this.volumeSeek = volumeSeek;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object that rootContainer holds.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a parent and is added to
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout root rather than
        // parent, which is the view bind expects; parent still supplies the layout params, and
        // attaching is done separately just below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so a caller asking to attach must pass a
            // non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that was
        // missing, and the code after the block reports it.
        int id;
        // Any break leaves this labelled block and skips the return, so control falls through to
        // the throw below and no binding is built.
        missingId: {
            id = R.id.albumLabel;
            // findChildViewById searches the root's descendants and returns null when none has the
            // id; the result is cast to the declared type on assignment, so a view of another
            // class throws ClassCastException here instead.
            TextView albumLabel = ViewBindings.findChildViewById(rootView, id);
            if (albumLabel == null) {
                break missingId;
            }

            id = R.id.albumShuffleBtn;
            LinearLayout albumShuffleBtn = ViewBindings.findChildViewById(rootView, id);
            if (albumShuffleBtn == null) {
                break missingId;
            }

            id = R.id.albumShuffleIcon;
            ImageView albumShuffleIcon = ViewBindings.findChildViewById(rootView, id);
            if (albumShuffleIcon == null) {
                break missingId;
            }

            id = R.id.albumShuffleLabel;
            TextView albumShuffleLabel = ViewBindings.findChildViewById(rootView, id);
            if (albumShuffleLabel == null) {
                break missingId;
            }

            id = R.id.audioBars;
            AudioBarsView audioBars = ViewBindings.findChildViewById(rootView, id);
            if (audioBars == null) {
                break missingId;
            }

            id = R.id.bassBtn;
            TextView bassBtn = ViewBindings.findChildViewById(rootView, id);
            if (bassBtn == null) {
                break missingId;
            }

            id = R.id.clearBtn;
            TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.loadingBar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            ImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.nowPlaying;
            TextView nowPlaying = ViewBindings.findChildViewById(rootView, id);
            if (nowPlaying == null) {
                break missingId;
            }

            id = R.id.playPauseBtn;
            ImageButton playPauseBtn = ViewBindings.findChildViewById(rootView, id);
            if (playPauseBtn == null) {
                break missingId;
            }

            id = R.id.prevBtn;
            ImageButton prevBtn = ViewBindings.findChildViewById(rootView, id);
            if (prevBtn == null) {
                break missingId;
            }

            id = R.id.progressSeek;
            SeekBar progressSeek = ViewBindings.findChildViewById(rootView, id);
            if (progressSeek == null) {
                break missingId;
            }

            id = R.id.repeatBtn;
            ImageButton repeatBtn = ViewBindings.findChildViewById(rootView, id);
            if (repeatBtn == null) {
                break missingId;
            }

            id = R.id.rescanBtn;
            TextView rescanBtn = ViewBindings.findChildViewById(rootView, id);
            if (rescanBtn == null) {
                break missingId;
            }

            // rootContainer is the root itself, so it is cast rather than looked up, and the cast
            // throws ClassCastException if the root is not a LinearLayout; it sits here to keep
            // the alphabetical order the lookups follow.
            LinearLayout rootContainer = (LinearLayout) rootView;

            id = R.id.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.shuffleBtn;
            ImageButton shuffleBtn = ViewBindings.findChildViewById(rootView, id);
            if (shuffleBtn == null) {
                break missingId;
            }

            id = R.id.timeLabel;
            TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeLabel == null) {
                break missingId;
            }

            id = R.id.trackCount;
            TextView trackCount = ViewBindings.findChildViewById(rootView, id);
            if (trackCount == null) {
                break missingId;
            }

            id = R.id.trackList;
            RecyclerView trackList = ViewBindings.findChildViewById(rootView, id);
            if (trackList == null) {
                break missingId;
            }

            id = R.id.volumeLabel;
            TextView volumeLabel = ViewBindings.findChildViewById(rootView, id);
            if (volumeLabel == null) {
                break missingId;
            }

            id = R.id.volumeSeek;
            SeekBar volumeSeek = ViewBindings.findChildViewById(rootView, id);
            if (volumeSeek == null) {
                break missingId;
            }

            // Reached only after all 23 lookups have found their views; rootView is cast again
            // here, so the root argument and rootContainer are the same object.
            return new ActivityMainBinding((LinearLayout) rootView, albumLabel, albumShuffleBtn,
                    albumShuffleIcon, albumShuffleLabel, audioBars, bassBtn, clearBtn, errorText,
                    loadingBar, nextBtn, nowPlaying, playPauseBtn, prevBtn, progressSeek, repeatBtn,
                    rescanBtn, rootContainer, searchInput, shuffleBtn, timeLabel, trackCount,
                    trackList, volumeLabel, volumeSeek);
        }
        // Only the first missing id in lookup order is reported: if both timeLabel and volumeSeek
        // are absent, the message names timeLabel and volumeSeek is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, for example
        // "se.quaterio.europlayer:id/volumeSeek" when that seek bar is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
