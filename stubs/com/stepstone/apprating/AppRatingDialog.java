// Stand-in for the app-rating dialog library, which is not served here, written from its callers: a
// dialog with a title, a description, five stars with the note of the chosen rating, a comment field
// and three buttons that report to the activity when it is a RatingDialogListener.
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

public class AppRatingDialog {

    private final Builder mBuilder;
    private final FragmentActivity mActivity;

    private AppRatingDialog(Builder builder, FragmentActivity activity) {
        mBuilder = builder;
        mActivity = activity;
    }

    public void show() {
        final Builder b = mBuilder;
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text(b.mDescription, b.mDescriptionTextColor));
        final RatingBar stars = new RatingBar(mActivity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setProgressTintList(ColorStateList.valueOf(color(b.mStarColor)));
        final TextView note = text(0, b.mNoteDescriptionTextColor);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int index = (int) rating - 1;
                note.setText(index >= 0 && index < b.mNoteDescriptions.size() ? b.mNoteDescriptions.get(index) : "");
            }
        });
        stars.setRating(b.mDefaultRating);
        layout.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(note);
        final EditText comment = new EditText(mActivity);
        comment.setHint(b.mHint);
        comment.setHintTextColor(color(b.mHintTextColor));
        comment.setText(b.mDefaultComment);
        comment.setTextColor(color(b.mCommentTextColor));
        comment.setBackgroundColor(color(b.mCommentBackgroundColor));
        layout.addView(comment);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!(mActivity instanceof RatingDialogListener)) return;
                RatingDialogListener listener = (RatingDialogListener) mActivity;
                if (which == DialogInterface.BUTTON_POSITIVE) listener.onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString());
                else if (which == DialogInterface.BUTTON_NEGATIVE) listener.onNegativeButtonClicked();
                else listener.onNeutralButtonClicked();
            }
        };
        // This stub shows a plain AlertDialog, which is lost when the activity is recreated,
        // unlike the library, which shows the dialog as a DialogFragment through the activity's
        // fragment manager.
        new AlertDialog.Builder(mActivity)
                .setCustomTitle(text(b.mTitle, b.mTitleTextColor))
                .setView(layout)
                .setPositiveButton(b.mPositiveButtonText, onClick)
                .setNegativeButton(b.mNegativeButtonText, onClick)
                .setNeutralButton(b.mNeutralButtonText, onClick)
                .show();
    }

    private TextView text(int textResId, int colorResId) {
        TextView view = new TextView(mActivity);
        if (textResId != 0) view.setText(textResId);
        view.setTextColor(color(colorResId));
        return view;
    }

    private int color(int colorResId) {
        return ContextCompat.getColor(mActivity, colorResId);
    }

    public static class Builder {

        private int mPositiveButtonText;
        private int mNegativeButtonText;
        private int mNeutralButtonText;
        private List<String> mNoteDescriptions;
        private int mDefaultRating;
        private int mTitle;
        private int mDescription;
        private int mDefaultComment;
        private int mStarColor;
        private int mNoteDescriptionTextColor;
        private int mTitleTextColor;
        private int mDescriptionTextColor;
        private int mHint;
        private int mHintTextColor;
        private int mCommentTextColor;
        private int mCommentBackgroundColor;

        public Builder setPositiveButtonText(int text) {
            mPositiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(int text) {
            mNegativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(int text) {
            mNeutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            mNoteDescriptions = noteDescriptions;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            mDefaultRating = defaultRating;
            return this;
        }

        public Builder setTitle(int title) {
            mTitle = title;
            return this;
        }

        public Builder setDescription(int description) {
            mDescription = description;
            return this;
        }

        public Builder setDefaultComment(int defaultComment) {
            mDefaultComment = defaultComment;
            return this;
        }

        public Builder setStarColor(int color) {
            mStarColor = color;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int color) {
            mNoteDescriptionTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        public Builder setDescriptionTextColor(int color) {
            mDescriptionTextColor = color;
            return this;
        }

        public Builder setHint(int hint) {
            mHint = hint;
            return this;
        }

        public Builder setHintTextColor(int color) {
            mHintTextColor = color;
            return this;
        }

        public Builder setCommentTextColor(int color) {
            mCommentTextColor = color;
            return this;
        }

        public Builder setCommentBackgroundColor(int color) {
            mCommentBackgroundColor = color;
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(this, activity);
        }
    }
}
